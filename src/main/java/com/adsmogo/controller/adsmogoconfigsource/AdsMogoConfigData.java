package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条广告配置
 */
public class AdsMogoConfigData {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    /**
     * Reads a config from its JSON text, as the device store and the service give it, e.g.
     * {"extra":{"timestamp":"20261201"}}.
     */
    public static AdsMogoConfigData parse(String json) throws JSONException {
        AdsMogoConfigData adsMogoConfigData = new AdsMogoConfigData();
        // Text that is not a JSON object throws JSONException; a missing or non-object "extra"
        // leaves extra null, so callers check getExtra.
        JSONObject extra = new JSONObject(json).optJSONObject("extra");
        if (extra != null) {
            adsMogoConfigData.extra = new Extra();
            // optString gives "" when the timestamp is missing.
            adsMogoConfigData.extra.timestamp = extra.optString("timestamp");
        }
        return adsMogoConfigData;
    }
}

/*
 * Reads one layout's config from the app's SharedPreferences and parses it; a missing entry and
 * unreadable JSON both come back as null.
 */
package com.adsmogo.store;

import android.content.Context;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.util.L;

import org.json.JSONException;

/**
 * 设备上保存的配置: the app's private SharedPreferences named PREFERENCES, one JSON config
 * under each appid + adType + countryCode, e.g. "abc1CN".
 */
public final class RomConfigStore {
    public static final String PREFERENCES = "adsmogo_config";

    public static AdsMogoConfigData load(Context context, String appid, String adType, String countryCode) {
        // Here adType arrives as a String and is joined to the other parts with no separator, the
        // same way the configs cache key is built.
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(appid + adType + countryCode, null);
        if (json == null) {
            return null;
        }
        try {
            return AdsMogoConfigData.parse(json);
        } catch (JSONException e) {
            L.i("AdsMOGO SDK", "rom config can't be read: " + e.getMessage());
            return null;
        }
    }
}

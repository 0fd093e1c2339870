/*
 * Holds one layout's appid, ad type and country code and its own config list, beside a static
 * cache that every layout in the process shares.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个AdsMogoLayout的配置
 */
public class AdsMogoConfigCenter {
    /** The RAM cache that all layouts share, keyed by appid + adType + countryCode, e.g. "abc1CN". */
    public static final Map<String, AdsMogoConfigData> configs = new ConcurrentHashMap<>();

    /**
     * This list belongs to this layout alone, so two layouts with the same values still get
     * separate lists even though they share the configs cache.
     */
    public AdsMogoConfigDataList adsMogoConfigDataList = new AdsMogoConfigDataList();

    private final String appid;
    private final int adType;
    private final String countryCode;

    public AdsMogoConfigCenter(String appid, int adType, String countryCode) {
        this.appid = appid;
        this.adType = adType;
        this.countryCode = countryCode;
    }

    public String getAppid() {
        return appid;
    }

    public int getAdType() {
        return adType;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

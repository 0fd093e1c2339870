/*
 * Loads the stored config for the layout's app id, ad type and country code from RomConfigStore,
 * with the layout's Activity as context. Unlike RomSourceFast, it signals completion directly on
 * both hit and miss. On a hit it signals only after the data has been appended to the layout's
 * list and cached in AdsMogoConfigCenter.configs.
 */
package com.adsmogo.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.store.RomConfigStore;
import com.adsmogo.util.L;

/**
 * Rom文件配置
 */
public final class RomSourceNormal extends BaseConfigSource {

    public RomSourceNormal(AdsMogoLayout adsMogoLayout) {
        super(adsMogoLayout);
    }

    @Override
    public final void refreshConfig() {
        if (this.layout == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceNormal refreshConfig adsMogoLayout is null");
        } else if (this.layout.configCenter == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceNormal refreshConfig configCenter is null");
        } else if (this.layout.configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceNormal refreshConfig configList is null");
        } else {
            AdsMogoConfigData adsMogoConfigData = null;
            // A cleared Activity reference ends the refresh without loading anything or
            // signalling.
            Activity activity = layout.activityReference.get();
            if (activity == null) {
                L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceNormal refreshConfig activity is null");
            } else {
                final String keyAppID = layout.configCenter.getAppid();
                final int adType = layout.configCenter.getAdType();
                final String countryCode = layout.configCenter.getCountryCode();

                adsMogoConfigData = RomConfigStore.load(activity, keyAppID, "" + adType, countryCode);
                // Everything after the load depends on the callback: with no callback, the loaded
                // data is neither appended to the list nor cached.
                if (this.callback != null) {
                    if (adsMogoConfigData == null) {
                        L.i("AdsMOGO SDK", "rom is null");
                        this.callback.onRefreshDone();
                    } else {
                        L.i("AdsMOGO SDK", "rom is no null");
                        this.layout.configCenter.adsMogoConfigDataList.add(adsMogoConfigData);
                        // App id "abc", ad type 1 and country "CN" give the key "abc1CN", the same
                        // key the Ram sources read.
                        AdsMogoConfigCenter.configs.put(keyAppID + adType + countryCode, adsMogoConfigData);
                        this.callback.onRefreshDone();
                    }
                }
            }
        }
    }
}

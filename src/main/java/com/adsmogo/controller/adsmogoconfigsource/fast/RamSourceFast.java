/*
 * Looks up a config already held in the shared static AdsMogoConfigCenter.configs map, keyed by
 * the layout's app id, ad type and country code, and appends a hit to the layout's config list. A
 * miss signals completion through the callback so the caller can go on to another source. A hit
 * clears the callback instead.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.util.L;

/**
 * Ram文件配置
 */
public final class RamSourceFast extends BaseConfigSource {
    public RamSourceFast(AdsMogoLayout adsMogoLayout) {
        super(adsMogoLayout);
    }

    @Override
    public final void refreshConfig() {
        if (this.layout == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRamSourceFast refreshConfig adsMogoLayout is null");
        } else if (this.layout.configCenter == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRamSourceFast refreshConfig adsMogoLayout.configCenter is null");
        } else {
            AdsMogoConfigData adsMogoConfigData = null;
            // An empty map skips building the key; a miss on a non-empty map also leaves the data
            // null.
            if (AdsMogoConfigCenter.configs.size() > 0) {
                L.i("AdsMOGO SDK", "ramConfig size > 0");
                // The key is a plain concatenation: app id "abc", ad type 1 and country "CN" give
                // "abc1CN", the same key the Rom and Service sources store under.
                adsMogoConfigData = AdsMogoConfigCenter.configs.get(
                        layout.configCenter.getAppid() +
                                layout.configCenter.getAdType() +
                                layout.configCenter.getCountryCode());
            }
            if (adsMogoConfigData == null) {
                L.i("AdsMOGO SDK", "ram is null");
                if (this.callback != null) {
                    this.callback.onRefreshDone();
                }
            } else {
                L.i("AdsMOGO SDK", "ram is not null");
                if (this.layout.configCenter.adsMogoConfigDataList != null) {
                    this.layout.configCenter.adsMogoConfigDataList.add(adsMogoConfigData);
                    // After this, any later read of this source's callback sees null.
                    this.callback = null;
                }
            }
        }
    }
}

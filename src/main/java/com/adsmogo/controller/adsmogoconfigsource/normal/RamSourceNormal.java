/*
 * Performs the same shared-map lookup as RamSourceFast: it reads AdsMogoConfigCenter.configs under
 * appid + adType + countryCode and appends a hit to the layout's config list. A miss, including an
 * empty map, signals completion through the callback. A hit leaves the callback in place. With no
 * layout or config center, nothing happens.
 */
package com.adsmogo.controller.adsmogoconfigsource.normal;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.util.L;

/**
 * Ram文件配置
 */
public final class RamSourceNormal extends BaseConfigSource {

    public RamSourceNormal(AdsMogoLayout adsMogoLayout) {
        super(adsMogoLayout);
    }

    @Override
    public final void refreshConfig() {
        if (this.layout != null && this.layout.configCenter != null) {

            AdsMogoConfigData adsMogoConfigData = null;

            if (AdsMogoConfigCenter.configs.size() > 0) {
                String appid = this.layout.configCenter.getAppid();
                int adType = this.layout.configCenter.getAdType();
                String countryCode = this.layout.configCenter.getCountryCode();

                adsMogoConfigData = AdsMogoConfigCenter.configs.get(appid + adType + countryCode);
            }

            if (adsMogoConfigData == null) {
                L.i("AdsMOGO SDK", "ram is null");
                if (this.callback != null) {
                    this.callback.onRefreshDone();
                }
            } else {
                L.i("AdsMOGO SDK", "ram is no null");
                // When the list is null, a hit is dropped and no completion is signalled either.
                if (this.layout.configCenter.adsMogoConfigDataList != null) {
                    this.layout.configCenter.adsMogoConfigDataList.add(adsMogoConfigData);
                }
            }
        }
    }
}

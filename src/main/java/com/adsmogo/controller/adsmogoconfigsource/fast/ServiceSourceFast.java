/*
 * Requests a config from the remote service through ConfigServiceCall, sending the timestamp found
 * on the entry the layout's list returns from get(false). A fetched config is cached in the shared
 * AdsMogoConfigCenter.configs map and appended to the layout's list. When nothing comes back and
 * the list is still empty, completion is signalled through the callback.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.ConfigServiceCall;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.util.L;

public final class ServiceSourceFast extends BaseConfigSource {

    public ServiceSourceFast(AdsMogoLayout adsMogoLayout) {
        super(adsMogoLayout);
    }

    @Override
    public final void refreshConfig() {
        if (this.layout == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig adsMogoLayout is null");
        } else if (this.layout.configCenter == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig configCenter is null");
        } else if (this.layout.configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigServiceSource refreshConfig configList is null");
        } else {
            // The timestamp stays empty when the list has no entry or that entry has no Extra.
            String lastTimestamp = "";
            if (this.layout.configCenter.adsMogoConfigDataList.size() > 0) {
                Extra extra = this.layout.configCenter
                        .adsMogoConfigDataList.get(false).getExtra();
                if (extra != null) {
                    lastTimestamp = extra.timestamp;
                }
            }
            L.i("AdsMOGO SDK", "Config timeStamp is :" + lastTimestamp);
            // The result comes back directly from call(); a null result takes the else branch
            // below.
            AdsMogoConfigData adsMogoConfigData = new ConfigServiceCall(layout, lastTimestamp).call();
            if (adsMogoConfigData != null) {
                L.i("AdsMOGO SDK", "AdsMogoConfigCallService configData is not null");
                // 更新AdsMogoConfigCentre的configData
                String appid = this.layout.configCenter.getAppid();
                int adType = this.layout.configCenter.getAdType();
                String countryCode = this.layout.configCenter.getCountryCode();
                // Same appid + adType + countryCode key as the Ram and Rom sources, so the next
                // RamSourceFast lookup returns this fresh data.
                AdsMogoConfigCenter.configs.put(appid + adType + countryCode, adsMogoConfigData);
                this.layout.configCenter.adsMogoConfigDataList.add(adsMogoConfigData);
            } else {
                L.i("AdsMOGO SDK", "AdsMogoConfigCallService configData is null");
                // If the list already holds data from an earlier source, nothing is signalled
                // here; only an empty list triggers onRefreshDone.
                if (this.layout.configCenter.adsMogoConfigDataList.size() <= 0) {
                    this.callback.onRefreshDone();
                }
            }
        }
    }
}

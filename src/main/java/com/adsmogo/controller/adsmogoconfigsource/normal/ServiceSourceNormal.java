/*
 * Fetches a config from the remote service with ConfigServiceCall, passing the timestamp of the
 * entry the layout's list returns from get(false), or an empty string when there is none. A
 * fetched config is cached in AdsMogoConfigCenter.configs and handed to the list's update(), where
 * ServiceSourceFast calls add(). If the service returns nothing and the list is empty, completion
 * is signalled through the callback; otherwise nothing is signalled.
 */
package com.adsmogo.controller.adsmogoconfigsource.normal;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.ConfigServiceCall;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.util.L;

/**
 * 通过Config服务获取ConfigData
 */
public final class ServiceSourceNormal extends BaseConfigSource {

    public ServiceSourceNormal(AdsMogoLayout adsMogoLayout) {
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
            // 上次的广告返回数据的时间戳
            String lastTimestamp = "";
            // 先取出来config数据里面的时间戳
            if (this.layout.configCenter.adsMogoConfigDataList.size() > 0) {
                // A missing Extra leaves the timestamp as the empty string.
                Extra extra = this.layout.configCenter.adsMogoConfigDataList.get(false).getExtra();
                if (extra != null) {
                    lastTimestamp = extra.timestamp;
                }
            }
            L.i("AdsMOGO SDK", "Config timeStamp is :" + lastTimestamp);
            AdsMogoConfigData adsMogoConfigData = new ConfigServiceCall(layout, lastTimestamp).call();  // 传时间戳参数
            if (adsMogoConfigData != null) {
                L.i("AdsMOGO SDK", "AdsMogoConfigCallService configData is not null");
                // 更新AdsMogoConfigCentre的configData
                String appid = this.layout.configCenter.getAppid();
                int adType = this.layout.configCenter.getAdType();
                String countryCode = this.layout.configCenter.getCountryCode();
                // Caching under appid + adType + countryCode, for example "abc1CN", lets the next
                // RamSourceNormal lookup return this data.
                AdsMogoConfigCenter.configs.put(appid + adType + countryCode, adsMogoConfigData);

                this.layout.configCenter.adsMogoConfigDataList.update(adsMogoConfigData);
            } else {
                L.i("AdsMOGO SDK", "AdsMogoConfigCallService configData is null");
                // When earlier sources already filled the list, a null result leaves that data in
                // place and signals nothing.
                if (this.layout.configCenter.adsMogoConfigDataList.size() <= 0) {
                    this.callback.onRefreshDone();
                }
            }
        }
    }
}

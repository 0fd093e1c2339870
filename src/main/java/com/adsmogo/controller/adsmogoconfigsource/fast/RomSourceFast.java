/*
 * Loads a stored config for the layout's app id, ad type and country code through RomConfigStore,
 * with the layout's Activity as context. On a hit it appends the data to the layout's config list
 * and caches it in the shared AdsMogoConfigCenter.configs map under the key RamSourceFast reads.
 * It then schedules a RefreshTask to signal completion. On a miss it signals completion directly.
 */
package com.adsmogo.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.store.RomConfigStore;
import com.adsmogo.util.L;

import java.util.concurrent.TimeUnit;

public final class RomSourceFast extends BaseConfigSource {

    public RomSourceFast(AdsMogoLayout adsMogoLayout) {
        super(adsMogoLayout);
    }

    @Override
    public final void refreshConfig() {

        if (this.layout == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
        } else if (this.layout.configCenter == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig configCenter is null");
        } else if (this.layout.configCenter.adsMogoConfigDataList == null) {
            L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
        } else {
            AdsMogoConfigData adsMogoConfigData = null;
            // The Activity is held through a reference that may have been cleared; with no
            // Activity nothing is loaded and the callback is not invoked.
            Activity activity = layout.activityReference.get();
            if (activity == null) {
                L.i("AdsMOGO SDK", "AdsMogoConfigRomSourceFast refreshConfig adsMogoLayout is null");
            } else {
                final String keyAppID = layout.configCenter.getAppid();
                final int adType = layout.configCenter.getAdType();
                final String countryCode = layout.configCenter.getCountryCode();
                // The ad type goes to the store as a string, so 1 becomes "1".
                adsMogoConfigData = RomConfigStore.load(activity, keyAppID, "" + adType, countryCode);
                if (adsMogoConfigData == null) {

                    L.i("AdsMOGO SDK", "rom is null");
                    if (this.callback != null) {
                        this.callback.onRefreshDone();
                    }
                } else {
                    L.i("AdsMOGO SDK", "rom not is null");
                    this.layout.configCenter.adsMogoConfigDataList.add(adsMogoConfigData);
                    // Caching here lets a later RamSourceFast lookup find this data without
                    // reading storage again; app id "abc", ad type 1 and country "CN" give the key
                    // "abc1CN".
                    AdsMogoConfigCenter.configs.put(keyAppID + adType + countryCode, adsMogoConfigData);
                    if (layout != null) {
                        // Completion is scheduled on the layout's scheduler with zero delay rather
                        // than called inline; the timestamp from the data's Extra is passed along,
                        // or null when there is no Extra.
                        layout.scheduler.schedule(new RefreshTask(this,
                                adsMogoConfigData.getExtra() == null ? null
                                        : adsMogoConfigData.getExtra().timestamp, this),
                                0, TimeUnit.SECONDS);

                    }

                }
            }
        }
    }
}

/*
 * A FrameLayout made from an Activity that builds the config center for its appid, ad type and
 * country code, and gives each layout its own single-thread scheduler.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 应用放在界面上的广告视图
 */
public class AdsMogoLayout extends FrameLayout {
    public final AdsMogoConfigCenter configCenter;
    public final WeakReference<Activity> activityReference;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public AdsMogoLayout(Activity activity, String appid, int adType, String countryCode) {
        super(activity);
        this.activityReference = new WeakReference<>(activity);
        // The config center keeps these three values; they make up both the cache key and the
        // service query.
        this.configCenter = new AdsMogoConfigCenter(appid, adType, countryCode);
    }
}

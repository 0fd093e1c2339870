/*
 * Takes its settings from system properties with defaults. For each of two layouts it builds one
 * mode's three sources and links each source's callback to the next source's refresh. It then
 * starts at the RAM source, waits for the layout's scheduler and prints every config in the list,
 * emptying it as it goes.
 */
package com.adsmogo.example;

import android.app.Activity;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.BaseConfigSource;
import com.adsmogo.controller.adsmogoconfigsource.ConfigServiceCall;
import com.adsmogo.controller.adsmogoconfigsource.fast.RamSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.fast.RomSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.fast.ServiceSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.normal.RamSourceNormal;
import com.adsmogo.controller.adsmogoconfigsource.normal.RomSourceNormal;
import com.adsmogo.controller.adsmogoconfigsource.normal.ServiceSourceNormal;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example: the RAM, device-store and service sources of one mode, chained through
 * their callbacks, load the config of two layouts with the same values. Run under Robolectric with
 * mvn test -Dtest=ConfigExample [-Dappid=demo -DadType=1 -DcountryCode=CN -Dmode=fast|normal
 * -Dservice=http://127.0.0.1:8080/config].
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigExample {

    @Test
    public void loadConfig() throws InterruptedException {
        String appid = System.getProperty("appid", "demo");
        int adType = Integer.getInteger("adType", 1);
        String countryCode = System.getProperty("countryCode", "CN");
        // Any mode other than "normal", including no property at all, picks the fast sources.
        boolean fast = !"normal".equals(System.getProperty("mode", "fast"));
        ConfigServiceCall.serviceUrl = System.getProperty("service", "http://127.0.0.1:8080/config");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        for (String name : new String[] {"first", "second"}) {
            // Each pass builds a new layout with the same values, so the second layout's key
            // matches whatever the first left in the shared cache.
            AdsMogoLayout layout = new AdsMogoLayout(activity, appid, adType, countryCode);
            BaseConfigSource[] sources = fast
                    ? new BaseConfigSource[] {new RamSourceFast(layout), new RomSourceFast(layout), new ServiceSourceFast(layout)}
                    : new BaseConfigSource[] {new RamSourceNormal(layout), new RomSourceNormal(layout), new ServiceSourceNormal(layout)};
            // RAM falls through to the device store, and the device store falls through to the
            // service; the last callback only prints.
            sources[0].callback = sources[1]::refreshConfig;
            sources[1].callback = sources[2]::refreshConfig;
            sources[2].callback = () -> System.out.println(name + " layout: no config was found");
            sources[0].refreshConfig();
            // shutdown takes no new tasks but lets queued ones finish, and awaitTermination blocks
            // until they have, so the list is read only after that.
            layout.scheduler.shutdown();
            layout.scheduler.awaitTermination(1, TimeUnit.MINUTES);

            AdsMogoConfigData config;
            // get(true) removes the head each time, so the loop prints the entries in the order
            // they were added and stops once the list is empty.
            while ((config = layout.configCenter.adsMogoConfigDataList.get(true)) != null) {
                System.out.println(name + " layout: config with timestamp "
                        + (config.getExtra() == null ? "(none)" : config.getExtra().timestamp));
            }
        }
    }
}

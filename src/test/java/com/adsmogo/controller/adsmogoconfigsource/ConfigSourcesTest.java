/*
 * Tests the RAM and device-store sources of both modes against the static configs cache and
 * SharedPreferences. The RAM sources are expected to add the cached object on a hit, or call back
 * on a miss, and the fast one drops its callback after a hit. Both store sources are expected to
 * call back even after loading. A fast load is counted only once the layout's scheduler is shut
 * down and drained.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.fast.RamSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.fast.RomSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.normal.RamSourceNormal;
import com.adsmogo.controller.adsmogoconfigsource.normal.RomSourceNormal;
import com.adsmogo.store.RomConfigStore;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigSourcesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger calls = new AtomicInteger();

    @Before
    public void clearCache() {
        // configs is static, so each test starts from an empty cache.
        AdsMogoConfigCenter.configs.clear();
    }

    @Test
    public void ramSourcesAddCachedConfigAndCallBackOnMiss() {
        AdsMogoLayout layout = new AdsMogoLayout(activity, "abc", 1, "CN");
        AdsMogoConfigDataList list = layout.configCenter.adsMogoConfigDataList;
        RamSourceFast fast = new RamSourceFast(layout);
        fast.callback = calls::incrementAndGet;
        // Empty cache: this miss calls back once and leaves the list empty.
        fast.refreshConfig();
        assertEquals(1, calls.get());
        assertEquals(0, list.size());

        AdsMogoConfigData data = new AdsMogoConfigData();
        AdsMogoConfigCenter.configs.put("abc1CN", data);
        fast.refreshConfig();
        assertSame(data, list.get(false));
        // A hit adds the very cached object and leaves the fast source with a null callback.
        assertNull(fast.callback);

        RamSourceNormal normal = new RamSourceNormal(layout);
        normal.callback = calls::incrementAndGet;
        // On a hit the normal source adds the same object again, making two entries, and doesn't
        // call back, so calls stays 1.
        normal.refreshConfig();
        assertEquals(2, list.size());
        assertEquals(1, calls.get());
        // Key abc2CN is absent from the cache, so this miss brings calls to 2.
        normal = new RamSourceNormal(new AdsMogoLayout(activity, "abc", 2, "CN"));
        normal.callback = calls::incrementAndGet;
        normal.refreshConfig();
        assertEquals(2, calls.get());
    }

    @Test
    public void romSourcesLoadStoredConfigIntoListAndCache() throws InterruptedException {
        AdsMogoLayout layout = new AdsMogoLayout(activity, "abc", 1, "CN");
        AdsMogoConfigDataList list = layout.configCenter.adsMogoConfigDataList;
        RomSourceNormal normal = new RomSourceNormal(layout);
        normal.callback = calls::incrementAndGet;
        // Nothing is stored yet, so the normal source calls back and adds nothing.
        normal.refreshConfig();
        assertEquals(1, calls.get());
        assertEquals(0, list.size());

        // These are stored: a readable config for adType 1, text that isn't JSON for adType 2, and
        // an object without extra for adType 3.
        activity.getSharedPreferences(RomConfigStore.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("abc1CN", "{\"extra\":{\"timestamp\":\"20261201\"}}")
                .putString("abc2CN", "not json")
                .putString("abc3CN", "{}").commit();
        normal.refreshConfig();
        // Loading the stored config still calls back, so calls reaches 2.
        assertEquals(2, calls.get());
        assertEquals("20261201", list.get(false).getExtra().timestamp);
        assertSame(list.get(false), AdsMogoConfigCenter.configs.get("abc1CN"));

        RomSourceFast fast = new RomSourceFast(layout);
        fast.callback = calls::incrementAndGet;
        // The fast source appends another entry right away; its callback is counted only after the
        // scheduler is drained.
        fast.refreshConfig();
        assertEquals(2, list.size());
        layout.scheduler.shutdown();
        layout.scheduler.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(3, calls.get());

        // An unreadable stored config counts as none.
        fast = new RomSourceFast(new AdsMogoLayout(activity, "abc", 2, "CN"));
        fast.callback = calls::incrementAndGet;
        fast.refreshConfig();
        // This miss is counted at once, with no wait on the scheduler.
        assertEquals(4, calls.get());
        assertNull(AdsMogoConfigCenter.configs.get("abc2CN"));

        // A stored config without extra is loaded and still reported.
        layout = new AdsMogoLayout(activity, "abc", 3, "CN");
        fast = new RomSourceFast(layout);
        fast.callback = calls::incrementAndGet;
        fast.refreshConfig();
        // Draining this layout's own scheduler lets its queued callback run, bringing calls to 5.
        layout.scheduler.shutdown();
        layout.scheduler.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(5, calls.get());
    }
}

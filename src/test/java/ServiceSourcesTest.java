/*
 * Tests both service sources against a ConfigServer on a free port, serving a temporary folder
 * with a valid config for abc/1/CN and text that isn't JSON for abc/3/CN; abc/2/CN has no file, so
 * it gets 404. The fast source is expected to add the fetched config to the list and cache and
 * leave the list alone on a 304. The normal source is expected to replace the list, and to call
 * back when nothing usable arrives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigDataList;
import com.adsmogo.controller.adsmogoconfigsource.ConfigServiceCall;
import com.adsmogo.controller.adsmogoconfigsource.fast.ServiceSourceFast;
import com.adsmogo.controller.adsmogoconfigsource.normal.ServiceSourceNormal;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// In the default package, as the stand-in ConfigServer is.
@RunWith(RobolectricTestRunner.class)
public class ServiceSourcesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger calls = new AtomicInteger();
    private HttpServer server;

    @Before
    public void startService() throws Exception {
        // configs is static and outlives each test, so without this an earlier abc1CN entry would
        // still be there.
        AdsMogoConfigCenter.configs.clear();
        Path configs = folder.getRoot().toPath();
        Files.writeString(configs.resolve("abc_1_CN.json"), "{\"extra\":{\"timestamp\":\"2\"}}");
        Files.writeString(configs.resolve("abc_3_CN.json"), "not json");
        // Port 0 takes a free port; it is read back from the server's address to build the static
        // serviceUrl.
        server = ConfigServer.start(0, configs);
        ConfigServiceCall.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    @Test
    public void fastSourceAddsNewerConfigAndKeepsListOnNotModified() {
        AdsMogoLayout layout = new AdsMogoLayout(activity, "abc", 1, "CN");
        AdsMogoConfigDataList list = layout.configCenter.adsMogoConfigDataList;
        ServiceSourceFast fast = new ServiceSourceFast(layout);
        // calls counts callback runs; the test expects none from either the 200 or the later 304.
        fast.callback = calls::incrementAndGet;
        fast.refreshConfig();
        assertEquals(1, list.size());
        assertEquals("2", list.get(false).getExtra().timestamp);
        // The same object is expected both in the list and in the shared cache under the layout's
        // key.
        assertSame(list.get(false), AdsMogoConfigCenter.configs.get("abc1CN"));

        // The first config's timestamp "2" is the service's own: 304.
        fast.refreshConfig();
        assertEquals(1, list.size());
        assertEquals(0, calls.get());
    }

    @Test
    public void normalSourceReplacesListAndCallsBackWhenEmptyListGetsNothing() throws Exception {
        AdsMogoLayout layout = new AdsMogoLayout(activity, "abc", 1, "CN");
        AdsMogoConfigDataList list = layout.configCenter.adsMogoConfigDataList;
        // Two entries go in first, so ending with size 1 shows the refresh replaced them instead
        // of adding to them.
        list.add(AdsMogoConfigData.parse("{\"extra\":{\"timestamp\":\"1\"}}"));
        list.add(new AdsMogoConfigData());
        ServiceSourceNormal normal = new ServiceSourceNormal(layout);
        normal.refreshConfig();
        assertEquals(1, list.size());
        assertEquals("2", list.get(false).getExtra().timestamp);
        assertSame(list.get(false), AdsMogoConfigCenter.configs.get("abc1CN"));

        // No config (404), then an unreadable one.
        for (int adType : new int[] {2, 3}) {
            // adType 2 has no file, so it gets 404; adType 3's file gets 200 but fails to parse.
            // Each leaves its list empty and calls back once, so calls ends at 2.
            layout = new AdsMogoLayout(activity, "abc", adType, "CN");
            normal = new ServiceSourceNormal(layout);
            normal.callback = calls::incrementAndGet;
            normal.refreshConfig();
            assertEquals(0, layout.configCenter.adsMogoConfigDataList.size());
        }
        assertEquals(2, calls.get());
    }
}

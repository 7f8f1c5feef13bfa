/*
 * Tests BailingualClient's string bundles against StringBundleServer, which serves the files
 * publish writes under a temporary folder. client builds a config with the app's bundled file, a
 * zh-CN default and a given start locale, and waits for the first load callback. update fetches
 * with the manifest domain read from the StringBundleServer.SETTING property and returns the
 * result code, 0 on success. The tests check lookup fallback, the on-disk cache under cacheFile,
 * replacement and corruption of a version, language switching through Bailingual.INSTANCE, and
 * failure codes.
 */
package com.iap.mobile.bailingual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.iap.mobile.bailingual.api.BailingualCallbackParams;
import com.iap.mobile.bailingual.api.BailingualInitConfig;
import com.iap.mobile.bailingual.api.BailingualUpdateBLJSONOption;
import com.iap.mobile.bailingual.api.IBailingualTaskExecutor;
import com.iap.mobile.bailingual.download.CacheKeyUtils;
import com.melvonex.whilelife.bailing.Bailingual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.bailingual.StringBundleServer;

/** String bundles: download, cache and lookup with fallback, against the string-bundle server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BailingualJobsTest {
    /**
     * title exists in both locales, while only_zh exists only under zh_CN, so an en-US lookup of
     * it must fall back to the default locale.
     */
    private static final String V1 = "{\"en_US\":{\"title\":\"Glasses\"},\"zh_CN\":{\"title\":\"眼镜\",\"only_zh\":\"仅中文\"}}";

    private File data;
    private StringBundleServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new folder, so no published version carries over.
        data = Files.createTempDirectory("bundles").toFile();
        server = new StringBundleServer(data);
        server.start();
        context = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        server.stop();
        // update reads the manifest domain from this property; clearing it keeps a stopped
        // server's domain out of the next test.
        System.clearProperty(StringBundleServer.SETTING);
    }

    private void publish(String version, String json) throws Exception {
        // A version is published as <version>.json in a folder named after the app.
        File dir = new File(data, Bailingual.APP_NAME);
        dir.mkdirs();
        Files.write(new File(dir, version + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private BailingualClient client(String locale) throws Exception {
        BailingualInitConfig config = new BailingualInitConfig().setAppName(Bailingual.APP_NAME)
                .setBundleBLJSONFilePath(Bailingual.BUNDLE_ASSET).setBundleBLJSONVersion(Bailingual.BUNDLE_VERSION)
                .setDefaultLocale("zh-CN").setInitialLocale(locale);
        CountDownLatch loaded = new CountDownLatch(1);
        BailingualClient client = new BailingualClient(context, config, params -> loaded.countDown());
        // Fails the test if the first load does not report within 10 s.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return client;
    }

    private int update(BailingualClient client) throws Exception {
        BailingualUpdateBLJSONOption option = new BailingualUpdateBLJSONOption();
        option.setCustomPRODManifestDomain(System.getProperty(StringBundleServer.SETTING));
        AtomicReference<BailingualCallbackParams> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        client.tryUpdateAndReloadBLJSONWithOption(option, params -> {
            result.set(params);
            done.countDown();
        });
        assertTrue("update never completed", done.await(10, TimeUnit.SECONDS));
        // Seen codes: 0 on success, 20 when the manifest is missing or the server is down, and 23
        // for a corrupt download.
        return result.get().getResultCode();
    }

    private File cacheFile(String name) {
        return new File(context.getFilesDir(), "IAPBailingualBLJSON.file/" + Bailingual.APP_NAME + "/" + name);
    }

    @Test
    public void lookupFallsBackFromDownloadedCurrentToDefaultToBundleToCallerDefault() throws Exception {
        // en-US title comes from the downloaded en_US, only_zh from the zh-CN default, album from
        // the app's bundle since V1 lacks it, and missing from the caller's default.
        BailingualClient client = client("en-US");
        publish("1", V1);
        assertEquals(0, update(client));

        assertEquals("Glasses", client.localizedStringForKey("title", "默认"));
        assertEquals("仅中文", client.localizedStringForKey("only_zh", "默认"));
        assertEquals("Album", client.localizedStringForKey("album", "相册"));
        assertEquals("默认", client.localizedStringForKey("missing", "默认"));
    }

    @Test
    public void aCachedManifestOlderThanTheAppsBundleVersionLeavesTheBundleServing() throws Exception {
        publish("1", V1);
        // Leaves a cached version-1 manifest behind for the client built next.
        assertEquals(0, update(client("en-US")));
        // an app update that needs bundle version 2 starts with the cached manifest of version 1
        BailingualInitConfig config = new BailingualInitConfig().setAppName(Bailingual.APP_NAME)
                .setBundleBLJSONFilePath(Bailingual.BUNDLE_ASSET).setBundleBLJSONVersion("2")
                .setDefaultLocale("zh-CN").setInitialLocale("en-US");
        CountDownLatch loaded = new CountDownLatch(1);
        BailingualClient client = new BailingualClient(context, config, params -> loaded.countDown());
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // With the app asking for version 2, album still comes from the bundle.
        assertEquals("Album", client.localizedStringForKey("album", "相册"));
    }

    @Test
    public void updateCachesManifestAndLocaleFilesAndLaterStartsReuseThem() throws Exception {
        publish("1", V1);
        BailingualClient client = client("en-US");
        assertEquals(0, update(client));
        assertTrue(cacheFile("latestNetworkManifestJSONDictionaryKey.json").isFile());
        // The per-locale file is named by CacheKeyUtils.getFileMd5 for the client and locale.
        assertTrue(cacheFile(CacheKeyUtils.getFileMd5(client, "en-US") + ".json").isFile());
        // the same manifest again: nothing is fetched (a second fetch could not replace the file)
        String bljson = CacheKeyUtils.toCacheKey(client, server.getDomain() + "bljson/whilelife/1.json");
        assertEquals(0, update(client));
        // A second update with an unchanged manifest leaves no -temp file for version 1.
        assertFalse(cacheFile(bljson + "-temp").exists());

        server.stop();
        // With the server down, a new client still serves title from the cached files.
        assertEquals("Glasses", client("en-US").localizedStringForKey("title", "默认"));
    }

    @Test
    public void newManifestVersionReplacesTheCache() throws Exception {
        publish("1", V1);
        BailingualClient client = client("en-US");
        assertEquals(0, update(client));
        publish("2", "{\"en_US\":{\"title\":\"Glasses 2\"},\"zh_CN\":{\"title\":\"眼镜 2\"}}");

        assertEquals(0, update(client));
        assertEquals("Glasses 2", client.localizedStringForKey("title", "默认"));
        // The version-1 bundle file is removed from the cache once version 2 is saved.
        assertFalse(cacheFile(CacheKeyUtils.toCacheKey(client, server.getDomain() + "bljson/whilelife/1.json")).exists());
        // A new client starts from version 2.
        assertEquals("Glasses 2", client("en-US").localizedStringForKey("title", "默认"));
    }

    @Test
    public void corruptDownloadLeavesTheOldCache() throws Exception {
        publish("1", V1);
        BailingualClient client = client("en-US");
        assertEquals(0, update(client));
        // Version 2 is cut off mid-JSON.
        publish("2", "{\"en_US\":{\"title\":");

        assertEquals(23, update(client));
        assertEquals("Glasses", client.localizedStringForKey("title", "默认"));
        // Both the running client and a new client keep version 1's strings.
        assertEquals("Glasses", client("en-US").localizedStringForKey("title", "默认"));
    }

    @Test
    public void appTextFollowsTheLanguageSwitch() throws Exception {
        publish("1", V1);
        // Starts the shared Bailingual client, whose own update fetches version 1.
        Bailingual.INSTANCE.initClient(context, "", true);
        // The start's update runs on the task delegate: its manifest task queues the download task that saves the
        // bundle and reloads the strings. A task queued from a task queued now runs after that reload has ended.
        BailingualClient client = Bailingual.INSTANCE.getClient();
        IBailingualTaskExecutor tasks = client.config.getTaskDelegate();
        CountDownLatch idle = new CountDownLatch(1);
        // A task queued from inside a task queued now, so the latch opens only after the update's
        // download and reload have finished.
        tasks.executeTask(client, () -> tasks.executeTask(client, idle::countDown));
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        // Before any switch the default zh-CN strings serve.
        assertEquals("眼镜", Bailingual.INSTANCE.localizedString("title", "默认"));

        // a language switch reloads on the caller's thread, so each lookup below follows a reload that has ended
        Bailingual.INSTANCE.setLanguageType(Bailingual.LanguageType.ENGLISH);
        assertEquals("Glasses", Bailingual.INSTANCE.getText("title", "默认"));
        assertEquals("Album", Bailingual.INSTANCE.getText("album", "相册"));

        Bailingual.INSTANCE.setLanguageType(Bailingual.LanguageType.CHINESE);
        assertEquals("眼镜", Bailingual.INSTANCE.getText("title", "默认"));
        assertEquals("相册", Bailingual.INSTANCE.getText("album", "相册"));
    }

    @Test
    public void failedUpdatesReportAnErrorAndTheBundleServes() throws Exception {
        BailingualClient client = client("en-US");
        // With nothing published, the manifest fetch fails with 20.
        assertEquals(20, update(client)); // no bundle published: the manifest is not found

        server.stop();
        Bailingual.INSTANCE.initClient(context, "", true);
        Bailingual.INSTANCE.setLanguageType(Bailingual.LanguageType.ENGLISH);
        assertEquals(20, update(client)); // server down
        assertEquals("Album", Bailingual.INSTANCE.getText("album", "相册"));
        // English lookups fall back to the bundle for album and to the caller's default for title,
        // since no version was downloaded.
        assertEquals("默认", Bailingual.INSTANCE.getText("title", "默认"));
        // Switches back to Chinese so later tests using Bailingual.INSTANCE do not start in
        // English.
        Bailingual.INSTANCE.setLanguageType(Bailingual.LanguageType.CHINESE);
    }
}

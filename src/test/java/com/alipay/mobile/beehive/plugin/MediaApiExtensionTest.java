/*
 * Calls MediaApiExtension's save-to-album methods on a mini app page built from dynamic proxies,
 * then checks the bridge answers and the files written under the public DCIM folder. The page
 * answers only getRender, and every call on that render returns a test activity. RVProxy is given
 * an environment service that returns the application for every call. Answers reach the callback
 * asynchronously and are collected in answers; answer() waits for the first one and takes it. The
 * tests cover base64 data, virtual resource paths that name local files, refused and unreadable
 * paths, videos, and a save still pending when the extension is finalized.
 */
package com.alipay.mobile.beehive.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaApiExtensionTest {
    /**
     * Every save writes these same bytes, so a saved file can be compared with them byte for byte.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private final List<Object> answers = new ArrayList<>();
    /**
     * Records both answer kinds in arrival order: JSON answers as their text, bridge responses as
     * the object itself, so tests compare strings or identity.
     */
    private final BridgeCallback callback = new BridgeCallback() {
        public void sendJSONResponse(JSONObject response) { answers.add(response.toJSONString()); }
        public void sendBridgeResponse(BridgeResponse response) { answers.add(response); }
    };
    private Page page;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> answer);
    }

    @Before
    public void miniAppPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Any RVEnvironmentService call returns the application.
        RVProxy.set(RVEnvironmentService.class, proxy(RVEnvironmentService.class, app));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Render render = proxy(Render.class, activity);
        // Every Page method except getRender returns null.
        page = (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class[]{Page.class},
                (p, m, a) -> "getRender".equals(m.getName()) ? render : null);
    }

    /**
     * Polls for up to five seconds, running main-looper tasks between sleeps, then removes the
     * first answer; if none came, remove(0) throws IndexOutOfBoundsException and the test fails.
     */
    private Object answer() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.remove(0);
    }

    /**
     * Lists DCIM/<folder>, giving an empty array when the folder does not exist, where listFiles
     * returns null.
     */
    private static File[] saved(String folder) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The bridge parameters carry the source under filePath.
     */
    private static JSONObject path(String filePath) {
        JSONObject params = new JSONObject();
        params.put("filePath", filePath);
        return params;
    }

    @Test
    public void pageSavesBase64ImageIntoTheAlbum() throws Exception {
        MediaApiExtension extension = new MediaApiExtension();
        // A data URI whose base64 part the extension decodes and writes as the image.
        String data = "data:image/png;base64," + Base64.encodeToString(PICTURE, Base64.NO_WRAP);
        extension.saveImageToPhotosAlbum(page, null, callback, path(data));

        assertSame(BridgeResponse.SUCCESS, answer());
        File[] images = saved("image");
        assertEquals(1, images.length);
        assertArrayEquals(PICTURE, Files.readAllBytes(images[0].toPath()));
        // The saved name ends in .jpg even though the data URI declares image/png.
        assertEquals(true, images[0].getName().endsWith(".jpg"));
    }

    @Test
    public void localFilesVideosAndBadPaths() throws Exception {
        MediaApiExtension extension = new MediaApiExtension();
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(local.toPath(), PICTURE);
        String virtual = "https://resource/" + Base64.encodeToString(local.getPath().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".image";

        // a mini app's virtual file path is read from its local file and keeps the file's suffix
        extension.saveImageToPhotosAlbum(page, null, callback, path(virtual));
        assertSame(BridgeResponse.SUCCESS, answer());
        assertEquals(true, saved("image")[0].getName().endsWith(".png"));

        // a parent segment is refused at once; a file that can't be read is error 17
        extension.saveImageToPhotosAlbum(page, null, callback, path("https://resource/../x.png"));
        // Errors come back as JSON text holding message error and the numeric code.
        assertEquals("{\"message\":\"error\",\"error\":2}", answer());
        // Deleting the source leaves the same virtual path pointing at a file that cannot be read.
        local.delete();
        extension.saveImageToPhotosAlbum(page, null, callback, path(virtual));
        assertEquals("{\"message\":\"error\",\"error\":17}", answer());

        // a video goes to DCIM/video
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), PICTURE);
        // Videos accept a plain local path, not only a virtual one.
        extension.saveVideoToPhotosAlbum(page, null, callback, path(clip.getPath()));
        assertSame(BridgeResponse.SUCCESS, answer());
        assertArrayEquals(PICTURE, Files.readAllBytes(saved("video")[0].toPath()));

        // after the page is finalized, a pending save answers nobody
        extension.saveImageToPhotosAlbum(page, null, callback, path(virtual));
        extension.onFinalized();
        // The sleep and the looper idle give any answer still pending the chance to arrive before
        // the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers.size());
    }

    @Test
    public void pictureWithoutSuffixInDottedFolderIsSavedAsJpg() throws Exception {
        // The only dot is in the folder name v1.2, so the file has no suffix of its own; the
        // expected name ends in .jpg, not in a suffix cut from the folder.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.2/shot");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), PICTURE);
        String virtual = "https://resource/" + Base64.encodeToString(local.getPath().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".image";
        new MediaApiExtension().saveImageToPhotosAlbum(page, null, callback, path(virtual));
        assertSame(BridgeResponse.SUCCESS, answer());
        File[] images = saved("image");
        assertEquals(1, images.length);
        // isFile checks that the save wrote a file and not a folder.
        assertEquals(true, images[0].isFile() && images[0].getName().endsWith(".jpg"));
    }
}

/*
 * Drives the shell's jobs through Host: serving page resources from files, assets or a download,
 * tracking versioned file names in downFileMap.txt, and the page's clear, reload, wait-image and
 * log calls. It also covers memory warnings on trim and the visibility check on resume. The
 * version map is written by a thread of its own, so waitFor polls it.
 */
package com.teldevia.zssanguo;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.WebView;

import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.managers.ResManager;
import com.teldevia.zssanguo.managers.ViewManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private Host host;

    @After
    public void tearDown() {
        host.finish();
    }

    private String res(String name) {
        return Global.getResIP() + name;
    }

    @Test
    public void resourcesComeFromFilesAssetsOrADownload() {
        host = Host.launch();
        // A versioned request is downloaded and saved as main.js. The plain name is then served
        // from that file, and an asset such as sjoys_app.ini is served locally.
        assertEquals("downloaded, 19 bytes", host.request(res("main.js?v=3"), "GET"));
        assertTrue(new File(ResManager.resPath, "main.js").isFile());
        assertEquals("local, 19 bytes", host.request(res("main.js"), "GET"));
        assertTrue(host.request(res("sjoys_app.ini"), "GET").startsWith("local"));
        // A resource the game server lacks still counts as downloaded, with 0 bytes.
        assertEquals("downloaded, 0 bytes", host.request(res("missing.png"), "GET"));
        // The index page, a POST, and any host other than the resource base always go to the
        // network.
        assertEquals("network", host.request(res(Global.indexName + "?t=1"), "GET"));
        assertEquals("network", host.request(res("main.js"), "POST"));
        assertEquals("network", host.request("http://127.0.0.2/res/main.js", "GET"));
    }

    @Test
    public void aNewVersionReplacesTheOldFileAndTheMapOutlivesTheRun() throws Exception {
        host = Host.launch();
        File v1 = new File(ResManager.resPath, "hero_v1.css");
        File v2 = new File(ResManager.resPath, "hero_v2.css");
        File map = new File(ResManager.resPath, "downFileMap.txt");
        host.request(res("hero_v1.css"), "GET");
        // Waiting past 120 s lets the version thread write the map, where hero_v1.css is recorded
        // under hero.css.
        host.waitMs(120_001);
        waitFor(map);
        assertTrue(new String(Files.readAllBytes(map.toPath())).contains("hero.css,hero_v1.css,"));

        host.request(res("hero_v2.css"), "GET");
        // Fetching hero_v2.css deletes the older hero_v1.css, since both map to hero.css.
        assertFalse(v1.exists());
        assertTrue(v2.exists());
        host.waitMs(120_001);
        waitFor(() -> new String(Files.readAllBytes(map.toPath())).contains("hero.css,hero_v2.css,"));

        host.restart();
        // The map read back at the start knows v2, so asking for v1 again deletes v2.
        host.request(res("hero_v1.css"), "GET");
        assertFalse(v2.exists());
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(File file) throws Exception {
        waitFor(file::isFile);
    }

    /**
     * The version thread runs on its own: give it a moment to pass.
     */
    private static void waitFor(Check check) throws Exception {
        // Polls up to 100 times, 50 ms apart, about 5 s, then asserts once more so a timeout fails
        // the test.
        for (int i = 0; i < 100 && !check.ok(); i++) {
            Thread.sleep(50);
        }
        assertTrue(check.ok());
    }

    @Test
    public void thePagesHousekeepingCalls() throws Exception {
        host = Host.launch();
        WebView web = ViewManager.getInstance().webview;
        host.request(res("main.js"), "GET");
        String firstUrl = shadowOf(web).getLastLoadedUrl();

        host.waitMs(1000);
        host.js("ClearDownFile");
        // ClearDownFile empties the resource folder, clears the WebView cache and loads the page
        // again with a new URL.
        assertEquals(0, new File(ResManager.resPath).list().length);
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertNotEquals(firstUrl, shadowOf(web).getLastLoadedUrl());

        host.waitMs(1000);
        String secondUrl = shadowOf(web).getLastLoadedUrl();
        host.js("ReloadUrl");
        assertNotEquals(secondUrl, shadowOf(web).getLastLoadedUrl());

        // reloadGame pauses the WebView and resumes it about 100 ms later.
        host.js("reloadGame");
        assertTrue(shadowOf(web).wasOnPauseCalled());
        host.waitMs(100);
        assertTrue(shadowOf(web).wasOnResumeCalled());

        host.js("deleteWaitUI");
        assertNull(host.activity().findViewById(UIManager.getID(host.activity(), "webimage")));

        host.js("log", "hello from the page");
        assertTrue(ShadowLog.getLogsForTag(Global.TAG).stream().anyMatch(l -> l.msg.equals("hello from the page")));

        // A failed image is no failed page: nothing is loaded again for it.
        shadowOf(web).getWebViewClient().onReceivedError(web, Host.webRequest(res("missing.png"), "GET"), null);
        assertFalse(ViewManager.mainPageError);
    }

    private static void setAvailMem(long megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Megabytes to bytes: 800 gives 838860800.
        info.availMem = megabytes * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void trimMemoryWarnsThePageOnSmallDevicesOnly() {
        // At 800 MB free, a trim before login sends nothing. After login, level 15 warns the page
        // with the level and free megabytes.
        setAvailMem(800);
        host = Host.launch();
        host.trim(15);
        assertTrue(host.jsCalls().isEmpty());
        host.js("loginSucInfo", "{\"openid\":\"u1\"}");
        host.jsCalls();
        host.trim(15);
        assertEquals(List.of("javascript:gaoDaMomeryWaring('{\"level\":15,\"availMem\":800}')"), host.jsCalls());
        host.finish();

        // At 2048 MB free, the same trim after login sends no warning.
        setAvailMem(2048);
        host = Host.launch();
        host.js("loginSucInfo", "{\"openid\":\"u1\"}");
        host.jsCalls();
        host.trim(15);
        assertTrue(host.jsCalls().isEmpty());
    }

    @Test
    public void resumeAsksThePageForItsVisibility() {
        host = Host.launch();
        host.js("loginSucInfo", "{\"openid\":\"u1\"}");
        // Login tells the page the openid and package name.
        assertEquals(List.of("javascript:androidEnterGame('u1','com.teldevia.zssanguo','0')"), host.jsCalls());
        host.pause();
        // A resume calls checkLayaStatVisibility about 100 ms later.
        host.resume();
        host.waitMs(100);
        assertEquals(List.of("javascript:checkLayaStatVisibility()"), host.jsCalls());

        host.pause();
        host.resume();
        // Pausing again before that delay passes cancels the check, so the page gets nothing.
        host.pause();
        host.waitMs(100);
        assertTrue(host.jsCalls().isEmpty());
        host.resume();
        host.jsCalls();
    }
}

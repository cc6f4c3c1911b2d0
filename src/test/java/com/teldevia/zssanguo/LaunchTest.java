/*
 * Launches MainActivity through Host and checks SDK init, the game page URL built from the config
 * server's reply, the wait image, and the retry of an unusable config reply. IniActivity and
 * useIni swap in a rebuilt asset package whose sjoys_app.ini has chosen keys blanked, to show
 * default values and init failure. tearDown restores the config reply, since one test changes it.
 */
package com.teldevia.zssanguo;

import android.content.res.AssetManager;
import android.os.Looper;

import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.SdkData;
import com.dalterio.framework.config.SdkPreferences;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.model.bean.AppBean;
import com.teldevia.zssanguo.channel.ChannelSDK;
import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.managers.ViewManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            host.finish();
        }
        // The reply "url/,res" is what turns into the resource base url + "/res/" checked below.
        Host.game.configText = Host.game.url() + "/,res";
    }

    @Test
    public void launchInitsTheSdkAndLoadsTheGamePage() {
        host = Host.launch();
        MainActivity activity = host.activity();

        assertTrue(Global.cpuarch == 1 || Global.cpuarch == 2);
        assertEquals(2, Global.androidsdkv);
        assertEquals(Host.APP_KEY, SdkPreferences.getAppKey(activity));
        assertNotNull(Host.sdk.lastRequest("/sdk/v1/Init/_do"));
        assertEquals(Host.sdk.noticeText, SdkData.noticeText);
        assertEquals(Host.sdk.noticeUrl, SdkData.noticeUrl);
        assertEquals(Host.sdk.encryptKey, SdkConfig.getEncryptKey(activity));

        String url = shadowOf(ViewManager.getInstance().webview).getLastLoadedUrl();
        assertEquals(Host.game.url() + "/res/", Global.getResIP());
        // The loaded page is the resource base plus the index name, then ?t=<digits>&cpuarch=1 or
        // 2&androidsdkv=2.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(Global.getResIP() + Global.indexName)
                + "\\?t=\\d+&cpuarch=[12]&androidsdkv=2"));
        // The wait image covers the page at launch and is gone 1.5 s later.
        assertNotNull(activity.findViewById(UIManager.getID(activity, "webimage")));
        host.waitMs(1500);
        assertNull(activity.findViewById(UIManager.getID(activity, "webimage")));

        AppBean config = SJoyMSDK.getInstance().getAppConfig(activity);
        assertEquals("1001", config.getApp_id());
        assertEquals("1", config.getCch_id());
        // The device id is the same on each call and is the one sent to the init request.
        String device = SJoyMSDK.getInstance().getSdkDev(activity);
        assertEquals(device, SJoyMSDK.getInstance().getSdkDev(activity));
        assertEquals(device, Host.sdk.lastRequest("/sdk/v1/Init/_do").get("device_id"));
    }

    @Test
    public void aShortConfigReplyIsAskedForAgain() {
        Host.game.configText = "short";
        // This thread waits until the app has asked for the .txt config at least three times, then
        // sets the usable reply. Launch can only load the page after that.
        Thread fixer = new Thread(() -> {
            while (Host.game.requests.stream().filter(p -> p.endsWith(".txt")).count() < 3) {
                Thread.yield();
            }
            Host.game.configText = Host.game.url() + "/,res";
        });
        // The servers are started first so the request log exists to be cleared, and only this
        // launch's requests are counted.
        Host.startServers();
        Host.game.requests.clear();
        fixer.start();
        host = Host.launch();
        assertTrue(Host.game.requests.stream().filter(p -> p.endsWith(".txt")).count() >= 3);
        assertTrue(shadowOf(ViewManager.getInstance().webview).getLastLoadedUrl().startsWith(Host.game.url() + "/res/"));
    }

    /**
     * The app's activity, whose assets can be swapped for ones with another ini.
     */
    public static class IniActivity extends MainActivity {
        /**
         * Null means the activity's normal assets. Tests set it through useIni and reset it in
         * finally.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    /**
     * Hands IniActivity the app's assets with the ini's lines that match drop emptied.
     */
    private static File useIni(String drop) throws Exception {
        // Copies every entry of the built resources package into a temp file. In
        // assets/sjoys_app.ini each line whose key matches the drop alternation loses its value,
        // e.g. "debug=1" becomes "debug=". The caller deletes the file.
        File apk = File.createTempFile("ini", ".ap_");
        try (ZipFile in = new ZipFile(System.getProperty("user.dir") + "/target/resources.ap_");
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                byte[] data = in.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("assets/sjoys_app.ini")) {
                    data = new String(data, "UTF-8").replaceAll("(?m)^(" + drop + ")=\\S*", "$1=").getBytes("UTF-8");
                }
                out.write(data);
            }
        }
        // A fresh AssetManager is pointed at the temp package by reflection on addAssetPath.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        IniActivity.assets = assets;
        return apk;
    }

    @Test
    public void absentOptionalKeysTakeTheirDefaults() throws Exception {
        host = Host.launch(IniActivity.class);
        // Without debug; then with debug but without the float window location and two more.
        for (String drop : new String[]{"debug|autoRegisterVisitor", "sdk_floatwindow_lacation|requestPermissions|autoRegisterVisitor"}) {
            File apk = useIni(drop);
            try {
                // Init runs again with the swapped ini. The float window location, permission
                // request and visitor flag must each come back as "0" when blank.
                ChannelSDK.getInstance().InitSDK(null);
                host.settle();
                AppBean config = SJoyMSDK.getInstance().getAppConfig(host.activity());
                assertEquals(List.of("0", "0", "0"), List.of(config.getSdk_floatwindow_lacation(),
                        config.getRequestPermissions(), config.getAutoRegisterVisitor()));
            } finally {
                IniActivity.assets = null;
                Files.delete(apk.toPath());
            }
        }
    }

    @Test
    public void aBrokenIniShowsItsToastAndFailsInit() throws Exception {
        host = Host.launch(IniActivity.class);
        File apk = useIni("app_id");
        try {
            // Reading the toasts here clears those from launch, so only init's toasts are
            // compared.
            host.toasts();
            ChannelSDK.getInstance().InitSDK(null);
            // The toast, then onInitFail, which makes ChannelSDK init again: it fails again.
            for (int i = 0; i < 4; i++) {
                // Four main-looper tasks cover both rounds: toast then onInitFail, twice, giving
                // the app_id toast two times.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(List.of("please check assets/sjoys_app.ini，app_id is null!",
                    "please check assets/sjoys_app.ini，app_id is null!"), host.toasts());
        } finally {
            IniActivity.assets = null;
            Files.delete(apk.toPath());
        }
    }
}

/*
 * Checks the page's recording calls (microphone permission, support callback, start and stop,
 * data) and the switch from the WebView to the XWalk view. Also checks resource handling and
 * page-error tracking in that view, and that WXEntryActivity finishes at once. The page's
 * callbacks are read through host.jsCalls().
 */
package com.teldevia.zssanguo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldevia.zssanguo.host.Host;
import com.teldevia.zssanguo.host.RecordingWebView;
import com.teldevia.zssanguo.managers.RecorderManager;
import com.teldevia.zssanguo.managers.ViewManager;
import com.teldevia.zssanguo.wxapi.WXEntryActivity;
import com.teldevia.zssanguo.xwalk.WalkJavaScriptInterface;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordAndXwalkTest {

    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            host.finish();
        }
    }

    private void answer(int grant) {
        // Answers the recorder's microphone request with one grant result, then runs the work it
        // posts.
        host.activity().onRequestPermissionsResult(RecorderManager.PERMISSION_REQUEST, MIC, new int[]{grant});
        host.settle();
    }

    private static String support(int flag) {
        // The script the page is called with to report recording support, "0" or "1".
        return "javascript:GDAppRecord.RecordSupportCallBack('" + flag + "')";
    }

    @Test
    public void recordingAsksForTheMicrophoneAndHandsOnMp3() {
        host = Host.launch();
        host.js("CheckRecordSupport");
        assertEquals(MIC[0], shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions[0]);
        // A denial reports support 0. A later grant reports 1, so both callbacks arrive in that
        // order.
        answer(PackageManager.PERMISSION_DENIED);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(java.util.Arrays.asList(support(0), support(1)), host.jsCalls());

        shadowOf(host.activity().getApplication()).grantPermissions(MIC);
        host.js("CheckRecordSupport");
        // With the microphone already granted, support 1 comes at once without a request.
        assertEquals(Collections.singletonList(support(1)), host.jsCalls());

        // Stopping without a start calls the page back not at all. After a start, stop reports
        // StopCallBack('0').
        host.js("StopRecord");
        assertTrue(host.jsCalls().isEmpty());
        host.js("StartRecord");
        host.js("StopRecord");
        assertEquals(Collections.singletonList("javascript:GDAppRecord.StopCallBack('0')"), host.jsCalls());
        assertTrue(host.js("GetRecordData").startsWith("fff"));
    }

    @Test
    public void theCrosswalkViewTakesOverThePage() {
        host = Host.launch();
        RecordingWebView.loads.clear();
        // jsCallXwalk drops the WebView, loads the page once in the XWalk view and moves the
        // bridge to WalkJavaScriptInterface.
        host.js("jsCallXwalk");
        assertNull(ViewManager.getInstance().webview);
        assertEquals(1, RecordingWebView.loads.size());
        assertTrue(host.bridge() instanceof WalkJavaScriptInterface);
        String url = Global.getResIP() + Global.indexName + "?t=";
        assertTrue(host.screen(), host.screen().contains("xwalkview XWalkView visible url=" + url));

        // The XWalk view applies the same resource rules: first fetch downloaded, a query variant
        // then served locally, and a path with ".." climbing out left to the network.
        assertTrue(host.request(Global.getResIP() + "main.js", "GET").startsWith("downloaded"));
        assertTrue(host.request(Global.getResIP() + "main.js?v=2", "GET").startsWith("local"));
        assertEquals("network", host.request(Global.getResIP() + "img/../../main.js", "GET"));

        shadowOf(host.activity().getApplication()).grantPermissions(MIC);
        host.js("CheckRecordSupport");
        assertEquals(Collections.singletonList(support(1)), host.jsCalls());

        assertTrue(host.screen().contains("xwalkimage"));
        host.js("deleteWaitUI");
        assertFalse(host.screen().contains("xwalkimage"));

        WebView inner = (WebView) ((ViewGroup) host.walkView()).getChildAt(0);
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // A connect error on the main URL sets mainPageError, and the page finishing that URL
        // clears it.
        client.onReceivedError(inner, WebViewClient.ERROR_CONNECT, "refused", url);
        assertTrue(ViewManager.mainPageError);
        client.onPageFinished(inner, url);
        assertFalse(ViewManager.mainPageError);
    }

    @Test
    public void theWeChatEntryClosesItself() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}

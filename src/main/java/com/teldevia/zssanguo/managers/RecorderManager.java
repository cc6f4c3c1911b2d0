/*
 * Drives microphone recording for the page and reports results back to JavaScript through
 * ViewManager.evaluateJavascript calls into GDAppRecord. CheckRecordSupport answers at once when
 * RECORD_AUDIO is already granted. Otherwise it asks the system, and the answer arrives later
 * through onRequestPermissionsResult, which must receive the activity's permission results. Both
 * paths end in RecordSupportCallBack with 1 or 0. StartRecord and StopRecord drive the MP3
 * recorder on the UI thread. StopCallBack stores the recorded bytes as hex in audioStr and
 * notifies the page, which then reads audioStr through the bridge.
 */
package com.teldevia.zssanguo.managers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;
import com.teldevia.zssanguo.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 录音管理
 */
public class RecorderManager {
    private static RecorderManager instance = null;
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its reply.
     */
    public static final int PERMISSION_REQUEST = 9635;

    /**
     * Created lazily on first call, with no locking.
     */
    public static RecorderManager getInstance() {
        if (instance == null)
            instance = new RecorderManager();
        return instance;
    }

    /**
     * 检测录音权限
     */
    public void CheckRecordSupport() {
        Log.d(Global.TAG, "CheckRecordSupport");
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int hasPermission = ContextCompat.checkSelfPermission(Global.getMain(), Manifest.permission.RECORD_AUDIO);
                Log.e(Global.TAG, "CheckRecordSupport===" + hasPermission);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    RecordSupportCallBack(true);
                } else {
                    // Nothing is sent to the page on this path until the dialog result reaches
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Global.getMain(), new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
                }
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(Global.TAG, "onRequestPermissionsResult=" + requestCode);
        if (grantResults != null && permissions != null) {
            // Only a reply with exactly one permission and one result, under PERMISSION_REQUEST,
            // is answered. Any other reply leaves the page without a support callback.
            if (grantResults.length == 1 && permissions.length == 1) {
                if (requestCode == PERMISSION_REQUEST) {
                    RecordSupportCallBack(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }

    private void RecordSupportCallBack(boolean isSuc) {
        Log.d(Global.TAG, "app RecordSupportCallBack=" + isSuc);
        // The page receives the quoted string '1' when permission is granted and '0' when it is
        // not.
        ViewManager.getInstance().evaluateJavascript("javascript:GDAppRecord.RecordSupportCallBack('" + (isSuc ? 1 : 0) + "')");
    }

    public void StartRecord() {
        Log.d(Global.TAG, "app StartRecord");
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException from start is only printed, and the page is not told that
                    // recording failed.
                    MP3Recorder.getInstance().start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void StopRecord() {
        Log.d(Global.TAG, "app StopRecord");
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MP3Recorder.getInstance().stop();
            }
        });
    }

    private String byte2Hex(byte[] buf) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        for (i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1 becomes
            // 255, giving "ff", and byte 10 gives "a", which is padded to "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);//按照十六进制把buf[i]进行转换成字符串类型
            if (hex.length() == 1) {
                buffer.append("0");
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * Holds the lowercase hex of the last recording and is read directly by the JavaScript bridge.
     */
    public String audioStr = "";

    public void StopCallBack(ByteArrayOutputStream baos) {
        Log.d(Global.TAG, "app StopCallBack");
        // The value is cleared first, so a null or empty buffer leaves "" and the page gets no
        // stop notification.
        audioStr = "";
        if (baos == null || baos.size() == 0) {
            return;
        }
        audioStr = byte2Hex(baos.toByteArray());
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always sends '0'; the audio itself is fetched separately through audioStr.
                ViewManager.getInstance().evaluateJavascript("javascript:GDAppRecord.StopCallBack('" + 0 + "')");
            }
        });
    }
}

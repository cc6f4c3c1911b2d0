/*
 * Resolves resource paths to bytes or streams, preferring a downloaded file under resPath and
 * falling back to the app's bundled assets, and wipes the downloaded cache. Paths passed in begin
 * with "/". The path is appended to resPath for the file lookup, and its first character is
 * removed to form the asset name. resPath must be set before any of these methods run.
 */
package com.teldevia.zssanguo.managers;

import android.content.res.AssetManager;
import android.util.Log;

import com.teldevia.zssanguo.Global;
import com.teldevia.zssanguo.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 资源文件管理
 */

public class ResManager {
    private static final String TAG = "ResManager";
    public static String resPath;
    public static int errorCount = 0;

    public static void loadFile(String unzipedVersionStr, Object[] fileNames) {
    }

    /**
     * Never returns null. If neither the file nor the asset can be read, the result is an empty
     * array, and a read failing partway returns the bytes gathered so far.
     */
    public static byte[] getRes(String url) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String filePath = resPath + url;
        if (FileUtils.isFileExist(filePath)) {
            try {
                FileInputStream fis = new FileInputStream(new File(filePath));
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = fis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                fis.close();
                Log.d(TAG, "read ok:" + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AssetManager assetManager = Global.getMain().getAssets();
            byte[] buf = new byte[1024];
            // Dropping the first character turns "/js/main.js" into the asset name "js/main.js".
            String fileName = url.substring(1, url.length());
            try {
                InputStream fis = assetManager.open(fileName);
                int len = -1;
                while ((len = fis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                fis.close();
                Log.d(TAG, "asset ok:" + fileName);
            } catch (Exception e) {
                Log.d(TAG, "asset unexits:" + fileName);
            }
        }
        return bos.toByteArray();
    }

    /**
     * Returns an open stream that the caller must close, or null when nothing could be opened.
     * MyWebViewClient relies on null to fall back to downloading.
     */
    public static InputStream ReadStream(String url) {
        String filePath = resPath + url;
        // If the file exists but cannot be opened, this returns null without trying the assets.
        if (FileUtils.isFileExist(filePath)) {//外部文件
            try {
                return new FileInputStream(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {//内置
            AssetManager assetManager = Global.getMain().getAssets();
            String fileName = url.substring(1, url.length());
            try {
                return assetManager.open(fileName);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static void deleteAllCacheFile() {
        Global.getMain().runOnUiThread(new Runnable() {
            public void run() {
                File file = new File(resPath);
                // When resPath is missing or not a directory, nothing is cleared and the page is
                // not reloaded.
                if (!file.isDirectory()) {
                    return;
                }
                File[] files = file.listFiles();
                // Top-level files are deleted directly, and subdirectories are removed through
                // FileUtils.deleteFile.
                for (File one : files) {
                    if (one.isFile()) {
                        one.delete();
                    } else if (one.isDirectory()) {
                        FileUtils.deleteFile(one.getAbsolutePath());
                    }
                }
                // After deletion the WebView cache and VersionManager's maps are cleared before
                // the reload, so later requests come from assets or the network.
                ViewManager.getInstance().clearCache();
                VersionManager.getInstance().clearAllMap();
                ViewManager.getInstance().LoadUrl();
            }
        });
    }
}

/*
 * Reads a properties file from the app's assets.
 */
package com.dalterio.framework.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtils {

    /**
     * Returns null when the asset can't be opened or read.
     */
    public static Properties loadAssetProperties(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Looks up the SDK's resources by name in the host app's package, so the SDK needs no R class of
 * its own. An unknown name gives 0.
 */
package com.dalterio.framework.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getViewId(String name, Context context) {
        return getId(name, context);
    }

    public static int getDrawableId(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    public static int getDimenId(String name, Context context) {
        return getIdentifier(name, "dimen", context);
    }

    public static int getStringId(String name, Context context) {
        return getIdentifier(name, "string", context);
    }
}

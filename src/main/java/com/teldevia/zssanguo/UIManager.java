/*
 * Finds the app's resource ids by name: layouts and view ids. An unknown name gives 0.
 */
package com.teldevia.zssanguo;

import android.content.Context;

public class UIManager {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

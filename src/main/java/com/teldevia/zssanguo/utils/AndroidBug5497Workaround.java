/*
 * In a full-screen window the content is not resized when the soft keyboard shows. This keeps the
 * activity's content as tall as the visible part of the window, so the page's input stays in view.
 */
package com.teldevia.zssanguo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private final View content;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom;
        if (height <= 0 || height == lastHeight) {
            return;
        }
        lastHeight = height;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = height;
        content.requestLayout();
    }
}

/*
 * The SDK's process start, which the game's Application extends and runs first. The SDK's parts
 * take their Context from their callers, so nothing more needs to be set up here.
 */
package com.dalterio.module;

import android.app.Application;

public class SjoysApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

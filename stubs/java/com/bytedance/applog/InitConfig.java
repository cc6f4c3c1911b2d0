/*
 * Stand-in for the Toutiao (bytedance) analytics service's start settings: it only keeps them.
 */
package com.bytedance.applog;

/**
 * Aid and channel are fixed at construction; each of the four setters only stores its value in a
 * public field.
 */
public class InitConfig {

    public final String aid;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay, abEnable, autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}

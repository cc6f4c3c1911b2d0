/*
 * Process-wide static state shared by the app. It holds the current MainActivity, feature and
 * device flags, and the resource addresses parsed from the remote config text. The flags are plain
 * fields that other classes read and set directly. saveResIP and chechMem are the only methods
 * here that derive values.
 */
package com.teldevia.zssanguo;

import android.util.Log;

import com.teldevia.zssanguo.utils.GDUtils;
import com.teldevia.zssanguo.utils.WebHelp;

public class Global {

    private static MainActivity main;
    public static MainActivity getMain() {
        return main;
    }
    public static void setMain(MainActivity main) {
        Global.main = main;
    }
    public static boolean canCallJs = false;
    public static int cpuarch = 0;
    public static int mobileLow = 0;

    public static boolean enterGameSuc = false;
    public static String resourceIP;
    public static String resourceRep;

    public static int androidsdkv;//android sdk
    public static String indexName = "aindextjcjd_fzb.html";
    /**
     * Starts true, so every check sees a large-memory device until chechMem has run.
     */
    public static boolean memIsBig = true;

    /**
     * Parses comma-separated config text. For "a" or "a,b", where the second entry is shorter than
     * 2 characters, resourceIP becomes "a/" and resourceRep becomes "". For "a,bb", resourceIP
     * becomes "abb/" and resourceRep becomes "bb/". A trailing comma adds nothing because split
     * drops trailing empty entries.
     */
    public static void saveResIP(String ips){
        String[] ipvec = ips.split(",");
        if ((ipvec.length == 1) || (ipvec[1].length() < 2)) {
            resourceIP = addpath(ipvec[0]);
            resourceRep = "";
        }else {
            resourceIP = addpath(ipvec[0] + ipvec[1]);
            resourceRep = addpath(ipvec[1]);

            // Only exactly four entries set the WebHelp speeds. For "a,bb,100,200", REQUEST_SPEED
            // is 100 and RESPONSE_SPEED is 200. Three entries leave the speeds unchanged, and a
            // non-numeric third or fourth entry throws NumberFormatException.
            if(ipvec.length == 4) {
                WebHelp.REQUEST_SPEED = Integer.parseInt(ipvec[2]);
                WebHelp.RESPONSE_SPEED = Integer.parseInt(ipvec[3]);
                Log.d(TAG, "WebHelp.REQUEST_SPEED,WebHelp.RESPONSE_SPEED="+WebHelp.REQUEST_SPEED+","+WebHelp.RESPONSE_SPEED);
            }
        }
    }

    private static String addpath(String ip){
        // Adds a trailing slash only when one is missing, so "x/" stays "x/".
        if(ip.charAt(ip.length() - 1) != '/') {
            ip = ip + "/";
        }
        return ip;
    }

    public static String getResIP(){
        return resourceIP;
    }
    public static String getResRep(){
        return resourceRep;
    }


    /**
     * A GDUtils.CanUseMem result of 1300 or more marks the device as large. Anything lower clears
     * memIsBig, which lets onTrimMemory forward memory warnings.
     */
    public static void chechMem() {
        long mem = GDUtils.CanUseMem();
        if (mem >= 1300) {
            memIsBig = true;
        } else {
            Log.e("MemoryInfoTest", " chechMem small...:" + mem);
            memIsBig = false;
        }
    }

    public static String TAG = "MainActivity";
    public static String configFile = "https://config.example/a1paraftp.txt";
}

/*
 * Static device helpers: caching the package name, storing CPU and Android version classes into
 * Global, and reading free memory.
 */
package com.teldevia.zssanguo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.teldevia.zssanguo.Global;

public class GDUtils {
    private static String packAgeName;

    public static void SetPackAgeName(String pn )
    {
        packAgeName = pn;
    }
    public  static String GetPackAgeName()
    {
        // A value set through SetPackAgeName wins; otherwise the name is read once from
        // Global.getMain() and cached.
        if(packAgeName != null)
        {
            return  packAgeName ;
        }

        packAgeName = Global.getMain().getPackageName();
        return  packAgeName;
    }
    public static void checkUseView(){

        Global.cpuarch = CPUArchitecture.checkIfCPUx86() ? 1 : 2;  //1:x86  2:other

        // 2 means API 23 or newer (above LOLLIPOP_MR1, which is 22); 1 means 22 or older.
        Global.androidsdkv = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? 2 : 1;
    }

    public  static long CanUseMem(){
        ActivityManager am = (ActivityManager) Global.getMain().getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // availMem is in bytes; dividing by 1048576 gives whole megabytes, e.g. 536870912 bytes
        // gives 512.
        return  outInfo.availMem/(1024*1024);

    }
}

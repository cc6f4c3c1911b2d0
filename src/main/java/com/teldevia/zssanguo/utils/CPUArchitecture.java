/*
 * Tells the device's processor family from the ABIs it supports.
 */
package com.teldevia.zssanguo.utils;

import android.os.Build;

public class CPUArchitecture {

    /**
     * True when the device runs x86 code, though it may run Arm code as well.
     */
    public static boolean checkIfCPUx86() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.contains("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ABI the app's process runs with, the first the device prefers.
     */
    public static String getRuntimeAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}

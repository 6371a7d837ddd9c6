// Replacement for the ad SDK's string helpers.
package com.mintegral.msdk.base.utils;

public class StringUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}

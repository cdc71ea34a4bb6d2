/*
 * Exposes the build's LOG_DEBUG flag as a compile-time constant for logging checks.
 */
package com.landeno.thirdpatrymodule.constant;

import com.landeno.thirdpatrymodule.BuildConfig;

public class Debug {
    public static final boolean LOG_DEBUG = BuildConfig.LOG_DEBUG;
}

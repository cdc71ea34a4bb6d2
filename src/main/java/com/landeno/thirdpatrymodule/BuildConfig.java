package com.landeno.thirdpatrymodule;

/**
 * The module's build constants (an Android build would generate this class).
 */
public final class BuildConfig {
    /**
     * Whether debug logging (Logger, okhttp request logging) is on.
     */
    public static final boolean LOG_DEBUG = true;
}

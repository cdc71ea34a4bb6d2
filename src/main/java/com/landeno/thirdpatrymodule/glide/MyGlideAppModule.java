/*
 * Empty AppGlideModule marked @GlideModule so Glide's annotation processor generates the app's
 * Glide API.
 */
package com.landeno.thirdpatrymodule.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyGlideAppModule extends AppGlideModule {

}

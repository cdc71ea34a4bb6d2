package com.landeno.thirdpatrymodule.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty, so Glide's default options apply unchanged.
 */
public final class MyGlideAppModule extends AppGlideModule {

}

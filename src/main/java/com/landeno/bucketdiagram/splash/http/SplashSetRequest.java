/*
 * Adds no fields to BaseRequest; it only gives the splash-set call its own request type.
 */
package com.landeno.bucketdiagram.splash.http;

import com.landeno.basemodule.http.entity.BaseRequest;

public class SplashSetRequest extends BaseRequest {

}

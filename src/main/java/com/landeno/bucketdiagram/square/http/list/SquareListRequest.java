/*
 * BaseRequest subclass that adds a single public ptime string field.
 */
package com.landeno.bucketdiagram.square.http.list;

import com.landeno.basemodule.http.entity.BaseRequest;

public class SquareListRequest extends BaseRequest {
    public String ptime;
}

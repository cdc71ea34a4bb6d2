/*
 * Hot keywords response whose data is a plain list of strings.
 */
package com.landeno.bucketdiagram.list.http.keywords;

import com.landeno.basemodule.http.entity.BaseResult;

import java.util.ArrayList;

public class HotKeywordsResult extends BaseResult {
    public ArrayList<String> data;
}

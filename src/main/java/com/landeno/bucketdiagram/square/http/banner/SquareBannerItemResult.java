/*
 * Serializable banner entry whose four public fields are read and written directly, with no
 * accessors.
 */
package com.landeno.bucketdiagram.square.http.banner;

import java.io.Serializable;

public class SquareBannerItemResult implements Serializable {

    public int pkgID;
    public String imgUrl;
    public int id;
    public String remark;
}

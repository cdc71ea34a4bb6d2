/*
 * Callback for a download: the saved file's path on success, otherwise failure.
 */
package com.landeno.bucketdiagram.download;

public interface DownLoadCompleteListener {
    public void onDownLoadComplete(String path);

    public void onFailure();
}

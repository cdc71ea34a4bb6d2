package com.landeno.bucketdiagram.util.gif;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.landeno.bucketdiagram.util.CommonCallBack;

import java.io.File;

/**
 * Fetches the file Glide keeps in its disk cache for an image URL (downloading it when missing)
 * and hands it to the callback: onSuccess(File), or onError(the exception).
 */
public class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {

    private final Context context;
    private CommonCallBack callBack;
    private Exception error;

    public GetImageCacheAsyncTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public GetImageCacheAsyncTask addCallBack(CommonCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            return Glide.with(context).downloadOnly().load(params[0]).submit().get();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (callBack == null) {
            return;
        }
        if (file != null) {
            callBack.onSuccess(file);
        } else {
            callBack.onError(error);
        }
    }
}

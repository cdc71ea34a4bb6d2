package com.landeno.bucketdiagram.download;

import android.app.Activity;

import com.landeno.basemodule.http.config.BasicConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.landeno.httpmodule.BaseHttpManager;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Saves a remote file (an emoji image) into the app's download folder.
 */
public class DownloadUtil {

    /**
     * Connect timeout in seconds, the same as BaseApiImpl's default.
     */
    private static final int CONNECTION_TIME = 30;

    /**
     * Fetches url on a worker thread and writes it to FileUtils.createFile(activity, url). The
     * listener hears onDownLoadComplete(path) or onFailure on the main thread.
     */
    public static void startDownload(final Activity activity, final String url,
                                     final DownLoadCompleteListener listener) {
        final DownLoadCompleteListener mainThreadListener = new DownLoadCompleteListener() {
            @Override
            public void onDownLoadComplete(final String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownLoadComplete(path);
                    }
                });
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<ResponseBody> response;
                File file;
                try {
                    // createFile names the file from the url and needs the storage folder, so it
                    // runs here, off the main thread, too.
                    file = FileUtils.createFile(activity, url);
                    if (file == null) {
                        mainThreadListener.onFailure();
                        return;
                    }
                    ApiService apiService = new BaseHttpManager()
                            .getRetrofit(CONNECTION_TIME, BasicConfig.BaseUrl)
                            .create(ApiService.class);
                    response = apiService.downloadFile(url).execute();
                } catch (Exception e) {
                    // A bad url, no network or no storage: nothing can be saved.
                    e.printStackTrace();
                    mainThreadListener.onFailure();
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    mainThreadListener.onFailure();
                    return;
                }
                FileUtils.writeFile2Disk(response, file, mainThreadListener);
            }
        }).start();
    }
}

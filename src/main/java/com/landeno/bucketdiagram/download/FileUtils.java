/*
 * Prepares download targets on external storage and writes data into them. createFile joins the
 * folder from getAppDownloadDirs with a name from getFileName. writeFile2Disk streams a Retrofit
 * response body into that file and reports the result through DownLoadCompleteListener. copy and
 * closeStream handle plain file-to-file copies.
 */
package com.landeno.bucketdiagram.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.landeno.bucketdiagram.util.CommonCallBack;
import com.landeno.bucketdiagram.util.MD5;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileUtils {

    /**
     * Returns null when no usable download folder exists. Otherwise it returns a File object only;
     * nothing is created on disk here.
     */
    public static File createFile(Context context, String url) {
        String downloadDir = getAppDownloadDirs();
        File file = null;
        if (!TextUtils.isEmpty(downloadDir)) {
            file = new File(downloadDir, getFileName(url));
        }
        return file;
    }

    /**
     * Returns the absolute path of a yongtushuohua folder under the public Downloads directory. It
     * returns null when external storage is not mounted, the directory is null, or the folder
     * cannot be both read and written.
     */
    public static String getAppDownloadDirs() {
        File downLoadPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 判断是否有设置扩展内存卡存在的情况,不全是SD卡存在的情况
            downLoadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        if (downLoadPath == null) {
            return null;
        }
        File downLoad = new File(downLoadPath.getAbsolutePath() + "/yongtushuohua/");
        // The result of mkdirs is not checked; the canRead and canWrite test below turns a failed
        // creation into null.
        if (!downLoad.exists()) {
            downLoad.mkdirs();
        }
        if (downLoad.canRead() && downLoad.canWrite()) {
            return (downLoad.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * Builds the name from MD5.EncoderByMd5 of the URL plus an extension. The URL needs at least
     * four characters, or substring throws.
     */
    private static String getFileName(String url) {
        String name = MD5.EncoderByMd5(url);
        String substring = url.substring(url.length() - 4, url.length());
        // The extension is kept only when a dot falls in the last four characters. ".../a.png"
        // keeps ".png"; ".../x.jpeg" and ".../abc123" both get ".gif".
        if (substring.contains(".")) {
            String endString = url.substring(url.lastIndexOf("."), url.length());
            name += endString;
        } else {
            name += ".gif";
        }
        return name;
    }

    public static void writeFile2Disk(Response<ResponseBody> response, File file, DownLoadCompleteListener listener) {
        long currentLength = 0;
        OutputStream os = null;
        // The body stream is opened before the try, so a failure here reaches the caller rather
        // than onFailure.
        InputStream is = response.body().byteStream();
        try {
            os = new FileOutputStream(file);
            int len;
            byte[] buff = new byte[1024];
            // Copies in 1024-byte chunks and logs the running byte count after each chunk.
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                Log.d("vivi", "当前进度:" + currentLength);
            }
            if (listener != null) {
                // Called inside the try, before the finally block closes the output stream.
                listener.onDownLoadComplete(file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns false when the copy failed, e.g. a missing source or a full disk; the target may
     * then be partial. The exception is printed.
     */
    public static boolean copy(File file1, File file2) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file1);
            fos = new FileOutputStream(file2);
            byte[] buffer= new byte[1024];
            int len;
            // read returns -1 at end of file, so the loop stops there; a zero-length read would
            // also stop it.
            while ((len = fis.read(buffer))>0){
                fos.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or not; closeStream skips null
            // ones, for example when the first open failed.
            closeStream(fis);
            closeStream(fos);
        }
    }

    /**
     * Closes the stream if it is not null, printing rather than throwing an IOException from
     * close.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void GetCacheEmoji(final Context contex, final String pic_path, final CommonCallBack callBack) {
    }
}

/*
 * Turns a request failure into a short toast: the first matching exception type picks the text,
 * either a fixed message or the message carried by the custom exception.
 */
package com.landeno.httpmodule.httpexception;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class ExceptionFactory {

    /**
     * Branches are tested in order and only the first match shows a toast; ApiException has no
     * branch of its own, so it, like any other unlisted type, gets the generic unknown-error text
     * from the final else.
     */
    public static void parseException(Context context, Throwable e) {
        if (e instanceof NetworkException) {
            Toast.makeText(context, ((NetworkException) e).getNetWorkErrMsg(), Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            Toast.makeText(context, "网络请求超时，请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络连接异常，请查看网络状态是否正常", Toast.LENGTH_SHORT).show();
        } else if (e instanceof HttpException) {
            Toast.makeText(context, ExceptionConstants.SERVICE_RESPOMSE_ERR_MSG, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnknownHostException) {
            Toast.makeText(context, "网络连接异常，请查看网络状态是否正常", Toast.LENGTH_SHORT).show();
        } else if (e instanceof EncryptionAndSignException) {
            Toast.makeText(context, ((EncryptionAndSignException) e).getEncryptionSignErrMsg(), Toast.LENGTH_SHORT).show();
        } else if (e instanceof JsonParseException) {
            Toast.makeText(context, ((JsonParseException) e).getJsonParseErrMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "发生未知错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Rx subscriber that wraps one BaseApi request: it shows a MyProgressDialog from onStart, hides it
 * on completion or error, and forwards results with the request ID to a ResponseOnNextListener.
 * The listener and activity are held through SoftReferences, so every callback checks that they
 * still exist before using them. Cancelling the dialog unsubscribes the request and reports an
 * error to the listener.
 */
package com.landeno.httpmodule.subscribers;

import android.content.Context;
import android.content.DialogInterface;

import com.landeno.httpmodule.BaseApi.BaseApi;
import com.landeno.httpmodule.httpexception.ExceptionFactory;
import com.landeno.httpmodule.listener.ResponseOnNextListener;

import java.lang.ref.SoftReference;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> {

    private BaseApi api;
    private MyProgressDialog pd;
    /**
     * Soft references let the listener and activity be reclaimed while a request is in flight;
     * once cleared, results and errors are dropped silently.
     */
    private SoftReference<ResponseOnNextListener> mSubscriberOnNextListener;
    private SoftReference<Context> mActivity;
    private boolean showPorgress = true;

    public ProgressSubscriber(BaseApi api , ResponseOnNextListener subscriberOnNextListener) {
        this.api = api;
        this.mSubscriberOnNextListener = new SoftReference<>(subscriberOnNextListener);
        this.mActivity = new SoftReference<>(api.getRxActivity());
        // The flag is copied here and checked again in show and dismiss, so with
        // showProgressDialog() false no dialog is built or shown.
        setShowPorgress(api.showProgressDialog());
        if (api.showProgressDialog()) {
            initProgressDialog(api.progressCancelable());
        }
    }

    private void initProgressDialog(boolean cancel) {
        Context context = mActivity.get();
        // Builds the dialog once, and only while the activity is still reachable; if it was
        // already cleared, pd stays null and no dialog appears.
        if (pd == null && context != null) {
            pd = new MyProgressDialog(context);
            pd.setCancelable(cancel);
            if (cancel) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Unsubscribing first stops further callbacks from the request, then the
                        // listener is told of the cancellation through onError with a
                        // RuntimeException.
                        onCancelProgress();
                        if (mSubscriberOnNextListener.get() != null) {
                            mSubscriberOnNextListener.get().onError(new RuntimeException("cancel by yourself"));
                        }
                    }
                });
            }

        }
    }

    private void showProgressDialog() {
        if (isShowPorgress()) {
            Context context = mActivity.get();
            if (pd != null && context != null && !pd.isShowing()) {
                pd.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (isShowPorgress() && pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The toast is shown before the dialog is dismissed and before the listener's own onError
        // runs.
        errorDo(e);
        dismissProgressDialog();
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onError(e);
        }
    }

    /**
     * 页面和回调仍存在时，交给 ExceptionFactory 显示异常提示
     */
    private void errorDo(Throwable e){
        // A toast needs a live Context, and it is skipped once the listener is gone, treating that
        // as the page no longer waiting for the result.
        Context context = mActivity.get();
        if (context == null) {
            return;
        }
        ResponseOnNextListener httpOnNextListener = mSubscriberOnNextListener.get();
        if (httpOnNextListener != null) {
            ExceptionFactory.parseException(context, e);
        }
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener.get() != null) {
            // requestID comes from the BaseApi, so one listener can tell apart results of several
            // requests.
            mSubscriberOnNextListener.get().onNext(t,api.getRequestID());
        }
    }

    /**
     * Unsubscribes only once; a second call finds isUnsubscribed() true and does nothing.
     */
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    public boolean isShowPorgress() {
        return showPorgress;
    }
    public void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }
}

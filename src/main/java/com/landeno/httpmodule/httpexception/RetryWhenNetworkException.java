package com.landeno.httpmodule.httpexception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;

/**
 * The function for retryWhen: a request that fails for a network reason (no connection, unknown
 * host, timeout) is retried up to count times; retry n (counted from 0) waits
 * delay + n * increaseDelay milliseconds. Any other error, or a network error after the last
 * retry, is passed on at once.
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // One count per subscription: retryWhen calls this once for each subscriber.
        final int[] retried = {0};
        return errors.flatMap(new Func1<Throwable, Observable<Long>>() {
            @Override
            public Observable<Long> call(Throwable throwable) {
                if (isNetworkFailure(throwable) && retried[0] < count) {
                    long wait = delay + retried[0] * increaseDelay;
                    retried[0]++;
                    return Observable.timer(wait, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }

    private static boolean isNetworkFailure(Throwable throwable) {
        return throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof TimeoutException
                || throwable instanceof UnknownHostException;
    }
}

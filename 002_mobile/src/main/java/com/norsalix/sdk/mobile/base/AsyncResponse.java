/*
 * Runs one request on a background thread and hands its result to callbacks. A caller builds it
 * with a Requestable, may chain withLoading, then and thenCatch, and nothing is sent until start
 * is called. The fields those builder methods set are read later inside the background task. The
 * loading helper is made up front for the given activity, whether or not a dialog is ever shown.
 */
package com.norsalix.sdk.mobile.base;

import android.app.Activity;

import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.mobile.contracts.Catchable;
import com.norsalix.sdk.mobile.contracts.Requestable;
import com.norsalix.sdk.mobile.contracts.Thennable;
import com.norsalix.sdk.mobile.libraries.PixelPayLoading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncResponse {
    protected Requestable requestable;
    protected Thennable thennable;
    protected Catchable catchable;
    protected Activity current_activity;
    protected PixelPayLoading loading;
    /**
     * Boxed, so start uses Boolean.TRUE.equals instead of unboxing; it stays false unless
     * withLoading is called.
     */
    protected Boolean show_loading = false;

    public AsyncResponse(Requestable requestable, Activity current_activity) {
        this.requestable = requestable;
        this.current_activity = current_activity;
        this.loading = new PixelPayLoading(current_activity);
    }

    public AsyncResponse withLoading() {
        this.show_loading = true;
        return this;
    }

    public AsyncResponse then(Thennable expression) {
        this.thennable = expression;
        return this;
    }

    public AsyncResponse thenCatch(Catchable expression) {
        this.catchable = expression;
        return this;
    }

    /**
     * Each call makes a new single-thread executor, shut down once its task ends, so both callbacks
     * run on a background thread, never the UI thread.
     */
    public void start() {
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Boolean.TRUE.equals(show_loading)) loading.showDialog();
                    // Without a then callback the request is never made, so a caller that only
                    // sets thenCatch gets no call.
                    if (null != thennable) {
                        Response response = requestable.toRequest();
                        thennable.toThen(response);
                    }
                    loading.hideDialog();
                } catch (Exception ex) {
                    if (null != catchable) catchable.toCatch(ex);
                    ex.printStackTrace();
                    loading.hideDialog();
                }
            }
        });
        executor.shutdown();
    }
}

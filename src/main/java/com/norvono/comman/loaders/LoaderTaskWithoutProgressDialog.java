package com.norvono.comman.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Support loader that runs a {@link TaskExecutor} off the main thread and delivers the executor
 * (with its result set), without any progress dialog.
 */
public class LoaderTaskWithoutProgressDialog<T> extends AsyncTaskLoader<T> {
    private final TaskExecutor mExecutor;
    private T mResult;

    public LoaderTaskWithoutProgressDialog(Context context, TaskExecutor executor) {
        super(context);
        mExecutor = executor;
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        } else {
            forceLoad();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T loadInBackground() {
        mExecutor.result = mExecutor.executeTask();
        return (T) mExecutor;
    }

    @Override
    public void deliverResult(T data) {
        mResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mResult = null;
    }
}

package com.norvono.comman.loaders;

import android.content.Context;
import android.content.AsyncTaskLoader;

/**
 * Framework loader that runs a {@link TaskExecutor} off the main thread and delivers the executor
 * (with its result set), without any progress dialog.
 */
public class LoaderTaskAndroidWithoutProgressDialog<T> extends AsyncTaskLoader<T> {
    private final TaskExecutor mExecutor;
    private T mResult;

    public LoaderTaskAndroidWithoutProgressDialog(Context context, TaskExecutor executor) {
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

package com.norvono.comman.loaders;

import android.content.Context;
import android.content.AsyncTaskLoader;

import com.norvono.comman.utils.TransparentProgressDialog;

/**
 * Framework loader that runs a {@link TaskExecutor} off the main thread and delivers the executor
 * (with its result set); a progress dialog is shown while it runs.
 */
public class LoaderTaskAndroid<T> extends AsyncTaskLoader<T> {
    private final Context mContext;
    private final TaskExecutor mExecutor;
    private TransparentProgressDialog mProgressDialog;
    private T mResult;

    public LoaderTaskAndroid(Context context, TaskExecutor executor) {
        super(context);
        mContext = context;
        mExecutor = executor;
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(mContext, 0, false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        forceLoad();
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
        dismissDialog();
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
        dismissDialog();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mResult = null;
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

package com.norvono.comman.loaders;

import android.content.Context;

import com.norvono.comman.utils.TransparentProgressDialog;

/**
 * Support loader that runs a {@link TaskExecutor} off the main thread and delivers the executor
 * (with its result set); a progress dialog is shown while it runs.
 */
public class LoaderTask<T> extends LoaderTaskWithoutProgressDialog<T> {
    private final Context mContext;
    private TransparentProgressDialog mProgressDialog;

    public LoaderTask(Context context, TaskExecutor executor) {
        super(context, executor);
        mContext = context;
    }

    @Override
    protected void onForceLoad() {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(mContext, 0, false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        super.onForceLoad();
    }

    @Override
    public void deliverResult(T data) {
        dismissDialog();
        super.deliverResult(data);
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        dismissDialog();
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

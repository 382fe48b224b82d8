// Stand-in for the Android support library v4 (android.support.v4.content.AsyncTaskLoader), written from this
// project's callers: forceLoad() runs loadInBackground() on a worker thread and posts the result to the main looper,
// where deliverResult() hands it on (or onCanceled() gets it if the load was cancelled or superseded meanwhile).
package android.support.v4.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncTaskLoader<D> extends Loader<D> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncTaskLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadTask mTask;

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        cancelLoad();
        mTask = new LoadTask();
        EXECUTOR.execute(mTask);
    }

    /** The running load's result will be dropped (given to onCanceled); returns false if none was running. */
    public boolean cancelLoad() {
        if (mTask == null) return false;
        mTask.mCancelled = true;
        mTask = null;
        return true;
    }

    public abstract D loadInBackground();

    public void onCanceled(D data) {
    }

    private final class LoadTask implements Runnable {
        volatile boolean mCancelled;

        @Override
        public void run() {
            final D data;
            try {
                data = loadInBackground();
            } catch (final RuntimeException | Error e) {
                // fail on the main thread, as an uncaught AsyncTask failure would crash the app
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw e;
                    }
                });
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCancelled || mTask != LoadTask.this) {
                        onCanceled(data);
                    } else {
                        mTask = null;
                        deliverResult(data);
                    }
                }
            });
        }
    }
}

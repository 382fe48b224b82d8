// Stand-in for the Android support library v4 (android.support.v4.app.LoaderManager), written from this project's
// callers (Fragment.getLoaderManager().restartLoader(...)). Loaders run while their fragment is started: a loader
// created before that starts when the fragment starts; they are stopped with it and reset when it is destroyed.
// onLoadFinished is called on the main thread, once per new result.
package android.support.v4.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.HashMap;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final HashMap<Integer, LoaderInfo<?>> mLoaders = new HashMap<>();
    private boolean mStarted;

    LoaderManager(boolean started) {
        mStarted = started;
    }

    /** Drops the loader and callbacks held for {@code id} and runs a fresh load (now if started, else on start). */
    public <D> Loader<D> restartLoader(final int id, final Bundle args, final LoaderCallbacks<D> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // called from a worker thread (e.g. a WebView JavaScript bridge): do it on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    restartLoader(id, args, callback);
                }
            });
            return null;
        }
        LoaderInfo<?> old = mLoaders.remove(id);
        if (old != null) old.destroy();
        LoaderInfo<D> info = new LoaderInfo<>(id, callback, callback.onCreateLoader(id, args));
        mLoaders.put(id, info);
        if (mStarted) info.start();
        return info.mLoader;
    }

    void doStart() {
        mStarted = true;
        for (LoaderInfo<?> info : new ArrayList<>(mLoaders.values())) info.start();
    }

    void doStop() {
        mStarted = false;
        for (LoaderInfo<?> info : new ArrayList<>(mLoaders.values())) info.stop();
    }

    void doDestroy() {
        ArrayList<LoaderInfo<?>> infos = new ArrayList<>(mLoaders.values());
        mLoaders.clear();
        for (LoaderInfo<?> info : infos) info.destroy();
    }

    private static final class LoaderInfo<D> implements Loader.OnLoadCompleteListener<D> {
        final int mId;
        final LoaderCallbacks<D> mCallbacks;
        final Loader<D> mLoader;
        boolean mStarted, mDestroyed, mRegistered, mHaveData;
        D mData;

        LoaderInfo(int id, LoaderCallbacks<D> callbacks, Loader<D> loader) {
            mId = id;
            mCallbacks = callbacks;
            mLoader = loader;
        }

        void start() {
            if (mStarted || mDestroyed) return;
            mStarted = true;
            if (!mRegistered) {
                mLoader.registerListener(mId, this);
                mRegistered = true;
            }
            mLoader.startLoading();
        }

        void stop() {
            if (!mStarted) return;
            mStarted = false;
            mLoader.stopLoading();
        }

        void destroy() {
            mDestroyed = true;
            mStarted = false;
            if (mHaveData) mCallbacks.onLoaderReset(mLoader);
            if (mRegistered) mLoader.unregisterListener(this);
            mLoader.reset();
        }

        @Override
        public void onLoadComplete(Loader<D> loader, D data) {
            if (mDestroyed || !mStarted) return;
            if (mHaveData && mData == data) return;
            mData = data;
            mHaveData = true;
            mCallbacks.onLoadFinished(loader, data);
        }
    }
}

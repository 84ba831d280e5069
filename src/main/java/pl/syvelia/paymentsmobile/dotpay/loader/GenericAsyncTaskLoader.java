/*
 * Gives AsyncTaskLoader subclasses a shared lifecycle for AsyncResult values. The last delivered
 * result is cached in mResult, handed back at once when loading restarts, and dropped on reset.
 * Subclasses supply only loadInBackground and may override onReleaseResources, which receives
 * results that are canceled, delivered or reset.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Provide a general interface for AsyncTaskLoader
 *
 */
public abstract class GenericAsyncTaskLoader<D, E> extends AsyncTaskLoader<AsyncResult<D, E>> {

    /**
     * Last results obtained from overrided methods
     */
    protected AsyncResult<D, E> mResult;

    /**
     * Default constructor
     *
     * @param context application context
     */
    public GenericAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(AsyncResult<D, E> data) {
        if (isReset()) {
            if (data != null) {
                onReleaseResources(data);
            }
        }

        // The result is cached even when the loader is not started, so onStartLoading can deliver
        // it later.
        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (data != null) {
            onReleaseResources(data);
        }
    }

    @Override
    public void onCanceled(AsyncResult<D, E> data) {
        super.onCanceled(data);
        onReleaseResources(data);
    }

    protected void onReleaseResources(AsyncResult<D, E> data) {
    }


    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();

        if (mResult != null) {
            onReleaseResources(mResult);
            mResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }
        // A fresh load runs when nothing is cached or the content was flagged as changed;
        // otherwise only the cached result is delivered.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

}

package pl.raldeza.androidmobill.util;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The two schedulers the use cases put their requests on: network and database work runs on the io
 * pool, results come back on the Android main thread.
 */
public class MyScheduler {

    public static Scheduler getScheduler() {
        // io is a growing pool suited to blocking calls.
        return Schedulers.io();
    }

    public static Scheduler getMainThreadScheduler() {
        // Views may only be touched on this thread.
        return AndroidSchedulers.mainThread();
    }
}

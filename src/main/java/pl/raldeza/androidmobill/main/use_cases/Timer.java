/*
 * Emits 0, 1, 2 and so on, one second apart and starting after one second, subscribing on the io
 * scheduler and delivering on the Android main thread.
 */
package pl.raldeza.androidmobill.main.use_cases;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Timer {
    public static Observable getTimerObservable(){
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

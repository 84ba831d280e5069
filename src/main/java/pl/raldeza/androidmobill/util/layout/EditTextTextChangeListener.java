/*
 * Wraps RxBinding's text-change events for an EditText in an Observable delivered on MyScheduler's
 * main-thread scheduler. A positive debouce time in milliseconds adds a debounce, so only the last
 * event of a burst arrives, after input pauses that long.
 */
package pl.raldeza.androidmobill.util.layout;

import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import pl.raldeza.androidmobill.util.MyScheduler;

import rx.Observable;

public class EditTextTextChangeListener {

    public static Observable getObservable(EditText editText, int debouceTime) {
        if (debouceTime > 0) {
            return RxTextView.textChangeEvents(editText)
                    .debounce(debouceTime, TimeUnit.MILLISECONDS)
                    .observeOn(MyScheduler.getMainThreadScheduler());
        } else {
            return RxTextView.textChangeEvents(editText)
                    .observeOn(MyScheduler.getMainThreadScheduler());
        }
    }

}

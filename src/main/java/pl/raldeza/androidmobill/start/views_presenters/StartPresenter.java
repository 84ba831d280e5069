/*
 * Presenter for the start screen. It keeps the activity given to its constructor by injection, and
 * start has an empty body.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import javax.inject.Inject;

public class StartPresenter implements StartContract.Presenter {

    private final StartActivity startActivity;

    @Inject
    public StartPresenter(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void start() {

    }
}

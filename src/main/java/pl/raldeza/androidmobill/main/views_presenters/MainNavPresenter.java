/*
 * Presenter built by injection from a MainNavActivity, which it keeps in a final field. Its
 * start() method has an empty body.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import javax.inject.Inject;

public class MainNavPresenter implements MainNavContract.Presenter {

    private final MainNavActivity mainNavActivity;

    @Inject
    public MainNavPresenter(MainNavActivity mainNavActivity) {
        this.mainNavActivity = mainNavActivity;
    }


    @Override
    public void start() {

    }
}

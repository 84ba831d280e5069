/*
 * Empty view and presenter interfaces that pair the car list screen with its presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import pl.raldeza.androidmobill.BasePresenter;

public class CarListContract {
    interface View {
    }

    interface Presenter extends BasePresenter {

    }
}

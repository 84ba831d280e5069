/*
 * Pairs the add-car view callback with the presenter request, which takes a car name and a
 * registration number.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import pl.raldeza.androidmobill.BasePresenter;

public class AddCarContract {

    interface View {

        void onCarAdded();
    }

    interface Presenter extends BasePresenter {
        void addCar(String carName, String carNumber);
    }

}

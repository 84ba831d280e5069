/*
 * Pairs the parking settings presenter and view interfaces, which declare no methods of their own.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import pl.raldeza.androidmobill.BasePresenter;

public class ParkingSettingsContract {

    interface Presenter extends BasePresenter {

    }

    interface View {

    }
}

/*
 * Pairs empty view and presenter interfaces for this screen; Presenter only inherits
 * BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import pl.raldeza.androidmobill.BasePresenter;

public class ParkingAlarmSettingsContract {
    interface View{

    }

    interface Presenter extends BasePresenter{


    }
}

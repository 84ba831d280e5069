/*
 * Groups the on-time screen's View and Presenter interfaces; neither declares methods of its own.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import pl.raldeza.androidmobill.BasePresenter;

public class ParkingTimerOnTimeContract {

    interface View {

    }

    interface Presenter extends BasePresenter {

    }
}

/*
 * A fragment-scoped Dagger component that uses ParkingTimerOnCashAmountPresenterModule to inject a
 * ParkingTimerOnCashAmountFragment's members.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = ParkingTimerOnCashAmountPresenterModule.class)
public interface ParkingTimerOnCashAmountComponent {
    void inject(ParkingTimerOnCashAmountFragment fragment);
}

/*
 * Supplies the fragment by calling the module's provider method on every get. Because that method
 * carries no Nullable mark, get throws a NullPointerException if the module holds a null fragment.
 * create is a plain wrapper over the constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ParkingTimerOnCashAmountPresenterModule_ProvideParkingTimerOnCashAmountFragmentFactory implements Factory<ParkingTimerOnCashAmountFragment> {
  private final ParkingTimerOnCashAmountPresenterModule module;

  public ParkingTimerOnCashAmountPresenterModule_ProvideParkingTimerOnCashAmountFragmentFactory(ParkingTimerOnCashAmountPresenterModule module) {  
    this.module = module;
  }

  @Override
  public ParkingTimerOnCashAmountFragment get() {  
    return Preconditions.checkNotNull(module.provideParkingTimerOnCashAmountFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParkingTimerOnCashAmountFragment> create(ParkingTimerOnCashAmountPresenterModule module) {  
    return new ParkingTimerOnCashAmountPresenterModule_ProvideParkingTimerOnCashAmountFragmentFactory(module);
  }
}

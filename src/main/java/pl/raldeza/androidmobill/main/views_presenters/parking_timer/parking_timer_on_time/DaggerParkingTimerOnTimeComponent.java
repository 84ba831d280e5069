/*
 * Injects the on-time fragment's presenter. The builder requires the presenter module. initialize
 * chains the providers in dependency order: the module's fragment factory feeds the presenter
 * factory, which feeds the members injector used by inject. No provider is cached, so each inject
 * call builds a new presenter around the module's fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerParkingTimerOnTimeComponent implements ParkingTimerOnTimeComponent {
  private Provider<ParkingTimerOnTimeFragment> provideParkingTimerOnTimeFragmentProvider;

  private Provider<ParkingTimerOnTimePresenter> parkingTimerOnTimePresenterProvider;

  private MembersInjector<ParkingTimerOnTimeFragment> parkingTimerOnTimeFragmentMembersInjector;

  private DaggerParkingTimerOnTimeComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters because each provider is built from the field assigned just before it.
   * Reordering would hand a still-null field to the next factory.
   */
  private void initialize(final Builder builder) {  
    this.provideParkingTimerOnTimeFragmentProvider = ParkingTimerOnTimePresenterModule_ProvideParkingTimerOnTimeFragmentFactory.create(builder.parkingTimerOnTimePresenterModule);

    this.parkingTimerOnTimePresenterProvider = ParkingTimerOnTimePresenter_Factory.create(provideParkingTimerOnTimeFragmentProvider);

    this.parkingTimerOnTimeFragmentMembersInjector = ParkingTimerOnTimeFragment_MembersInjector.create(parkingTimerOnTimePresenterProvider);
  }

  @Override
  public void inject(ParkingTimerOnTimeFragment fragment) {  
    parkingTimerOnTimeFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ParkingTimerOnTimePresenterModule parkingTimerOnTimePresenterModule;

    private Builder() {  
    }

    public ParkingTimerOnTimeComponent build() {  
      // A missing module fails at build time with the module's class name, rather than at the
      // first inject.
      if (parkingTimerOnTimePresenterModule == null) {
        throw new IllegalStateException(ParkingTimerOnTimePresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerParkingTimerOnTimeComponent(this);
    }

    public Builder parkingTimerOnTimePresenterModule(ParkingTimerOnTimePresenterModule parkingTimerOnTimePresenterModule) {  
      // A null module is rejected here, so build sees null only when this setter was never called.
      this.parkingTimerOnTimePresenterModule = Preconditions.checkNotNull(parkingTimerOnTimePresenterModule);
      return this;
    }
  }
}

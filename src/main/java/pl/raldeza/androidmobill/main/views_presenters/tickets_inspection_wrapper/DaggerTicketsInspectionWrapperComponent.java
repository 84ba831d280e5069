/*
 * Builds the object graph for the tickets inspection wrapper screen. A Builder collects the one
 * required module, and the private constructor chains three providers in initialize. inject then
 * hands a fragment to the members injector, which sets the fragment's presenter field. The
 * fragment given to the module passes through the fragment provider and the presenter factory, so
 * the presenter injected back into a fragment holds the fragment the module was built with.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTicketsInspectionWrapperComponent implements TicketsInspectionWrapperComponent {
  private Provider<TicketsInspectionWrapperFragment>
      provideTicketsInspectionWrapperFragmentProvider;

  private Provider<TicketsInspectionWrapperPresenter> ticketsInspectionWrapperPresenterProvider;

  private MembersInjector<TicketsInspectionWrapperFragment>
      ticketsInspectionWrapperFragmentMembersInjector;

  private DaggerTicketsInspectionWrapperComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is created from the one built before it, so moving a step up
   * would pass a still-null field to create and fail later on get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideTicketsInspectionWrapperFragmentProvider =
        TicketsInspectionWrapperPresenterModule_ProvideTicketsInspectionWrapperFragmentFactory
            .create(builder.ticketsInspectionWrapperPresenterModule);

    this.ticketsInspectionWrapperPresenterProvider =
        TicketsInspectionWrapperPresenter_Factory.create(
            provideTicketsInspectionWrapperFragmentProvider);

    this.ticketsInspectionWrapperFragmentMembersInjector =
        TicketsInspectionWrapperFragment_MembersInjector.create(
            ticketsInspectionWrapperPresenterProvider);
  }

  @Override
  public void inject(TicketsInspectionWrapperFragment fragment) {
    ticketsInspectionWrapperFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private TicketsInspectionWrapperPresenterModule ticketsInspectionWrapperPresenterModule;

    private Builder() {}

    public TicketsInspectionWrapperComponent build() {
      // A missing module is reported when build is called, not as a null pointer later during
      // inject.
      if (ticketsInspectionWrapperPresenterModule == null) {
        throw new IllegalStateException(
            TicketsInspectionWrapperPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTicketsInspectionWrapperComponent(this);
    }

    public Builder ticketsInspectionWrapperPresenterModule(
        TicketsInspectionWrapperPresenterModule ticketsInspectionWrapperPresenterModule) {
      // Null is rejected here, so build throws only when this setter was never called.
      this.ticketsInspectionWrapperPresenterModule =
          Preconditions.checkNotNull(ticketsInspectionWrapperPresenterModule);
      return this;
    }
  }
}

/*
 * Builds the object graph for the regulations wrapper screen. The builder takes a presenter module
 * that holds the fragment. initialize then chains three providers: the fragment provider feeds the
 * presenter factory, which in turn feeds the members injector. inject passes a fragment to that
 * injector, which assigns a presenter to its field. A module must be given to the builder before
 * build, or build throws IllegalStateException.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegulationsWrapperComponent implements RegulationsWrapperComponent {
  private Provider<RegulationsWrapperFragment> provideRegulationsWrapperFragmentProvider;

  private Provider<RegulationsWrapperPresenter> regulationsWrapperPresenterProvider;

  private MembersInjector<RegulationsWrapperFragment> regulationsWrapperFragmentMembersInjector;

  private DaggerRegulationsWrapperComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters because each provider is built from the one assigned just before it.
   * Reordering would pass a still-null field into the next create call.
   */
  private void initialize(final Builder builder) {

    this.provideRegulationsWrapperFragmentProvider =
        RegulationsWrapperPresenterModule_ProvideRegulationsWrapperFragmentFactory.create(
            builder.regulationsWrapperPresenterModule);

    this.regulationsWrapperPresenterProvider =
        RegulationsWrapperPresenter_Factory.create(provideRegulationsWrapperFragmentProvider);

    this.regulationsWrapperFragmentMembersInjector =
        RegulationsWrapperFragment_MembersInjector.create(regulationsWrapperPresenterProvider);
  }

  @Override
  public void inject(RegulationsWrapperFragment regulationsWrapperFragment) {
    regulationsWrapperFragmentMembersInjector.injectMembers(regulationsWrapperFragment);
  }

  public static final class Builder {
    private RegulationsWrapperPresenterModule regulationsWrapperPresenterModule;

    private Builder() {
    }

    public RegulationsWrapperComponent build() {
      if (regulationsWrapperPresenterModule == null) {
        throw new IllegalStateException(
            RegulationsWrapperPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegulationsWrapperComponent(this);
    }

    public Builder regulationsWrapperPresenterModule(
        RegulationsWrapperPresenterModule regulationsWrapperPresenterModule) {
      this.regulationsWrapperPresenterModule =
          Preconditions.checkNotNull(regulationsWrapperPresenterModule);
      return this;
    }
  }
}

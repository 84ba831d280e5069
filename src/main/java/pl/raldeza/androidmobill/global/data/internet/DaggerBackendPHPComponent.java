/*
 * Implements BackendPHPComponent by wiring Dagger providers. The builder supplies a
 * BackendPHPModule, initialize wraps the module's Retrofit factory in a caching provider, and one
 * members injector per use case is built on top of that provider. Each inject call hands the use
 * case to its injector, which reads Retrofit from the provider. Every use case injected through
 * one component instance therefore sees the same Retrofit, while a component built separately
 * keeps its own cache.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.use_cases.CreateOrder;
import pl.raldeza.androidmobill.main.use_cases.CreateOrder_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.payment.CreateOrderAndMakePayment;
import pl.raldeza.androidmobill.main.use_cases.payment.CreateOrderAndMakePayment_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.CheckPointOfSale;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.CheckPointOfSale_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetCompanies;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetCompanies_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTickets;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTickets_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerBackendPHPComponent implements BackendPHPComponent {
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * There is one injector per use-case type, and each holds the Retrofit provider rather than a
   * Retrofit, so nothing is built until an inject call needs it.
   */
  private MembersInjector<CreateOrder> createOrderMembersInjector;

  private MembersInjector<GetSoldTickets> getSoldTicketsMembersInjector;

  private MembersInjector<CreateOrderAndMakePayment> createOrderAndMakePaymentMembersInjector;

  private MembersInjector<GetPointOfSale> getPointOfSaleMembersInjector;

  private MembersInjector<GetCompanies> getCompaniesMembersInjector;

  private MembersInjector<CheckPointOfSale> checkPointOfSaleMembersInjector;

  /**
   * The constructor is private, so instances come only from Builder.build, which guarantees a
   * non-null module before initialize runs.
   */
  private DaggerBackendPHPComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * This is a shortcut for builder().build(), meaning a component with a default BackendPHPModule.
   */
  public static BackendPHPComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This must be assigned before the injectors below, because each injector captures the field's
    // value when it is created; reordering would hand them null.
    this.provideRetrofitProvider =
        DoubleCheck.provider(BackendPHPModule_ProvideRetrofitFactory.create(builder.backendPHPModule));

    this.createOrderMembersInjector = CreateOrder_MembersInjector.create(provideRetrofitProvider);

    this.getSoldTicketsMembersInjector = GetSoldTickets_MembersInjector.create(provideRetrofitProvider);

    this.createOrderAndMakePaymentMembersInjector =
        CreateOrderAndMakePayment_MembersInjector.create(provideRetrofitProvider);

    this.getPointOfSaleMembersInjector = GetPointOfSale_MembersInjector.create(provideRetrofitProvider);

    this.getCompaniesMembersInjector = GetCompanies_MembersInjector.create(provideRetrofitProvider);

    this.checkPointOfSaleMembersInjector = CheckPointOfSale_MembersInjector.create(provideRetrofitProvider);
  }

  @Override
  public void inject(CreateOrder createOrder) {
    createOrderMembersInjector.injectMembers(createOrder);
  }

  @Override
  public void inject(GetSoldTickets useCase) {
    getSoldTicketsMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(CreateOrderAndMakePayment createOrderAndMakePayment) {
    createOrderAndMakePaymentMembersInjector.injectMembers(createOrderAndMakePayment);
  }

  @Override
  public void inject(GetPointOfSale useCase) {
    getPointOfSaleMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(GetCompanies useCase) {
    getCompaniesMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(CheckPointOfSale checkPointOfSale) {
    checkPointOfSaleMembersInjector.injectMembers(checkPointOfSale);
  }

  public static final class Builder {
    private BackendPHPModule backendPHPModule;

    private Builder() {}

    /**
     * It falls back to new BackendPHPModule() when no module was set, so builder().build() and
     * create() behave the same.
     */
    public BackendPHPComponent build() {
      if (backendPHPModule == null) {
       this.backendPHPModule = new BackendPHPModule();
      }
      return new DaggerBackendPHPComponent(this);
    }

    public Builder backendPHPModule(BackendPHPModule backendPHPModule) {
      // A null module is rejected here with a NullPointerException instead of being replaced by
      // the default later in build.
      this.backendPHPModule = Preconditions.checkNotNull(backendPHPModule);
      return this;
    }
  }
}

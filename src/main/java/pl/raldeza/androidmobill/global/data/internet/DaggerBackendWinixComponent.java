/*
 * Builds a Dagger component that hands one shared Retrofit instance to the injected members of
 * each use-case class it lists. A caller obtains it through builder() or create(); build()
 * supplies a default BackendWinixModule when none was set, then the private constructor runs
 * initialize. initialize first wraps the module's Retrofit factory in DoubleCheck, then creates
 * one MembersInjector per use case, each holding that same provider. Each inject overload forwards
 * an already constructed object to its injector, so the object must exist before injection and
 * receives its Retrofit only when inject is called.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.global.use_cases.LogOut;
import pl.raldeza.androidmobill.global.use_cases.LogOut_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.CreateCar;
import pl.raldeza.androidmobill.main.use_cases.CreateCar_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.DeleteCar;
import pl.raldeza.androidmobill.main.use_cases.DeleteCar_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.GetCars;
import pl.raldeza.androidmobill.main.use_cases.GetCars_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.RefreshToken;
import pl.raldeza.androidmobill.main.use_cases.RefreshToken_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.UpdateCar;
import pl.raldeza.androidmobill.main.use_cases.UpdateCar_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.UpdateUserSettings;
import pl.raldeza.androidmobill.main.use_cases.UpdateUserSettings_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.events.GetEvents;
import pl.raldeza.androidmobill.main.use_cases.events.GetEvents_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.events.GetTypes;
import pl.raldeza.androidmobill.main.use_cases.events.GetTypes_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.events.backend.AddBackendEventToFavourited;
import pl.raldeza.androidmobill.main.use_cases.events.backend.AddBackendEventToFavourited_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.events.backend.DeleteBackendEventFromFavourited;
import pl.raldeza.androidmobill.main.use_cases.events.backend.DeleteBackendEventFromFavourited_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.events.backend.GetBackendEvents;
import pl.raldeza.androidmobill.main.use_cases.events.backend.GetBackendEvents_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.regulations.AcceptRegulation;
import pl.raldeza.androidmobill.main.use_cases.regulations.AcceptRegulation_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulation;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulation_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulations;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulations_MembersInjector;
import pl.raldeza.androidmobill.start.use_cases.ConfirmPhoneNumber;
import pl.raldeza.androidmobill.start.use_cases.ConfirmPhoneNumber_MembersInjector;
import pl.raldeza.androidmobill.start.use_cases.ForgotPassword;
import pl.raldeza.androidmobill.start.use_cases.ForgotPassword_MembersInjector;
import pl.raldeza.androidmobill.start.use_cases.LogIn;
import pl.raldeza.androidmobill.start.use_cases.LogIn_MembersInjector;
import pl.raldeza.androidmobill.start.use_cases.RegisterNewUser;
import pl.raldeza.androidmobill.start.use_cases.RegisterNewUser_MembersInjector;

import retrofit2.Retrofit;

/**
 * Implements BackendWinixComponent; each inject overload there must have a matching injector field
 * here, assigned in initialize.
 */
public final class DaggerBackendWinixComponent implements BackendWinixComponent {
  /**
   * Every MembersInjector field is assigned once in initialize and never changes afterwards; the
   * inject overload for the same type reads it.
   */
  private MembersInjector<GetTypes> getTypesMembersInjector;

  /**
   * Memoised by DoubleCheck, so all use cases injected through one component instance get the same
   * Retrofit, created on the first request; two separately built components create two Retrofit
   * instances.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private MembersInjector<GetEvents> getEventsMembersInjector;

  private MembersInjector<GetBackendEvents> getBackendEventsMembersInjector;

  private MembersInjector<DeleteBackendEventFromFavourited>
      deleteBackendEventFromFavouritedMembersInjector;

  private MembersInjector<AddBackendEventToFavourited> addBackendEventToFavouritedMembersInjector;

  private MembersInjector<RegisterNewUser> registerNewUserMembersInjector;

  private MembersInjector<ForgotPassword> forgotPasswordMembersInjector;

  private MembersInjector<LogIn> logInMembersInjector;

  private MembersInjector<LogOut> logOutMembersInjector;

  private MembersInjector<RefreshToken> refreshTokenMembersInjector;

  private MembersInjector<ConfirmPhoneNumber> confirmPhoneNumberMembersInjector;

  private MembersInjector<UpdateUserSettings> updateUserSettingsMembersInjector;

  private MembersInjector<GetCars> getCarsMembersInjector;

  private MembersInjector<CreateCar> createCarMembersInjector;

  private MembersInjector<UpdateCar> updateCarMembersInjector;

  private MembersInjector<DeleteCar> deleteCarMembersInjector;

  private MembersInjector<GetRegulations> getRegulationsMembersInjector;

  private MembersInjector<GetRegulation> getRegulationMembersInjector;

  private MembersInjector<AcceptRegulation> acceptRegulationMembersInjector;

  /**
   * Private so the only way in is Builder.build, which guarantees a non-null module before
   * initialize reads it.
   */
  private DaggerBackendWinixComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component that uses a default-constructed BackendWinixModule.
   */
  public static BackendWinixComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must run before any injector is created, because each injector captures this provider; if it
    // were still null, injectMembers would fail when it asked the provider for Retrofit.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            BackendWinixModule_ProvideRetrofitFactory.create(builder.backendWinixModule));

    // All injectors below receive the same provider object. To add a use case, add a field, assign
    // it here after the provider, and add an inject override that delegates to it.
    this.getTypesMembersInjector = GetTypes_MembersInjector.create(provideRetrofitProvider);

    this.getEventsMembersInjector = GetEvents_MembersInjector.create(provideRetrofitProvider);

    this.getBackendEventsMembersInjector =
        GetBackendEvents_MembersInjector.create(provideRetrofitProvider);

    this.deleteBackendEventFromFavouritedMembersInjector =
        DeleteBackendEventFromFavourited_MembersInjector.create(provideRetrofitProvider);

    this.addBackendEventToFavouritedMembersInjector =
        AddBackendEventToFavourited_MembersInjector.create(provideRetrofitProvider);

    // The registration and session use cases get the same Retrofit as the event use cases; nothing
    // here picks a different base URL per use case.
    this.registerNewUserMembersInjector =
        RegisterNewUser_MembersInjector.create(provideRetrofitProvider);

    this.forgotPasswordMembersInjector =
        ForgotPassword_MembersInjector.create(provideRetrofitProvider);

    this.logInMembersInjector = LogIn_MembersInjector.create(provideRetrofitProvider);

    this.logOutMembersInjector = LogOut_MembersInjector.create(provideRetrofitProvider);

    this.refreshTokenMembersInjector = RefreshToken_MembersInjector.create(provideRetrofitProvider);

    this.confirmPhoneNumberMembersInjector =
        ConfirmPhoneNumber_MembersInjector.create(provideRetrofitProvider);

    this.updateUserSettingsMembersInjector =
        UpdateUserSettings_MembersInjector.create(provideRetrofitProvider);

    // The car use cases share this provider too, so they use whatever base URL and client the
    // module's Retrofit was configured with.
    this.getCarsMembersInjector = GetCars_MembersInjector.create(provideRetrofitProvider);

    this.createCarMembersInjector = CreateCar_MembersInjector.create(provideRetrofitProvider);

    this.updateCarMembersInjector = UpdateCar_MembersInjector.create(provideRetrofitProvider);

    this.deleteCarMembersInjector = DeleteCar_MembersInjector.create(provideRetrofitProvider);

    // The regulation use cases complete the set; each inject overload below maps one-to-one onto
    // these assignments.
    this.getRegulationsMembersInjector =
        GetRegulations_MembersInjector.create(provideRetrofitProvider);

    this.getRegulationMembersInjector =
        GetRegulation_MembersInjector.create(provideRetrofitProvider);

    this.acceptRegulationMembersInjector =
        AcceptRegulation_MembersInjector.create(provideRetrofitProvider);
  }

  /**
   * Does not create a GetTypes; it fills the members of the instance passed in. The first inject
   * call on this component also triggers creation of the shared Retrofit.
   */
  @Override
  public void inject(GetTypes getTypes) {
    getTypesMembersInjector.injectMembers(getTypes);
  }

  @Override
  public void inject(GetEvents getEvents) {
    getEventsMembersInjector.injectMembers(getEvents);
  }

  @Override
  public void inject(GetBackendEvents getBackendEvents) {
    getBackendEventsMembersInjector.injectMembers(getBackendEvents);
  }

  @Override
  public void inject(DeleteBackendEventFromFavourited deleteBackendEventFromFavourited) {
    deleteBackendEventFromFavouritedMembersInjector.injectMembers(deleteBackendEventFromFavourited);
  }

  @Override
  public void inject(AddBackendEventToFavourited addBackendEventToFavourited) {
    addBackendEventToFavouritedMembersInjector.injectMembers(addBackendEventToFavourited);
  }

  @Override
  public void inject(RegisterNewUser registerNewUser) {
    registerNewUserMembersInjector.injectMembers(registerNewUser);
  }

  @Override
  public void inject(ForgotPassword forgotPassword) {
    forgotPasswordMembersInjector.injectMembers(forgotPassword);
  }

  /**
   * Works the same way as the other overloads; the Retrofit given to LogIn is the same instance
   * given to LogOut and RefreshToken on this component.
   */
  @Override
  public void inject(LogIn logIn) {
    logInMembersInjector.injectMembers(logIn);
  }

  @Override
  public void inject(LogOut logOut) {
    logOutMembersInjector.injectMembers(logOut);
  }

  @Override
  public void inject(RefreshToken refreshToken) {
    refreshTokenMembersInjector.injectMembers(refreshToken);
  }

  @Override
  public void inject(ConfirmPhoneNumber confirmPhoneNumber) {
    confirmPhoneNumberMembersInjector.injectMembers(confirmPhoneNumber);
  }

  @Override
  public void inject(UpdateUserSettings updateUserSettings) {
    updateUserSettingsMembersInjector.injectMembers(updateUserSettings);
  }

  @Override
  public void inject(GetCars getCars) {
    getCarsMembersInjector.injectMembers(getCars);
  }

  @Override
  public void inject(CreateCar createCar) {
    createCarMembersInjector.injectMembers(createCar);
  }

  @Override
  public void inject(UpdateCar updateCar) {
    updateCarMembersInjector.injectMembers(updateCar);
  }

  @Override
  public void inject(DeleteCar deleteCar) {
    deleteCarMembersInjector.injectMembers(deleteCar);
  }

  @Override
  public void inject(GetRegulations getRegulations) {
    getRegulationsMembersInjector.injectMembers(getRegulations);
  }

  @Override
  public void inject(GetRegulation getRegulation) {
    getRegulationMembersInjector.injectMembers(getRegulation);
  }

  /**
   * Last of the overloads; an object injected twice simply receives the same memoised Retrofit
   * again.
   */
  @Override
  public void inject(AcceptRegulation acceptRegulation) {
    acceptRegulationMembersInjector.injectMembers(acceptRegulation);
  }

  /**
   * Holds the optional module until build(); a Builder can only be obtained through builder().
   */
  public static final class Builder {
    private BackendWinixModule backendWinixModule;

    private Builder() {}

    /**
     * Falls back to a new BackendWinixModule only when none was set; a module passed in earlier is
     * kept.
     */
    public BackendWinixComponent build() {
      if (backendWinixModule == null) {
        this.backendWinixModule = new BackendWinixModule();
      }
      return new DaggerBackendWinixComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so an explicit null never
     * reaches build(); calling this twice keeps the last module.
     */
    public Builder backendWinixModule(BackendWinixModule backendWinixModule) {
      this.backendWinixModule = Preconditions.checkNotNull(backendWinixModule);
      return this;
    }
  }
}

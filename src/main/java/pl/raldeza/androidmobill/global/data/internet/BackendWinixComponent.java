/*
 * Dagger component that holds the bindings of BackendWinixModule and injects the largest group of
 * use cases. These are the sign-in, registration, phone-confirmation and password-reset use cases
 * from the start package, the car, token, settings, events and regulations use cases from the main
 * package, and logging out from the global package. Each use case gets its members only through
 * its own overload, so a new use case needs a new method here before it can be injected.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.global.use_cases.LogOut;
import pl.raldeza.androidmobill.main.use_cases.CreateCar;
import pl.raldeza.androidmobill.main.use_cases.DeleteCar;
import pl.raldeza.androidmobill.main.use_cases.GetCars;
import pl.raldeza.androidmobill.main.use_cases.RefreshToken;
import pl.raldeza.androidmobill.main.use_cases.UpdateCar;
import pl.raldeza.androidmobill.main.use_cases.UpdateUserSettings;
import pl.raldeza.androidmobill.main.use_cases.events.GetEvents;
import pl.raldeza.androidmobill.main.use_cases.events.GetTypes;
import pl.raldeza.androidmobill.main.use_cases.events.backend.AddBackendEventToFavourited;
import pl.raldeza.androidmobill.main.use_cases.events.backend.DeleteBackendEventFromFavourited;
import pl.raldeza.androidmobill.main.use_cases.events.backend.GetBackendEvents;
import pl.raldeza.androidmobill.main.use_cases.regulations.AcceptRegulation;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulation;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulations;
import pl.raldeza.androidmobill.start.use_cases.ConfirmPhoneNumber;
import pl.raldeza.androidmobill.start.use_cases.ForgotPassword;
import pl.raldeza.androidmobill.start.use_cases.LogIn;
import pl.raldeza.androidmobill.start.use_cases.RegisterNewUser;

@Singleton
@Component(modules = {BackendWinixModule.class})
public interface BackendWinixComponent {
    void inject(GetCars useCase);
    void inject(UpdateCar useCase);
    void inject(DeleteCar useCase);
    void inject(RefreshToken useCase);
    void inject(CreateCar useCase);
    void inject(LogIn useCase);
    void inject(RegisterNewUser useCase);
    void inject(ConfirmPhoneNumber useCase);
    void inject(AddBackendEventToFavourited useCase);
    void inject(DeleteBackendEventFromFavourited useCase);
    void inject(GetEvents useCase);
    void inject(GetTypes useCase);
    void inject(GetBackendEvents useCase);
    void inject(AcceptRegulation useCase);
    void inject(GetRegulation useCase);
    void inject(GetRegulations useCase);
    void inject(ForgotPassword useCase);
    void inject(LogOut useCase);
    void inject(UpdateUserSettings useCase);

}

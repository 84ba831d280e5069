/*
 * Sends a new car to the backend through the CreateCar use case. On success it stores the returned
 * car locally and tells the fragment to close. Failures and thrown errors both go to
 * onCarAddingFailure, and a login requirement goes to needToLogin. The success and failure paths
 * check getContext first, so a detached fragment isn't called.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsCreateCar;
import pl.raldeza.androidmobill.global.data.internet.response.cars.ResponseCar;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.use_cases.CreateCar;

public class AddCarPresenter implements AddCarContract.Presenter {

    private AddCarFragment addCarFragment;

    @Inject
    public AddCarPresenter(AddCarFragment addCarFragment) {
        this.addCarFragment = addCarFragment;
    }

    @Override
    public void start() {
    }

    @Override
    public void addCar(String carName, String carNumber) {
        // This Car only carries the typed values into the request parameters.
        addCarToBackend(new Car(carName, carNumber));
    }

    private void addCarToBackend(Car car) {
        CreateCar createCar = new CreateCar(new CreateCar.OnUseCaseInteractionListener() {
            @Override
            public void onCreateCarThrowable(Throwable throwable) {
                if (addCarFragment.getContext() != null)
                    addCarFragment.onCarAddingFailure();
            }

            @Override
            public void onCreateCarNeedToLogin() {
                addCarFragment.needToLogin();
            }

            @Override
            public void onCreateCarFailure(String message) {
                if (addCarFragment.getContext() != null)
                    addCarFragment.onCarAddingFailure();
            }

            @Override
            public void onCreateCarSuccess(ResponseCar responseCar) {
                // Rebuilds the car from the server response, so the id and the parking fields come
                // from the backend; the last argument is passed as -1L.
                Car car = new Car(responseCar.getCar().getCarId(),
                        responseCar.getCar().getName(),
                        responseCar.getCar().getRegistrationNumber(),
                        responseCar.getCar().getParking_start(),
                        responseCar.getCar().getParkingEnd(),
                        responseCar.getCar().getParkingType(),
                        -1L);
                addCarToDb(car);
            }
        });
        // The parameters take the registration number first, then the name.
        createCar.execute(new ParamsCreateCar(
                car.getCarNumber(),
                car.getName()));
    }

    private void addCarToDb(Car car) {
        // Stores the car under the email of the user read from preferences, then notifies the
        // fragment.
        car.addToDatabase(User.newInstanceFromPreferences().email);
        if (addCarFragment.getContext() != null)
            addCarFragment.onCarAdded();
    }

}

/*
 * Refreshes the user's cars from the backend, copies them into the local database, and then tells
 * the fragment to reload from it. loadCars stores the database manager and runs the GetCars use
 * case. On success, deleteFromDatabase is called on every locally stored car for the user. Then
 * each backend car is saved, with an alarm set when its parking has not yet ended, and
 * loadCarsFromDb is called. Failures are reported through onCarsBackendError or needToLogin.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.response.cars.ResponseCarModel;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.use_cases.GetCars;

public class CarListPresenter implements CarListContract.Presenter {
    private CarListFragment carListFragment;
    /**
     * Null until loadCars supplies it, so loadCars must run before a success callback uses it.
     */
    private DatabaseManager databaseManager;
    private GetCars getCars;

    @Inject
    public CarListPresenter(CarListFragment carListFragment) {
        this.carListFragment = carListFragment;
        this.getCars = new GetCars(new GetCars.OnUseCaseInteractionListener() {
            @Override
            public void onGetCarsThrowable(Throwable t) {
                // Checking getContext means a result that arrives after the fragment has detached
                // does nothing. needToLogin has no such check here, but the fragment checks its
                // own listener.
                if (carListFragment.getContext() != null) {
                    carListFragment.onCarsBackendError();
                }
            }

            @Override
            public void onGetCarsNeedToLogin() {
                carListFragment.needToLogin();
            }

            @Override
            public void onGetCarsFailure(String message) {
                if (carListFragment.getContext() != null) {
                    carListFragment.onCarsBackendError();
                }
            }

            @Override
            public void onGetCarsSuccess(List<ResponseCarModel> responseCarModels) {
                if (carListFragment.getContext() != null) {
                    deleteAllAlarmsAndCars(responseCarModels);
                }
            }
        });
    }

    private void deleteAllAlarmsAndCars(List<ResponseCarModel> responseCarModels) {
        User user = User.newInstanceFromPreferences();
        // The backend cars are saved only inside this callback, after every locally loaded car has
        // gone through deleteFromDatabase.
        databaseManager.loadCars(user.email).subscribe(cars -> {
            for (Car car : cars) {
                car.deleteFromDatabase(carListFragment.getActivity());
            }
            processCars(responseCarModels);
        });
    }

    private void processCars(List<ResponseCarModel> responseCarModels) {
        User user = User.newInstanceFromPreferences();
        for (ResponseCarModel responseCarModel : responseCarModels) {
            Car tmpCar = new Car(responseCarModel.getCarId(), responseCarModel.getName(), responseCarModel.getRegistrationNumber(), responseCarModel.getParking_start(), responseCarModel.getParkingEnd(), responseCarModel.getParkingType());
            // Example: a car whose parking ends now or later gets setAlarmIfRightType. A car with
            // no end date, or with an end date already past, is saved without it.
            if (tmpCar.getParkingEndDate() != null && tmpCar.getParkingEndDate().compareTo(new Date()) >= 0) {
                tmpCar.setAlarmIfRightType(carListFragment.getActivity());
            }
            databaseManager.addCar(tmpCar, user.email);
        }
        // Runs after every backend car has been added, so the fragment reads the full set back
        // from the database.
        carListFragment.loadCarsFromDb();
    }

    void loadCars(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.getCars.execute();
    }

    @Override
    public void start() {

    }
}

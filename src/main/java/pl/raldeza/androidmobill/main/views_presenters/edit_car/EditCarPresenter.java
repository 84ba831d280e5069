/*
 * Runs car update and delete requests for EditCarFragment and sends each result back to it.
 * updateCar and deleteCar each build a one-off use case with an anonymous listener, then execute
 * it with values taken from the Car. Update sends the backend id, number and name; delete sends
 * the backend id alone. Failure, throwable and success callbacks reach the fragment only while it
 * still has a Context, while the need-to-login callback is passed on without that check. start
 * does nothing.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsDeleteCar;
import pl.raldeza.androidmobill.global.data.internet.params.cars.ParamsUpdateCar;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.use_cases.DeleteCar;
import pl.raldeza.androidmobill.main.use_cases.UpdateCar;

public class EditCarPresenter implements EditCarContract.Presenter{

    private EditCarFragment editCarFragment;

    @Inject
    public EditCarPresenter(EditCarFragment editCarFragment){
        this.editCarFragment = editCarFragment;
    }

    @Override
    public void start() {

    }

    void updateCar(Car car) {
        new UpdateCar(new UpdateCar.OnUseCaseInteractionListener() {
            @Override
            public void onUpdateCarThrowable(Throwable throwable) {
                // A null context means the fragment is detached; its handlers call getString and
                // getActivity, which need an attached fragment.
                if(editCarFragment.getContext()!=null) {
                    editCarFragment.onCarUpdateFailed();
                }
            }

            @Override
            public void onUpdateCarNeedToLogin() {
                // No context check here; the fragment's needToLogin checks its own listener
                // instead.
                editCarFragment.needToLogin();
            }

            @Override
            public void onUpdateCarFailure(String message) {
                if(editCarFragment.getContext()!=null) {
                    editCarFragment.onCarUpdateFailed();
                }
            }

            @Override
            public void onUpdateCarSuccess() {
                if(editCarFragment.getContext()!=null) {
                    editCarFragment.onCarUpdated();
                }
            }
        }).execute(new ParamsUpdateCar(
                car.getIdBackend(), car.getCarNumber(), car.getName()
        ));
    }

    void deleteCar(Car car) {
        new DeleteCar(new DeleteCar.OnUseCaseInteractionListener() {
            @Override
            public void onDeleteCarThrowable(Throwable throwable) {
                if(editCarFragment.getContext()!=null){
                    editCarFragment.onCarDeleteFailed();
                }
            }

            @Override
            public void onDeleteCarNeedToLogin() {
                editCarFragment.needToLogin();
            }

            @Override
            public void onDeleteCarFailure(String message) {
                if(editCarFragment.getContext()!=null){
                    editCarFragment.onCarDeleteFailed();
                }
            }

            @Override
            public void onDeleteCarSuccess() {
                if(editCarFragment.getContext()!=null) {
                    editCarFragment.onCarDeleted();
                }
            }
        }).execute(new ParamsDeleteCar(car.getIdBackend()));
    }
}

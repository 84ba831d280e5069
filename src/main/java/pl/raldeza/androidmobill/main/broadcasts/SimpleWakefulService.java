/*
 * Reschedules parking alarms after OnBootWakefulReceiver starts it. It loads the stored user's
 * cars from the injected DatabaseManager and calls setAlarm for each parked one, then releases the
 * wake lock the receiver took.
 */
package pl.raldeza.androidmobill.main.broadcasts;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.models.cars.Car;

public class SimpleWakefulService extends IntentService {

    @Inject
    DatabaseManager databaseManager;

    public SimpleWakefulService() {
        super("SimpleWakefulService");
        // Injecting in the constructor fills databaseManager before onHandleIntent can run.
        injectPresenter();
    }

    private void injectPresenter() {
        MyApplication.getApplication()
                .getDatabaseManagerComponent()
                .inject(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        setAlarmsForCars(intent);
    }

    private void setAlarmsForCars(Intent intent) {
        User user = User.newInstanceFromPreferences();
        databaseManager.loadCars(user.email).subscribe(cars -> {
            for (Car car : cars) {
                // As the car list does: a parking that has ended (or was stopped) gets no alarm.
                if (car.isParked()) {
                    (new ParkingAlarmBroadcastReceiver()).setAlarm(getApplicationContext(), car);
                }
            }
            // Called inside the subscribe callback, so the wake lock is released only after the
            // car list has been handled.
            OnBootWakefulReceiver.completeWakefulIntent(intent);
        });
    }
}

/*
 * Dagger singleton component that exposes the DatabaseManager from DatabaseManagerModule and
 * performs member injection on the wakeful service, Car instances and the regulation dialog
 * fragment.
 */
package pl.raldeza.androidmobill.main.data.database.data;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.main.broadcasts.SimpleWakefulService;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;

@Singleton
@Component(modules = DatabaseManagerModule.class)
public interface DatabaseManagerComponent {

    DatabaseManager exposeDatabaseManager();

    void inject(SimpleWakefulService simpleWakefulService);
    void inject(Car car);
    void inject(RegulationDialogFragment regulationDialogFragment);

}

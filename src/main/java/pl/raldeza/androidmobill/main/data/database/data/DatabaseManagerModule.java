/*
 * Dagger module that supplies one DatabaseManager per component, built from the application
 * context obtained through MyApplication.
 */
package pl.raldeza.androidmobill.main.data.database.data;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.MyApplication;

@Module
public class DatabaseManagerModule {

    @Provides
    @Singleton
    DatabaseManager provideDatabaseManager() {
        return new DatabaseManager(MyApplication.getApplication().getApplicationContext());
    }
}

/*
 * Dagger component that merges BackendRailsModule with DatabaseManagerModule, so the two
 * sold-tickets use cases it injects can get network and database dependencies from one object
 * graph.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerModule;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTicketsAndSaveToDatabase;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.SaveTicketToDatabase;

@Singleton
@Component(modules = {BackendRailsModule.class, DatabaseManagerModule.class})
public interface BackendRailsAndSQLiteComponent {
    void inject(GetSoldTicketsAndSaveToDatabase useCase);
    void inject(SaveTicketToDatabase useCase);
}

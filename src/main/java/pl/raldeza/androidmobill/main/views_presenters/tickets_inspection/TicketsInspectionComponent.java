/*
 * Declares a fragment-scoped component that takes the database manager from
 * DatabaseManagerComponent and the fragment from the presenter module; inject fills a fragment's
 * fields.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import dagger.Component;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(dependencies = DatabaseManagerComponent.class, modules = TicketsInspectionPresenterModule.class)
public interface TicketsInspectionComponent {
    void inject(TicketsInspectionFragment ticketsInspectionFragment);
}

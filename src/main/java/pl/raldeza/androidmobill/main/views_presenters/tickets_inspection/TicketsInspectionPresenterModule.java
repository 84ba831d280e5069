/*
 * Supplies the fragment given to the constructor, so the presenter is built with the same fragment
 * that is being injected.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import dagger.Module;
import dagger.Provides;

@Module
public class TicketsInspectionPresenterModule {
    private TicketsInspectionFragment ticketsInspectionFragment;

    public TicketsInspectionPresenterModule(TicketsInspectionFragment ticketsInspectionFragment) {
        this.ticketsInspectionFragment = ticketsInspectionFragment;
    }

    /**
     * Returns the stored instance on every call, never a new fragment.
     */
    @Provides
    TicketsInspectionFragment provideTicketsInspectionFragment() {
        return ticketsInspectionFragment;
    }

}

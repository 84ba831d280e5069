/*
 * Supplies the wrapper fragment given to its constructor as the graph's fragment binding, which
 * the presenter factory then receives; every call returns that same instance.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import dagger.Provides;

@dagger.Module
public class TicketsInspectionWrapperPresenterModule {
    private TicketsInspectionWrapperFragment ticketsInspectionWrapperFragment;

    public TicketsInspectionWrapperPresenterModule(TicketsInspectionWrapperFragment ticketsInspectionWrapperFragment) {
        this.ticketsInspectionWrapperFragment = ticketsInspectionWrapperFragment;
    }

    @Provides
    TicketsInspectionWrapperFragment provideTicketsInspectionWrapperFragment(){
        return ticketsInspectionWrapperFragment;
    }
}

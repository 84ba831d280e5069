/*
 * Declares the single injection entry point for the wrapper fragment, built from the presenter
 * module and tagged with the fragment scope annotation.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = {TicketsInspectionWrapperPresenterModule.class})
public interface TicketsInspectionWrapperComponent {
    void inject(TicketsInspectionWrapperFragment ticketsInspectionWrapperFragment);
}

/*
 * Declares the fragment-scoped injection entry point for EventsFragment, backed by
 * EventsPresenterModule.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = EventsPresenterModule.class)
public interface EventsComponent {

    void inject(EventsFragment eventsFragment);

}

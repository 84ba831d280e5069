/*
 * Declares the fragment-scoped component that uses the presenter module to inject an event
 * calendar fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = EventCalendarPresenterModule.class)
public interface EventCalendarComponent {

    void inject(EventCalendarFragment eventCalendarFragment);

}

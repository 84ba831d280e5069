/*
 * Builds the object graph that gives an EventsFragment its EventsPresenter. The Builder must
 * receive an EventsPresenterModule before build() succeeds. initialize then chains three
 * providers: the module's fragment provider feeds the presenter factory, and that feeds the
 * members injector which inject uses to fill the fragment's field.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEventsComponent implements EventsComponent {
    private MembersInjector<EventsFragment> eventsFragmentMembersInjector;
    private Provider<EventsFragment> provideSettingsEventsFragmentProvider;
    private Provider<EventsPresenter> eventsPresenterProvider;

    private DaggerEventsComponent(Builder builder) {  initialize(builder); }

    public static Builder builder() { return new Builder(); }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Order matters here: the presenter factory is built from the fragment provider, and the
        // injector from the presenter provider, so each must already be set when the next is
        // created.
        this.provideSettingsEventsFragmentProvider = EventsPresenterModule_ProvideSettingsEventsFragmentFactory.create(builder.eventsPresenterModule);
        this.eventsPresenterProvider = EventsPresenter_Factory.create(provideSettingsEventsFragmentProvider);
        this.eventsFragmentMembersInjector = EventsFragment_MembersInjector.create(eventsPresenterProvider);
    }

    @Override
    public void inject(EventsFragment eventsFragment) { eventsFragmentMembersInjector.injectMembers(eventsFragment); }

    public static final class Builder {
        private EventsPresenterModule eventsPresenterModule;

        private Builder() { }

        public EventsComponent build() {
            // Failing here means a component is never made without the module its first provider
            // reads from.
            if (eventsPresenterModule == null) throw new IllegalStateException(EventsPresenterModule.class.getCanonicalName() + " must be set");
            return new DaggerEventsComponent(this);
        }

        public Builder eventsPresenterModule(EventsPresenterModule eventsPresenterModule) {
            // Null is rejected at this call, so build()'s null check only fires when this setter
            // was never called.
            this.eventsPresenterModule = Preconditions.checkNotNull(eventsPresenterModule);
            return this;
        }
    }
}

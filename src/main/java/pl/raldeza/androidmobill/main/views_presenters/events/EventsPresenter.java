/*
 * Drives an events list screen: it first downloads the category and language lists, then builds an
 * EventWall that pages events into a list shared with the recycler adapter. It also toggles
 * favourites on single offers through two backend use cases. initialLoadEvents and the
 * button-driven loadMoreEvents go through the taxonomy download until it has succeeded once; after
 * that, events are requested directly. The isLoading flag stops page requests from overlapping and
 * is copied into the adapter. Callbacks check the fragment's context before touching the adapter,
 * so UI updates are skipped when the fragment has none.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.events.ParamsOfferTypes;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsAddOffert;
import pl.raldeza.androidmobill.global.data.internet.params.events_backend.ParamsDeleteEvent;
import pl.raldeza.androidmobill.global.data.internet.response.Language;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEventItem;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseEvents;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOffer;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOfferItemTypeModel;
import pl.raldeza.androidmobill.global.data.internet.response.events.ResponseOfferTypes;
import pl.raldeza.androidmobill.global.data.internet.response.events_backend.ResponseBackendEvent;
import pl.raldeza.androidmobill.main.models.events.event.Event;
import pl.raldeza.androidmobill.main.models.events.event.EventWall;
import pl.raldeza.androidmobill.main.models.events.layout.EventRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.models.events.type.Type;
import pl.raldeza.androidmobill.main.use_cases.events.GetTypes;
import pl.raldeza.androidmobill.main.use_cases.events.backend.AddBackendEventToFavourited;
import pl.raldeza.androidmobill.main.use_cases.events.backend.DeleteBackendEventFromFavourited;
import pl.selritia.androidmobill.dialogs.ChooseDateDialogFragment;

public class EventsPresenter implements EventsContract.Presenter, EventWall.EventWallListener {

    private EventWall eventWall;
    /**
     * This is the same instance passed to the adapter's constructor; the presenter only clears it
     * and appends to it, and never reassigns it.
     */
    private ArrayList<Event> events;
    /**
     * Stays null until the first taxonomy success. When categories are present, index 0 is a
     * synthetic "all categories" entry with a null id.
     */
    private ArrayList<Type> types;

    EventsFragment eventsFragment;
    /**
     * Current language. It is null until the taxonomy response or the language dialog sets it, and
     * its id goes into both taxonomy and event requests.
     */
    Language taxonomies_language;
    public List<Language> languages;

    /**
     * Set on the first taxonomy success and never reset, so later loads skip straight to events.
     */
    private boolean eventsTaxonomiesDownloaded = false;
    private boolean isLoading = false;
    private EventRecyclerViewAdapter eventRecyclerViewAdapter;

    AddBackendEventToFavourited addBackendEventToFavourited;
    DeleteBackendEventFromFavourited deleteBackendEventFromFavourited;

    /**
     * Listeners are created before the adapter, and the adapter captures the fragment's context as
     * it is at injection time.
     */
    @Inject
    public EventsPresenter(EventsFragment settingsEventsFragment) {
        this.eventsFragment = settingsEventsFragment;
        this.events = new ArrayList<>();
        addEventBackendListeners();
        setEventAdapter();
    }


    @Override
    public void start() {

    }

    /**
     * Marks loading at once. Events are requested only after the taxonomies, because event
     * requests use the language they provide.
     */
    public void initialLoadEvents() {
        isLoading = true;
        setIsLoading(isLoading);
        if (!eventsTaxonomiesDownloaded) {
            loadEventsTaxonomies();
        } else {
            loadNewEvents();
        }
    }

    private void loadEventsTaxonomies() {
        GetTypes useCase = new GetTypes(new GetTypes.OnUseCaseInteractionListener() {
            @Override
            public void onGetOfferTypesSuccess(ResponseOfferTypes result) {
                eventsTaxonomiesDownloaded = true;
                if (eventsFragment.getContext() != null) {
                    responseTypesToTypes(result);
                    responseGetLanguages(result);
                    // responseGetLanguages always assigns taxonomies_language, so its name can be
                    // read here.
                    eventsFragment.setLanguageName(taxonomies_language.name);
                    loadNewEvents();
                }
            }

            @Override
            public void onGetOfferTypesFailure(String failureMessage) {
                // Only the loading flag is cleared. eventsTaxonomiesDownloaded stays false, so the
                // next loadMoreEvents() goes through initialLoadEvents again.
                setIsLoading(false);
            }

            @Override
            public void onGetOfferTypesThrowable(Throwable t) {
                setIsLoading(false);
            }

            @Override
            public void onNeedToLogin() {
                eventsFragment.needToLogin();
            }
        });
        ParamsOfferTypes params = new ParamsOfferTypes();
        // The first request carries no language; the language the response reports then becomes
        // the current one.
        if (taxonomies_language != null) {
            params.setLanguage(taxonomies_language.id);
        }
        useCase.execute(params);
    }

    private void responseTypesToTypes(ResponseOfferTypes result) {
        if (result.categories != null) {
            // Capacity is one more than the category count for the "all" entry; for example, 3
            // categories give 4 entries with "all" at index 0.
            types = new ArrayList<>(result.categories.size() + 1);
            String allCategoriesText = eventsFragment.getString(R.string.events_filter_all_categories);
            // A null id is how showFilters recognises the unfiltered choice.
            Type allType = new Type(null, allCategoriesText);
            types.add(allType);
            for (ResponseOfferItemTypeModel item : result.categories) {
                types.add(new Type(item));
            }
        } else {
            types = new ArrayList<>();
        }

    }

    private void responseGetLanguages(ResponseOfferTypes result) {
        languages = result.languages;
        if (languages == null) {
            languages = new ArrayList<>();
        }
        // A missing or empty list falls back to one Language set to English, so languages.get(0)
        // below always has an element.
        if (languages.isEmpty()) {
            languages.add(new Language());
            languages.get(0).setEnglish();
        }

        if (result.taxonomies_language != null) {
            taxonomies_language = result.taxonomies_language;
        } else {
            taxonomies_language = languages.get(0);
        }
    }

    /**
     * The list is cleared and the adapter notified before the old wall is unsubscribed, so stale
     * rows disappear at once. The new wall reports back through the eventWallListener callbacks
     * below.
     */
    public void loadNewEvents() {
        events.clear();
        eventRecyclerViewAdapter.notifyDataSetChanged();
        if (eventWall != null) {
            eventWall.unsubscribe();
        }
        setIsLoading(true);
        Long language_id = taxonomies_language != null ? taxonomies_language.id : null;
        eventWall = new EventWall(this, language_id);
    }

    /**
     * Same reset as loadNewEvents(), but the wall is built with a category type id to filter on.
     */
    public void loadNewEvents(int type) {
        events.clear();
        eventRecyclerViewAdapter.notifyDataSetChanged();
        if (eventWall != null) {
            eventWall.unsubscribe();
        }
        setIsLoading(true);
        Long language_id = taxonomies_language != null ? taxonomies_language.id : null;
        eventWall = new EventWall(this, type, language_id);
    }

    /**
     * Picking a language clears the category label and reloads taxonomies for that language; on
     * success this reloads events without a filter.
     */
    public void showLanguages() {
        AlertDialog.Builder builder = new AlertDialog.Builder(eventsFragment.getActivity());
        builder.setTitle(eventsFragment.getString(R.string.events_choose_language));
        builder.setNegativeButton(eventsFragment.getString(R.string.alert_dialog_button_cancel),
                (dialog, which) -> dialog.dismiss());
        // Before any taxonomy download, languages is null and the dialog offers only Cancel.
        if (languages != null) {
            ArrayAdapter<Language> adapter = new ArrayAdapter<>(eventsFragment.getActivity(),
                    android.R.layout.simple_list_item_1, languages);

            builder.setAdapter(adapter, (dialog, which) -> {
                taxonomies_language = adapter.getItem(which);
                eventsFragment.setLanguageName(taxonomies_language.name);
                eventsFragment.setFilterName(null);
                loadEventsTaxonomies();
            });
        }
        builder.show();
    }

    public void showFilters() {

        AlertDialog.Builder builder = new AlertDialog.Builder(eventsFragment.getActivity());
        builder.setTitle(eventsFragment.getString(R.string.events_choose_category));
        builder.setNegativeButton(eventsFragment.getString(R.string.alert_dialog_button_cancel),
                (dialog, which) -> dialog.dismiss());
        if (types != null) {
            ArrayAdapter<Type> adapter = new ArrayAdapter<>(eventsFragment.getActivity(),
                    android.R.layout.simple_list_item_1, types);

            builder.setAdapter(adapter, (dialog, which) -> {
                Type item = adapter.getItem(which);
                eventsFragment.setFilterName(item.getName());
                // A null id marks the "all categories" entry, which loads events without a filter.
                if (item.getId() != null) {
                    loadNewEvents(Integer.valueOf(item.getId()));
                } else {
                    loadNewEvents();
                }
            });
        }
        builder.show();
    }

    /**
     * Called from the adapter's load-more button. If taxonomies were never downloaded, it restarts
     * the initial load instead of paging.
     */
    @Override
    public void loadMoreEvents() {

        if (!isLoading) {
            if (eventsTaxonomiesDownloaded) {
                if (eventWall!=null) {
                    setIsLoading(true);
                    eventWall.loadMoreEvents();
                }
            } else {
                initialLoadEvents();
            }
        }
    }

    /**
     * Updates only the first offer whose id matches. A null offer list or no match leaves
     * everything unchanged.
     */
    private void setFavourite(Event event, long offertId, boolean fav) {
        if (event.getOfferList() != null) {
            for (ResponseOffer o : event.getOfferList()) {
                if (o.getId() == offertId) {
                    o.setFavourite(fav);
                    break;
                }
            }
        }
    }

    /**
     * Finds the event by id and delegates; an unknown event id is ignored.
     */
    private void setFavourite(long eventId, long offerId, boolean fav) {
        Event event;
        for (int i = 0; i < events.size(); i++) {
            event = events.get(i);
            if (event.getId() == eventId) {
                setFavourite(event, offerId, fav);
                break;
            }
        }
    }

    private void addEventBackendListeners() {
        addBackendEventToFavourited = new AddBackendEventToFavourited(new AddBackendEventToFavourited.OnUseCaseInteractionListener() {
            @Override
            public void onBackendAddEventSuccess(ResponseBackendEvent response) {
                // The model is updated whether or not the fragment has a context; the adapter is
                // updated only when it does.
                setFavourite(response.getEventId(), response.getOfferId(), true);
                if (eventsFragment.getContext() != null) {
                    eventRecyclerViewAdapter.setIsFavourite(response.getEventId(), response.getOfferId(), true);
                }
            }

            @Override
            public void onBackendAddEventThrowable(Throwable throwable) {
                eventsFragment.getContext();
            }

            @Override
            public void onBackendAddEventFailure(String failureMessage) {
                eventsFragment.getContext();
            }

            @Override
            public void onNeedToLogin() {
                eventsFragment.needToLogin();
            }
        });
        deleteBackendEventFromFavourited = new DeleteBackendEventFromFavourited(new DeleteBackendEventFromFavourited.OnUseCaseInteractionListener() {
            @Override
            public void onBackendEventDeleteSuccess(ResponseBackendEvent response) {
                setFavourite(response.getEventId(), response.getOfferId(), false);
                if (eventsFragment.getContext() != null) {
                    eventRecyclerViewAdapter.setIsFavourite(response.getEventId(), response.getOfferId(), false);
                }
            }

            @Override
            public void onBackendEventDeleteThrowable(Throwable throwable) {
                eventsFragment.getContext();
            }

            @Override
            public void onBackendEventDeleteFailure(String failureMessage) {
                eventsFragment.getContext();
            }

            @Override
            public void onNeedToLogin() {
                eventsFragment.needToLogin();
            }
        });
    }

    private void setEventAdapter() {
        eventRecyclerViewAdapter = new EventRecyclerViewAdapter(eventsFragment.getContext(), events, new EventRecyclerViewAdapter.OnRecyclerViewAdapterInteractionListener() {
            @Override
            public void onEventCalendarClicked(ResponseOffer item) {
                // The event counts as one day only when its local start date equals its local end
                // date; a null start makes it multi-day.
                boolean isOneDayEvent = item.getLocalDateStart() != null &&
                        item.getLocalDateStart().equals(item.getLocalDateEnd()) ? true : false;
                // The calendar tap toggles the state: a non-favourite offer is added, a favourite
                // one is deleted by offer id.
                if (!item.isFavourite()) {
                    if (isOneDayEvent) {
                        // A one-day event is added with its own start date, without asking the
                        // user.
                        addBackendEventToFavourited.execute(new ParamsAddOffert(item.getId(), item.getDateStart()));
                    } else {
                        // 1000 * 60 * 60 * 24 = 86,400,000 ms, which is 24 hours from now and fits
                        // in an int. It is passed with the offer's start and end dates.
                        Date tomorrow = new Date(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                        ChooseDateDialogFragment dateDialogFragment = ChooseDateDialogFragment.newInstance(item.getDateStart(),
                                item.getDateEnd(), tomorrow,
                                R.string.choose_date_events_date_before_min_msg, R.string.choose_date_events_date_after_max);
                        // The date the user picks replaces the offer's start date in the add
                        // request.
                        dateDialogFragment.setDateChoseListener(date ->
                                addBackendEventToFavourited.execute(new ParamsAddOffert(item.getId(), date)));
                        dateDialogFragment.show(eventsFragment.getFragmentManager(), "CHOOSE_DATE_DIALOG_FRAGMENT");
                    }
                } else {
                    deleteBackendEventFromFavourited.execute(new ParamsDeleteEvent(item.getId()));
                }
            }

            @Override
            public void onLoadMoreEventsClicked() {
                loadMoreEvents();
            }
        });
    }

    @Override
    public EventRecyclerViewAdapter getEventAdapter() {
        return eventRecyclerViewAdapter;
    }

    @Override
    public void loadMoreEvents(int visibleChildCount, int firstVisibleItemPosition, int allItemCount) {
        if (!isLoading) {
            boolean needToLoadMore = checkIfNeededToLoadMore(firstVisibleItemPosition, visibleChildCount, allItemCount);
            if (needToLoadMore) {
                // eventWall is still null until the first loadNewEvents, so paging waits for it.
                if (eventWall != null && eventWall.canMoreEventsBeLoaded()) {
                    setIsLoading(true);
                    // setIsLoading already pushes the flag when a context exists; this call sets
                    // it on the adapter even without one.
                    eventRecyclerViewAdapter.setIsLoading(isLoading);
                    eventWall.loadMoreEvents();
                }
            }
        }
    }

    private boolean checkIfNeededToLoadMore(int firstVisibleItemPosition, int visibleChildCount, int allItemCount) {
        // Loads early, well before the end: for example, first=10, visible=5, total=35 gives 10 +
        // 5 + 20 = 35 >= 35, so it triggers. At first=0, it triggers only once the visible rows
        // reach the total.
        return firstVisibleItemPosition + visibleChildCount + (firstVisibleItemPosition * 2) >= allItemCount;
    }

    /**
     * Linear scan by id, used to drop duplicates when pages overlap.
     */
    private boolean hasEvent(long eventId) {
        Event event;
        for (int i = 0; i < events.size(); i++) {
            event = events.get(i);
            if (event.getId() == eventId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void eventWallListenerOnEventsLoaded(ResponseEvents response) {
        // Items whose id is already in the list are skipped, so a repeated item never adds a
        // second row.
        for (ResponseEventItem item : response.getItems()) {
            if (!hasEvent(item.getId())) {
                events.add(new Event(item));
            }
        }
        // No separate notify follows the adds; new rows appear through the notifyDataSetChanged
        // inside setIsLoading.
        if (eventsFragment.getContext() != null) {
            setIsLoading(false);
        }
    }

    /**
     * The field is always updated; the adapter is updated and refreshed only while the fragment
     * has a context.
     */
    private void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (eventsFragment.getContext()!=null) {
            eventRecyclerViewAdapter.setIsLoading(isLoading);
            eventRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void eventWallListenerOnNoNewEvents() {
        // Each way a page request can end clears isLoading, which lets the next scroll or button
        // press request again.
        setIsLoading(false);
    }

    @Override
    public void eventWallListenerOnEventsFailure(String failureMessage) {
        setIsLoading(false);

    }

    @Override
    public void eventWallListenerOnEventsThrowable(Throwable t) {
        setIsLoading(false);

    }

    @Override
    public void onNeedToLogin() {
        eventsFragment.needToLogin();
    }


}

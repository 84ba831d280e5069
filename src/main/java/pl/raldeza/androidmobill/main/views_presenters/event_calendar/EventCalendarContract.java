/*
 * Pairs the calendar presenter contract, which loads one date's events into the list, with a view
 * contract that has no methods.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import java.util.Date;

import pl.raldeza.androidmobill.BasePresenter;

public class EventCalendarContract {

    interface Presenter extends BasePresenter {

        void loadEventsToCalendar(Date date);

    }

    interface View {
    }

}

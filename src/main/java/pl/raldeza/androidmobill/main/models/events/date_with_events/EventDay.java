package pl.raldeza.androidmobill.main.models.events.date_with_events;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day (in the device's time zone); two dates of the same day make equal EventDays.
 */
public class EventDay {

    private final long startOfDay;

    public EventDay(Date date) {
        // Calendar.getInstance uses the device's default time zone, so one instant can land on a
        // different EventDay after the zone changes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.startOfDay = calendar.getTimeInMillis();
    }

    /**
     * The start of the day.
     */
    public Date toDate() {
        return new Date(startOfDay);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventDay && ((EventDay) o).startOfDay == startOfDay;
    }

    @Override
    public int hashCode() {
        // Folds the two halves of the long as Long.hashCode does, so equal days hash equally.
        return (int) (startOfDay ^ (startOfDay >>> 32));
    }
}

package pl.raldeza.androidmobill.global.data.internet.params.events;

import java.util.Date;

import pl.raldeza.androidmobill.util.MyDateUtils;

/**
 * Date range of the user's favourite events, sent as the from and to query parameters.
 */
public class ParamsBackendEvents {

    private Date from;
    private Date to;

    public ParamsBackendEvents(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Both dates are formatted only when read. A null date is passed to dateToWinixString as it
     * is.
     */
    public String getFromString() {
        return MyDateUtils.dateToWinixString(from);
    }

    public String getToString() {
        return MyDateUtils.dateToWinixString(to);
    }
}

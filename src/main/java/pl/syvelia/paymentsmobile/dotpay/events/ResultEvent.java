package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Base of every event the SDK posts on the EventBus. Subscribers take ResultEvent and tell the
 * events apart by type; the status is a code that some events carry.
 */
public class ResultEvent {

    private final int status;

    public ResultEvent() {
        // Events without a code carry status 0.
        this(0);
    }

    public ResultEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

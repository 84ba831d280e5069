package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Progress or error of a background step. Status 10/11: history sync started/ended; 15: payment
 * form is being sent; 16 to 18: go to the web payment step; 30: API error; 31: no connection.
 * The name carries a message where there is one.
 */
public class SyncEvent extends ResultEvent {

    private final String name;

    public SyncEvent(String name, int status) {
        super(status);
        // The name may be empty; the status alone selects the step.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package pl.syvelia.paymentsmobile.dotpay.enums;

import pl.syvelia.paymentsmobile.dotpay.R;

/**
 * State of a payment or of a related operation, each with the colour that shows it.
 */
public enum StateType {
    /**
     * Only COMPLETED shows green and only REJECTED shows red; every other state shows gray.
     */
    COMPLETED(R.color.dpsdk_green),
    NEW(R.color.dpsdk_gray),
    PROCESSING(R.color.dpsdk_gray),
    REJECTED(R.color.dpsdk_red),
    PROCESSING_REALISATION_WAITING(R.color.dpsdk_gray),
    PROCESSING_REALISATION(R.color.dpsdk_gray);

    /**
     * Colour resource id, not a colour value.
     */
    private final int colorRes;

    StateType(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}

package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * How to finish a transfer or cash payment: a text and the values to use.
 */
public class Instruction {

    private String text;
    /**
     * Starts empty, so an instruction without params gives an empty list, not null.
     */
    private List<Param> params = new ArrayList<>();

    public String getText() {
        return text;
    }

    public List<Param> getParams() {
        return params;
    }
}

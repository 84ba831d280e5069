/*
 * Orders `Function` entries by ascending `getOrder()`, returning -1, 0 or 1. For example, orders 3
 * and 8 give -1, so the entry with order 3 sorts first.
 */
package pl.raldeza.androidmobill.main.models.functions;

import java.util.Comparator;

public class FunctionOrderComparator implements Comparator<Function> {
    @Override
    public int compare(Function function1, Function function2) {
        if (function1.getOrder() > function2.getOrder()) {
            return 1;
        } else {
            if (function1.getOrder() == function2.getOrder()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    @Override
    public Comparator reversed() {
        return null;
    }
}

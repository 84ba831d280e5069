package pl.raldeza.androidmobill.util;

public class MyNumberUtils {

    /**
     * Comparator result for two longs: negative, zero or positive as first is less than, equal to
     * or greater than second.
     */
    public static int longComparator(long first, long second) {
        // Long.compare is used instead of subtracting, because first - second can overflow, for
        // example Long.MIN_VALUE - 1.
        return Long.compare(first, second);
    }
}

package pl.raldeza.androidmobill.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical linear layout manager for lists whose RecyclerView wraps its content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // Defaults apply: vertical orientation, not reversed.
        super(context);
    }
}

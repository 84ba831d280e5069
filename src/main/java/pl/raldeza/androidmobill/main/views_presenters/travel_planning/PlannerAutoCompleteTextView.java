/*
 * An AutoCompleteTextView that keeps the Context it was built with and overrides filtering.
 * Whatever the user types, the filter runs with an empty string and key code 0, so the typed text
 * never narrows the list through this call.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class PlannerAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Set by all three constructors and not read anywhere in this class.
     */
    Context context;

    public PlannerAutoCompleteTextView(Context context) {
        super(context);
        this.context = context;
    }

    public PlannerAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlannerAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Always filter with an empty string, ignoring the typed text.
        String filterText = "";
        super.performFiltering(filterText, 0);
    }
}

/*
 * Wires EventsFragment's views. The constructor looks up the four bound views in the source by id,
 * stores them in the fragment's fields and attaches click listeners to the two labels that call
 * showFilterLanguages and showFilterOption. unbind reverses this by clearing the fields and
 * listeners, and it may run only once per binding.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class EventsFragment_ViewBinding<T extends EventsFragment> implements Unbinder {
    protected T target;

    /**
     * The clicked views are kept here so that unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View languageView;
    private View filterView;

    public EventsFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type. The
        // string names the field for that error message.
        target.recyclerViewEvents  = finder.findRequiredViewAsType(source, R.id.recyclerViewEvents, "field 'recyclerViewEvents'", RecyclerView.class);
        target.linearLayoutTypes = finder.findRequiredViewAsType(source, R.id.linearLayoutFilter, "field 'linearLayoutTypes'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.textViewLanguage, "field 'textViewLanguage' and method 'showFilterLanguages'");
        target.textViewLanguage = finder.castView(view, R.id.textViewLanguage, "field 'textViewLanguage'", TextView.class);
        languageView = view;
        // The debouncing listener ignores a click that comes too soon after a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showFilterLanguages();
            }
        });
        view = finder.findRequiredView(source, R.id.textViewFilter, "field 'textViewFilter' and method 'showFilterOption'");
        target.textViewFilter = finder.castView(view, R.id.textViewFilter, "field 'textViewFilter'", TextView.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showFilterOption();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as a bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerViewEvents = null;
        target.linearLayoutTypes = null;
        target.textViewLanguage = null;
        target.textViewFilter = null;

        languageView.setOnClickListener(null);
        languageView = null;
        filterView.setOnClickListener(null);
        filterView = null;

        this.target = null;
    }
}

/*
 * Pairs an inflated function card view with a Function and draws that function's icon, name and
 * favourite marker on the card. Clicks on the card go to an optional listener. Callers are
 * expected to call inflateView and assignFunction first, then show and makeClickable. Both show
 * and makeClickable silently do nothing while the view or the function is null. The favourite flag
 * is read and written straight through the assigned Function, so changing it here changes that
 * Function object.
 */
package pl.raldeza.androidmobill.main.models.functions.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.functions.Function;

public class PreferencesButton {
    private View view;
    private OnPreferencesButtonListener onPreferenceButtonListener;
    private Function function;

    public PreferencesButton() {

    }

    public void inflateView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the card is not added to parent; the caller must add getView()
        // to a container itself.
        view = LayoutInflater.from(context).inflate(R.layout.grid_function_card_view, parent, false);
    }

    public View getView() {
        return view;
    }

    public void setListener(OnPreferencesButtonListener onPreferencesButtonListener) {
        this.onPreferenceButtonListener = onPreferencesButtonListener;
    }

    public Function getFunction() {
        return function;
    }

    /**
     * Only stores the reference; the card is not redrawn until show is called again.
     */
    public void assignFunction(Function function) {
        this.function = function;
    }

    public boolean isFavourite() {
        if (null != function) {
            return function.isFavourite();
        } else {
            return false;
        }
    }

    public void setFavourite(boolean favourite) {
        if (null != function) {
            function.setFavourite(favourite);
        }
    }

    /**
     * The listener field is read when the click happens, so setListener may be called before or
     * after this. Calling this again replaces the click listener on clickableArea.
     */
    public void makeClickable() {
        if (view != null && function != null) {
            ViewGroup clickableArea = view.findViewById(R.id.clickableArea);
            if (clickableArea != null) {
                PreferencesButton self = this;
                clickableArea.setOnClickListener((View view1) -> {
                    if (onPreferenceButtonListener != null) {
                        // The button itself is passed as the item, so the receiver can reach the
                        // function through getFunction.
                        onPreferenceButtonListener.onItemClicked(self);
                    }
                });
            }
        }
    }

    public void show() {
        if (view != null && function != null) {

            ViewGroup mainContainer = view.findViewById(R.id.mainContainer);
            ImageView imageViewFavourite = view.findViewById(R.id.imageViewFavourite);
            TextView textViewFunction = view.findViewById(R.id.textViewFunction);
            ImageView imageViewFunction = view.findViewById(R.id.imageViewFunction);

            imageViewFunction.setImageResource(function.getIdOfDrawable());
            textViewFunction.setText(function.getName());

            // Beacon functions get the main-button background with icon and label hidden; nothing
            // here makes them visible again if the same view later shows a different function.
            if (function.isBeaconFunction()) {
                mainContainer.setBackgroundResource(R.drawable.button_background_main_button);
                imageViewFunction.setVisibility(View.INVISIBLE);
                textViewFunction.setVisibility(View.INVISIBLE);
            }

            // INVISIBLE rather than GONE keeps the favourite marker's space in the layout.
            int visibility = View.INVISIBLE;
            if (function.isFavourite()) {
                visibility = View.VISIBLE;
            }
            imageViewFavourite.setVisibility(visibility);
        }
    }

    public interface OnPreferencesButtonListener {
        void onItemClicked(Object item);
    }
}

/*
 * Builds the home grid in onCreateView from the functions list, keeping one PreferencesButton per
 * function in buttons, which the long-tap handler and onResume then read. A tap passes the
 * button's function to the host; a long tap goes through switchFavourite, which clears every other
 * favourite button. onResume reports the first favourite button's string id to the host, and the
 * host must implement the listener, as onAttach checks.
 */
package pl.raldeza.androidmobill.main.views_presenters.preferences;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.functions.Function;
import pl.raldeza.androidmobill.main.models.functions.FunctionsList;
import pl.raldeza.androidmobill.main.models.functions.layout.PreferencesButton;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.layout.EqualSizeOfItem;

/**
 * The home screen: a grid of the functions, two a row. A tap opens a function; a long tap makes
 * it the favourite (or no longer the favourite), which the host opens once after start.
 */
public class PreferencesFragment extends Fragment {

    private static final int COLUMNS = 2;

    private OnFragmentInteractionListener mListener;
    /**
     * Filled anew on every onCreateView and cleared there first, so buttons from an earlier view,
     * e.g. after coming back from the back stack, do not linger in the favourite checks.
     */
    private List<PreferencesButton> buttons = new ArrayList<>();

    public PreferencesFragment() {
    }

    public static PreferencesFragment newInstance() {
        return new PreferencesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);
        LinearLayout linearLayoutFunctions = view.findViewById(R.id.linearLayoutFunctions);
        buttons.clear();
        List<ViewGroup> cards = new ArrayList<>();
        LinearLayout row = null;
        for (Function function : new FunctionsList(getActivity(), true).getFunctions()) {
            // A new row starts whenever the count of placed buttons is a multiple of COLUMNS:
            // buttons 0 and 1 go in the first row, 2 and 3 in the second, and an odd last button
            // sits alone in its row.
            if (buttons.size() % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                linearLayoutFunctions.addView(row);
            }
            PreferencesButton button = new PreferencesButton();
            button.inflateView(getContext(), row);
            button.assignFunction(function);
            button.setListener(item -> mListener.landingPageFragmentOnClick(((PreferencesButton) item).getFunction()));
            button.makeClickable();
            button.getView().findViewById(R.id.clickableArea).setOnLongClickListener(v -> {
                switchFavourite(button);
                return true;
            });
            button.show();
            // Width 0 with weight 1 shares each row's width equally between its buttons.
            row.addView(button.getView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttons.add(button);
            cards.add((ViewGroup) button.getView());
        }
        EqualSizeOfItem.setSameHeightForEveryViewGroup(cards);
        return view;
    }

    /**
     * Only one function is the favourite, so any other favourite is cleared first.
     */
    private void switchFavourite(PreferencesButton chosen) {
        // show is called after each change so that the card redraws its favourite state.
        for (PreferencesButton button : buttons) {
            if (button != chosen && button.isFavourite()) {
                button.setFavourite(false);
                button.show();
            }
        }
        chosen.getFunction().switchFavourite();
        chosen.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setCurrentFragment(R.string.fragment_preferences, false);
        mListener.setBackNavigationForToolbar(false);
        // Only the first favourite is reported, again on every resume; with none, the host hears
        // nothing.
        for (PreferencesButton button : buttons) {
            if (button.isFavourite()) {
                mListener.favouriteFunction(button.getFunction().getIdRString());
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void landingPageFragmentOnClick(Function function);

        void favouriteFunction(int idRString);
    }
}

/*
 * Shows the bottom bar and forwards taps on its Favourites and Settings layouts to the hosting
 * context, which must implement OnFragmentInteractionListener. onCreate injects a
 * BottomBarPresenter built around this fragment. onCreateView inflates the layout and binds views
 * before attaching click listeners. onAttach and onDetach set and clear the listener that the
 * click handlers read.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

/**
 * Fragment handling bottom bar actions
 */

public class BottomBarFragment extends Fragment implements BottomBarContract.View {


    @BindView(R.id.linearLayoutSettings)
    protected LinearLayout linearLayoutSettings;

    @BindView(R.id.linearLayoutFavourites)
    protected LinearLayout linearLayoutFavourites;

    @Inject
    BottomBarPresenter bottomBarPresenter;

    private OnFragmentInteractionListener mListener;

    public BottomBarFragment() {
        // Required empty public constructor
    }


    public static BottomBarFragment newInstance() {
        BottomBarFragment fragment = new BottomBarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        injectPresenter();
        // With the instance retained, onCreate and this injection do not run again when the host
        // activity is recreated. onCreateView does run again, so views and listeners are rebound
        // each time.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        DaggerBottomBarComponent.builder()
                .bottomBarPresenterModule(new BottomBarPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_bar, container, false);
        // Binding must come before createLinearLayoutListeners, since both layout fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);


        createLinearLayoutListeners();

        return view;
    }

    private void createLinearLayoutListeners() {
        // The null check covers a click that arrives after onDetach has cleared the listener.
        linearLayoutFavourites.setOnClickListener((view) -> {
            if (mListener != null) {
                mListener.bottomBarFragmentOnFavouritesPressed();
            }
        });

        linearLayoutSettings.setOnClickListener((view) -> {
            if (mListener != null) {
                mListener.bottomBarFragmentOnSettingsPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attachment fail with a
        // RuntimeException, rather than leaving taps silently ignored.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callbacks the host supplies; this fragment invokes only the Favourites and Settings ones.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void bottomBarFragmentOnFavouritesPressed();

        void bottomBarFragmentOnChargeAccount();

        void bottomBarFragmentOnSettingsPressed();
    }


}

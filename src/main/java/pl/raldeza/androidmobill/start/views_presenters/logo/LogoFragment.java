/*
 * Splash fragment that shows the logo layout, builds its presenter through the logo component and
 * starts it, then forwards the presenter's end-of-time callback to the hosting context. onAttach
 * takes the host as listener before onCreate runs, and onDetach drops it again. As a result, the
 * callback reaches a host only while the fragment is attached.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;

/**
 * Shows the logo while the presenter's timer runs, then tells the host, which reveals the login
 * form. The hosting context must implement OnFragmentInteractionListener.
 */
public class LogoFragment extends Fragment implements LogoContract.View {

    @Inject
    LogoPresenter logoPresenter;

    private OnFragmentInteractionListener mListener;

    public static LogoFragment newInstance() {
        return new LogoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module is given this fragment, so the injected presenter reports back to this view.
        DaggerLogoComponent.builder()
                .logoPresenterModule(new LogoPresenterModule(this))
                .build()
                .inject(this);
        // Runs on every onCreate, so a recreated fragment calls start on its new presenter again.
        logoPresenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logo, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a wrong host show up on attach, not later when the timer ends.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a host it has left.
        mListener = null;
    }

    /**
     * A timer that ends after the fragment has detached is dropped.
     */
    @Override
    public void onLogoTimeEnded() {
        if (mListener != null) {
            mListener.onLogoTimeEnded();
        }
    }

    public interface OnFragmentInteractionListener {
        void onLogoTimeEnded();
    }
}

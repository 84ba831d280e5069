/*
 * Shows a user's regulations in a three-column grid, read from the local database and optionally
 * refreshed from the server first. onCreate reads the two argument flags, injects the presenter
 * and database manager, and may start a GetRegulations download. The download callbacks rewrite
 * the server items into local rows, store them, and ask every RegulationsFragment in the same
 * FragmentManager to reload. regulationsList is shared with the adapter and updated in place.
 * Tapping an item opens a dialog, and a login request goes to the host activity, which must
 * implement OnFragmentInteractionListener.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;
import pl.raldeza.androidmobill.main.models.regulations.RegulationsRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.use_cases.regulations.GetRegulations;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.selritia.androidmobill.Preferences;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 * Activities that show this Fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RegulationsFragment#newInstance} factory method to
 * create an instance of this Fragment.
 */
public class RegulationsFragment extends Fragment implements RegulationsContract.View, GetRegulations.OnUseCaseInteractionListener,
        RegulationsRecyclerViewAdapter.RegulationsRecyclerViewListener{


    private static final String BUNDLE_ARG_SHOW_ACCEPTED_REGULATIONS = "SHOW_ACCEPTED_REGULATIONS";
    private static final String BUNDLE_ARG_DOWNLOAD_FROM_SERVER = "DOWNLOAD_FROM_SERVER";


    /**
     * Chooses which regulations loadRegulationsFromLocalDB asks for; it stays false unless the
     * arguments set it.
     */
    private boolean showAcceptedRegulations = false;

    /**
     * Handed to the adapter in onCreateView, so it must stay the same instance and be changed with
     * clear and addAll, never reassigned.
     */
    private ArrayList<Regulation> regulationsList = new ArrayList<>();

    /**
     * Both injected fields are package-private so that RegulationsFragment_MembersInjector, in
     * this package, can assign them during injectPresenter().
     */
    @Inject
    RegulationsPresenter regulationsPresenter;

    @Inject
    DatabaseManager databaseManager;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.recyclerViewRegulations)
      protected RecyclerView recyclerViewRegulations;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    private RegulationsRecyclerViewAdapter regulationsRecyclerViewAdapter;

    public RegulationsFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the two flags into the arguments bundle, which onCreate reads back; for example,
     * newInstance(true, false) shows accepted regulations without a server download.
     */
    public static RegulationsFragment newInstance(boolean showAcceptedRegulations, boolean downloadFromServer) {
        RegulationsFragment fragment = new RegulationsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_ARG_SHOW_ACCEPTED_REGULATIONS, showAcceptedRegulations);
        bundle.putBoolean(BUNDLE_ARG_DOWNLOAD_FROM_SERVER, downloadFromServer);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes without onCreate running again, so
        // the download below starts once rather than on each rotation.
        setRetainInstance(true);
        showAcceptedRegulations = false;
        boolean downloadFromServer = false;
        if (getArguments() != null) {
            showAcceptedRegulations = getArguments().getBoolean(BUNDLE_ARG_SHOW_ACCEPTED_REGULATIONS, false);
            downloadFromServer = getArguments().getBoolean(BUNDLE_ARG_DOWNLOAD_FROM_SERVER, false);
        }

        // Must run before any database load: databaseManager stays null until injection, and
        // loadRegulationsFromLocalDB skips the load while it is null.
        injectPresenter();

        if (downloadFromServer)
             downloadRegulationsFromServer();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes false for the download flag into the saved state bundle; onCreate itself reads
        // only the arguments.
        outState.putBoolean(BUNDLE_ARG_DOWNLOAD_FROM_SERVER, false);
    }

    private void injectPresenter() {
        DatabaseManagerComponent databaseManagerComponent = MyApplication.getApplication().getDatabaseManagerComponent();

        DaggerRegulationsComponent.builder()
                .regulationsPresenterModule(new RegulationsPresenterModule(this))
                .databaseManagerComponent(databaseManagerComponent)
                .build()
                .inject(this);
    }

    /**
     * Passes this fragment as the listener, so the result arrives in onGetRegulationsSuccess or
     * onGetRegulationsFailure.
     */
    private void downloadRegulationsFromServer(){
        GetRegulations getRegulations = new GetRegulations(this);
        getRegulations.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_regulations_list, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter gets this fragment as its listener for showRegulation, plus the shared list,
        // which stays empty until a load fills it.
        regulationsRecyclerViewAdapter = new RegulationsRecyclerViewAdapter(getContext(), this, regulationsList);
        recyclerViewRegulations.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerViewRegulations.setAdapter(regulationsRecyclerViewAdapter);

        return rootView;
    }



    @Override
    public void showRegulation(long regulationId, long userId, long commitId) {
        // The child fragment manager ties the dialog to this fragment; the three ids are passed
        // through unchanged.
        FragmentManager childFragmentManager = getChildFragmentManager();
        RegulationDialogFragment regulationDialogFragment = RegulationDialogFragment.newInstance(regulationId, userId, commitId);
        regulationDialogFragment.show(childFragmentManager, "regulation_dialog_fragment");
    }

    /**
     * Walks every fragment in this fragment's manager, including this one, and reloads each
     * RegulationsFragment from the database; nothing happens while there is no manager.
     */
    public void reloadRegulationsInAllFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null)
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof RegulationsFragment)
                        ((RegulationsFragment) fragment).loadRegulationsFromLocalDB();
                }
        }
    }

    public void loadRegulationsFromLocalDB() {
        if (databaseManager != null) {
            long userId = User.loadIdFromPreferences();
            // The two middle flags are always opposite and are chosen by showAcceptedRegulations;
            // the loaded list arrives in the first lambda.
            databaseManager.loadRegulations(userId, showAcceptedRegulations, !showAcceptedRegulations, false)
                    .subscribe(
                            (List<Regulation> regulations) -> {
                                if (regulationsList != null) {
                                    regulationsList.clear();
                                    regulationsList.addAll(regulations);
                                }
                                // Touches the views only when the fragment has a context and
                                // onCreateView has built the adapter; otherwise the list keeps the
                                // data until the adapter is created with it.
                                if (getContext() != null && regulationsRecyclerViewAdapter != null) {
                                    progressBar.setVisibility(View.GONE);
                                    regulationsRecyclerViewAdapter.notifyDataSetChanged();
                                }
                            },
                            (Throwable throwable) -> {
                            }
                    );

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so a wrong host fails at attach
        // time.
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }

    @Override
    public void onGetRegulationsSuccess(List<Regulation> regulations) {
        long userId = User.loadIdFromPreferences();

        // Turns server items into local rows for the current user: the server id moves to
        // backendId, id resets to 0, and title and content are cleared. For example, an item with
        // id 7 ends with backendId 7 and id 0.
        for (Regulation regulation : regulations) {
            regulation.userId = userId;
            regulation.backendId = regulation.id;
            regulation.content = null;
            regulation.title = null;
            regulation.id = 0L;
        }

        databaseManager.updateRegulations(userId, regulations);

        // Counted after updateRegulations, so the stored number of regulations still to confirm
        // reflects the data just saved.
        Preferences.setIntToSharedPreferences(
                "preferences_needed_regulations_to_confirm", databaseManager.findNeededRegulationsToConfirm(userId));

        reloadRegulationsInAllFragments();
    }

    @Override
    public void onGetRegulationsFailure(String errorMessage) {
        // The toast needs both a context and a message, but the reload below runs either way, so
        // the grid still shows the stored regulations.
        if (getContext() != null && errorMessage != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        reloadRegulationsInAllFragments();
    }

    @Override
    public void onNeedToLogin() {
        // Dropped while the fragment is detached, since mListener is then null.
        if (mListener != null)
            mListener.needToLogin();
    }
}

/*
 * Shows sold tickets in a list, optionally limited to archived ones and to one point of sale's
 * company. onCreate reads the filters from the arguments and injects the presenter and database
 * manager. onCreateView binds the list to an adapter that shares the ticketsBackend list. It then
 * asks the backend to fetch and save sold tickets. On success, failure or error it reads tickets
 * from the local database into the shared list, and the adapter is then notified. refreshData
 * swaps the point of sale and repeats the fetch.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetSoldTickets;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.main.models.backend_ticket.BoughtTicketRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.models.backend_ticket.TicketBackend;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTicketsAndSaveToDatabase;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;
import pl.raldeza.androidmobill.util.WrapContentLinearLayoutManager;
import pl.selritia.androidmobill.dialogs.QRCodeDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TicketsInspectionFragment#OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link TicketsInspectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TicketsInspectionFragment extends Fragment implements TicketsInspectionContract.View, TicketsMPKFragment.TicketMPKFragmentInterface {
    /**
     * Argument keys; onCreate reads back what newInstance stores under them.
     */
    private static final String BUNDLE_ARG_SHOW_ARCHIVE_TICKETS = "SHOW_ARCHIVE_TICKETS";
    private static final String BUNDLE_ARG_POINT_OF_SALE = "POINT_OF_SALE";
    @Inject
    TicketsInspectionPresenter ticketsInspectionPresenter;
    private BoughtTicketRecyclerViewAdapter boughtTicketRecyclerViewAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Also sent to the backend and the local query, where it chooses archived tickets over current
     * ones.
     */
    private boolean showArchiveTickets = false;
    /**
     * The adapter gets this same list instance in onCreateView, so the list is only changed in
     * place and never reassigned.
     */
    private ArrayList<TicketBackend> ticketsBackend = new ArrayList<>();
    /**
     * Null means no company filter; otherwise its company id limits both the backend request and
     * the local query.
     */
    private PointOfSale pointOfSale;
    @Inject
    DatabaseManager databaseManager;
    @BindView(R.id.recyclerViewViewTickets)
    protected RecyclerView recyclerViewViewTickets;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public TicketsInspectionFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param showArchiveTickets Set to true to show archived tickets.
     * @return A new instance of fragment TicketsInspectionFragment.
     */
    public static TicketsInspectionFragment newInstance(boolean showArchiveTickets) {
        TicketsInspectionFragment fragment = new TicketsInspectionFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_ARG_SHOW_ARCHIVE_TICKETS, showArchiveTickets);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param showArchiveTickets Set to true to show archived tickets.
     * @param pointOfSale        Set to null if you don't want to filter ticketsBackend by selected point of sale
     * @return A new instance of fragment TicketsInspectionFragment.
     */
    public static TicketsInspectionFragment newInstance(boolean showArchiveTickets, @Nullable PointOfSale pointOfSale) {
        TicketsInspectionFragment fragment = new TicketsInspectionFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_ARG_SHOW_ARCHIVE_TICKETS, showArchiveTickets);

        // A null point of sale is stored as is and read back as null in onCreate, which turns
        // company filtering off.
        args.putSerializable(BUNDLE_ARG_POINT_OF_SALE, pointOfSale);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset before reading arguments so a missing bundle or key leaves the flag false.
        showArchiveTickets = false;

        if (getArguments() != null) {
            if (getArguments().getBoolean(BUNDLE_ARG_SHOW_ARCHIVE_TICKETS, false)) {
                showArchiveTickets = true;
            }
            // The cast holds because only newInstance writes this key, with a PointOfSale or null;
            // with the one-argument factory the key is absent and the field stays null.
            pointOfSale = (PointOfSale) getArguments().getSerializable(BUNDLE_ARG_POINT_OF_SALE);
        }

        // Injection runs in onCreate, before onCreateView, so databaseManager is set by the time
        // tickets are loaded.
        injectPresenter();


        // keeps the fragment instance across configuration changes
        setRetainInstance(true);
    }


    private void injectPresenter() {
        // The fragment passes itself to the module, which the presenter factory later returns as
        // the presenter's fragment.
        DatabaseManagerComponent databaseManagerComponent = MyApplication.getApplication().getDatabaseManagerComponent();
        DaggerTicketsInspectionComponent.builder()
                .ticketsInspectionPresenterModule(new TicketsInspectionPresenterModule(this))
                .databaseManagerComponent(databaseManagerComponent)
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tickets_mpk_inspection, container, false);
        // Binds the recycler view and progress bar fields; they are used just below and in the
        // load methods.
        ButterKnife.bind(this, view);
        boughtTicketRecyclerViewAdapter = new BoughtTicketRecyclerViewAdapter(getContext(),
                new BoughtTicketRecyclerViewAdapter.BoughtTicketRecyclerViewListener() {
                    @Override
                    public void showQrcode(String content, String title) {
                        // The child fragment manager ties the QR dialog to this fragment rather
                        // than to the host activity.
                        FragmentManager fm = getChildFragmentManager();
                        QRCodeDialogFragment editNameDialogFragment = QRCodeDialogFragment.newInstance(content, title);
                        editNameDialogFragment.show(fm, "qrcode_dialog_fragment");


                    }
                }, ticketsBackend);
        // The adapter shares ticketsBackend, so later loads only need a notify to redraw the list.
        recyclerViewViewTickets.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerViewViewTickets.setAdapter(boughtTicketRecyclerViewAdapter);
        // Each new view starts a fresh backend fetch, which ends in a local database read.
        loadTicketsFromBackend();
        return view;

    }

    public void loadTicketsFromBackend() {
        // Every backend outcome except onNeedToLogin hides this bar again.
        progressBar.setVisibility(View.VISIBLE);
        GetSoldTicketsAndSaveToDatabase useCase = new GetSoldTicketsAndSaveToDatabase(new GetSoldTicketsAndSaveToDatabase.OnUseCaseInteractionListener() {
            @Override
            public void onGetSoldTicketsThrowable(Throwable throwable) {
                // A null context means the fragment is no longer attached, so the view and
                // database are left alone.
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    loadTicketsFromLocalDB();
                }
            }

            @Override
            public void onGetSoldTicketsFailure(String message) {
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);

                    loadTicketsFromLocalDB();
                }
            }

            @Override
            public void onSaveSoldTicketsSuccess() {
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);

                    loadTicketsFromLocalDB();
                }
            }

            // No context check here: it only forwards to the listener set in onAttach, when one is
            // set.
            @Override
            public void onNeedToLogin() {
                if (mListener != null) {
                    mListener.needToLogin();
                }
            }
        });
        // Without a point of sale, -1 is sent as the company id; the third parameter, false in
        // that case, marks the id as unused.
        long companyId = pointOfSale != null ? pointOfSale.getCompanyId() : -1;
        // The two flags are opposites; for example, showArchiveTickets false with company id 7
        // gives (false, true, true, 7).
        ParamsGetSoldTickets params = new ParamsGetSoldTickets(showArchiveTickets, !showArchiveTickets, pointOfSale != null, companyId);
        useCase.execute(params);


    }

    private void loadTicketsFromLocalDB() {
        TicketsInspectionFragment callingFragment = this;
        // Nothing loads when no manager has been injected.
        if (databaseManager != null) {
            // Tickets are read for the user id kept in preferences, not for a user passed in.
            long userId = User.loadIdFromPreferences();
            long companyId = pointOfSale != null ? pointOfSale.getCompanyId() : -1;
            // Uses the same archive flag and company filter as the backend request; the error
            // callback is empty, so a failed read leaves the list unchanged.
            databaseManager.loadBoughtTickets(userId, showArchiveTickets, pointOfSale != null, companyId).subscribe(boughtTickets -> {
                // Cleared and refilled in place because the adapter holds this list instance; a
                // new list would not be shown.
                callingFragment.ticketsBackend.clear();
                callingFragment.ticketsBackend.addAll(boughtTickets);
                callingFragment.boughtTicketRecyclerViewAdapter.notifyDataSetChanged();
            }, throwable -> {
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, else attaching fails at once with a
        // RuntimeException.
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
        // The adapter is null until onCreateView has run.
        if (boughtTicketRecyclerViewAdapter != null) {
            boughtTicketRecyclerViewAdapter.startAllCountersIfNotExists();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counters stop while paused and restart in onResume if they are not already running.
        if(boughtTicketRecyclerViewAdapter != null){
            boughtTicketRecyclerViewAdapter.stopAllCounters();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refreshData(PointOfSale pointOfSale) {
        // Only the field changes; the arguments bundle still holds the point of sale given at
        // creation.
        this.pointOfSale = pointOfSale;
        loadTicketsFromBackend();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}

/*
 * Lets the user pick a company and enter or tap a point-of-sale number to buy a ticket by hand.
 * onCreate injects the presenter and retains the instance. onCreateView binds the views, shows the
 * progress bar and runs the GetCompanies use case; on success it converts each ResponseCompany
 * into a Company and hands the list to a new adapter. When the adapter reports a selection, the
 * GetPointOfSale use case runs, and a matching result goes to the host activity through
 * OnFragmentInteractionListener, which onAttach requires the host to implement.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCompany;
import pl.raldeza.androidmobill.main.models.point_of_sale.Company;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetCompanies;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.ActivityUtils;

public class TicketManualBuyFragment extends Fragment implements TicketManualBuyContract.View,
        TicketManualBuyRecyclerViewAdapter.TicketManualBuyRecyclerViewListener {

    /**
     * Host activity callbacks; set in onAttach and reset to null in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.recyclerViewCompanies)
    protected RecyclerView recyclerViewCompanies;
    private TicketManualBuyRecyclerViewAdapter ticketManualBuyRecyclerViewAdapter;
    /**
     * Companies converted from the last successful load; replaced wholesale on each success, and
     * the adapter copies them into its own list.
     */
    private ArrayList<Company> companies;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    /**
     * Filled by injectPresenter through the component's members injector.
     */
    @Inject
    TicketManualBuyPresenter ticketManualBuyPresenter;

    public TicketManualBuyFragment() {
        // Required empty public constructor
    }

    public static TicketManualBuyFragment newInstance() {
        TicketManualBuyFragment fragment = new TicketManualBuyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectPresenter();
        // A retained instance keeps fields such as companies across configuration changes, and
        // onCreate, and with it injection, is not repeated when the activity is recreated.
        setRetainInstance(true);
    }

    private void injectPresenter() {
        // Each call builds a new component around a module that holds this fragment, so the
        // presenter it injects receives this exact fragment.
        DaggerTicketManualBuyComponent.builder().
                ticketManualBuyModule(new TicketManualBuyModule(this)).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ticket_manual_buy, container, false);
        // Binding must come first, because the progress bar and RecyclerView used below and in the
        // load callbacks are @BindView fields.
        ButterKnife.bind(this, view);

        progressBar.setVisibility(View.VISIBLE);
        // This runs in onCreateView, so the companies are requested again each time the view is
        // recreated, even though the fragment itself is retained.
        loadCompanies();

        return view;
    }

    private void loadCompanies() {
        // The throwable and failure paths both hide the spinner and show the same message; the
        // getContext check skips the toast once the fragment is detached.
        GetCompanies getCompaniesUseCase = new GetCompanies(new GetCompanies.OnUseCaseInteractionListener() {
            @Override
            public void onGetCompaniesThrowable(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                if (getContext() != null)
                    Toast.makeText(getContext(), getString(R.string.cannot_load_companies_list), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGetCompaniesFailure(String message) {
                progressBar.setVisibility(View.GONE);
                if (getContext() != null)
                    Toast.makeText(getContext(), getString(R.string.cannot_load_companies_list), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGetCompaniesSuccess(List<ResponseCompany> companies) {
                progressBar.setVisibility(View.GONE);
                if (getContext() != null) {
                    // Sized to the response count; each ResponseCompany becomes a Company, with
                    // its logo object reduced to its URL string.
                    TicketManualBuyFragment.this.companies = new ArrayList<>(companies.size());
                    for (ResponseCompany company : companies){

                        Company company1 = new Company(company.getId(),
                                company.getName(),
                                company.getDescription(),
                                company.getLogo().getUrl(),
                                company.getPrompt(),
                                company.getFieldType(),
                                company.getExtrasList(),
                                company.getMerchantId());
                        TicketManualBuyFragment.this.companies.add(company1);
                    }
                    // Reached only while a context exists, so the adapter and layout manager are
                    // given a non-null context.
                    onCompaniesLoaded();
                }
            }
        });

        getCompaniesUseCase.execute();
    }

    /**
     * Every successful load builds a new adapter and layout manager, which replace whatever list
     * was shown before.
     */
    private void onCompaniesLoaded() {
        ticketManualBuyRecyclerViewAdapter = new TicketManualBuyRecyclerViewAdapter(getContext(), this, companies);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewCompanies.setLayoutManager(linearLayoutManager);
        recyclerViewCompanies.setAdapter(ticketManualBuyRecyclerViewAdapter);
    }

    /**
     * Looks up the point of sale for the chosen company; posNumber is either the typed text or an
     * extra's description, both supplied by the adapter.
     */
    private void getPointOfSale(final Company company, String posNumber) {
        GetPointOfSale getPointOfSale = new GetPointOfSale(
                new GetPointOfSale.OnUseCaseInteractionListener() {
            @Override
            public void onGetPointOfSalePrivatePOSesChecked() {

            }

            @Override
            public void onGetPointOfSaleGisPOSesChecked() {

            }

            @Override
            public void onGetPointOfSaleSuccess(PointOfSale pointOfSale) {
                // Only a result whose companyId equals the chosen company's id is acted on. For
                // example, choosing company 7 and receiving a point of sale of company 3 forwards
                // nothing.
                if (getContext() != null && company.getId() == pointOfSale.getCompanyId()) {
                    progressBar.setVisibility(View.GONE);
                    pointOfSale.showSpecialMessageIfNeeded(getContext());
                    // Passes the matched point of sale to the host activity.
                    mListener.ticketManualPointOfSaleChosen(pointOfSale);
                }
            }

            @Override
            public void onGetPointOfSaleFailure(String message) {
                progressBar.setVisibility(View.GONE);
                if (getContext() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetPointOfSaleThrowable(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                if (getContext() != null) {
                    Toast.makeText(getActivity(),  getString(R.string.there_was_an_error_looking_for_a_pos), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetPointOfSaleNotExists(int companyId, int pointOfSaleId) {
                progressBar.setVisibility(View.GONE);
                if (getContext() != null) {
                    Toast.makeText(getActivity(), getString(R.string.cannot_find_such_pos), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetPointOfSaleNeedToLogin() {
                progressBar.setVisibility(View.GONE);
                // Guarded because the host reference is null after onDetach.
                if (mListener != null) {
                    mListener.needToLogin();
                }
            }
        });
        // Sends the chosen company's id together with the entered number to the use case.
        getPointOfSale.execute(new ParamsGetPointOfSale(company.getId(), 0, posNumber, true));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at once with a RuntimeException, so
        // the cast can be relied on while the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onPointOfSaleSelected(Company company, String posNumber) {
        // Hides the keyboard opened by the number field before showing the spinner and starting
        // the lookup.
        ActivityUtils.hideSoftKeyboard(getActivity());
        progressBar.setVisibility(View.VISIBLE);
        getPointOfSale(company, posNumber);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, tells the host which screen is current and turns on back navigation in
        // its toolbar.
        mListener.setCurrentFragment(R.string.fragment_buy_by_hand, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onDetach() {
        // The keyboard is hidden first, while the fragment is still attached to its activity, and
        // the host reference is dropped last.
        ActivityUtils.hideSoftKeyboard(getActivity());
        super.onDetach();
        mListener = null;
    }

    /**
     * Contract the host activity must fulfil. Besides receiving the chosen point of sale, it
     * inherits the current-screen and back-navigation calls used in onResume.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void ticketManualPointOfSaleChosen(PointOfSale pointOfSale);
    }
}

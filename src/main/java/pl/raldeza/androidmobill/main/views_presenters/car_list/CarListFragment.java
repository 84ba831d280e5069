/*
 * Shows the signed-in user's cars in a RecyclerView and passes clicks and the add-car action to
 * the hosting activity. On each resume it clears the list and asks the injected presenter to load
 * cars. The presenter syncs the backend cars into the local database and then calls
 * loadCarsFromDb, which reads the database and fills the cars list that was given to the adapter.
 * Injection happens in onCreate and view binding in onCreateView, and onResume depends on both.
 * The instance is retained across configuration changes, so the first-start flag keeps its value.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.cars.layout.CarRecyclerViewAdapter;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

public class CarListFragment extends Fragment implements CarRecyclerViewAdapter.OnRecyclerViewAdapterInteractionListener {

    //region View->
    private OnFragmentInteractionListener mListener;

    /**
     * Given to the adapter in onCreateView and changed in place afterwards. onCarClicked and
     * onCarLongClicked index into it by adapter position.
     */
    private ArrayList<Car> cars;
    private CarRecyclerViewAdapter carRecyclerViewAdapter;
    /**
     * Stays true until the first database load completes while resumed. On that load it opens the
     * add-car flow when there are no cars, or opens the car directly when there is exactly one.
     */
    private boolean isStartedForTheFirstTime = true;

    //endregion

    @BindView(R.id.recyclerViewCars)
    protected RecyclerView recyclerViewCars;
    @BindView(R.id.layoutOnNoCars)
    protected LinearLayout linearLayoutOnNoCars;
    @BindView(R.id.progressBarLoadingCars)
    protected ProgressBar progressBar;

    @Inject
    DatabaseManager databaseManager;
    @Inject
    CarListPresenter carListPresenter;

    public static CarListFragment newInstance() {
        return new CarListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onResume, which uses both the presenter and the database
        // manager.
        injectPresenter();
        // Keeps this instance across configuration changes, so fields such as the first-start flag
        // survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.car_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the add-car item is handled here. Returning false lets other handlers process any
        // other item.
        if (id == R.id.action_add_car) {
            mListener.carListFragmentOnAddCarClicked();
            return true;
        }
        return false;
    }

    private void injectPresenter() {
        DatabaseManagerComponent databaseManagerComponent = MyApplication.getApplication().getDatabaseManagerComponent();


        // The module hands this fragment to the graph, and the presenter's constructor receives
        // it. build throws IllegalStateException if either part is missing.
        DaggerCarListComponent.builder().carListPresenterModule(new CarListPresenterModule(CarListFragment.this))
                .databaseManagerComponent(databaseManagerComponent).build().inject(CarListFragment.this);
    }

    public CarListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_list, container, false);
        ButterKnife.bind(this, view);
        // Without this call, onCreateOptionsMenu is not invoked and the add-car item does not
        // appear.
        setHasOptionsMenu(true);
        // A new list and adapter are created with each view, so a rebuilt view starts empty even
        // though the instance is retained.
        this.cars = new ArrayList<>();
        this.carRecyclerViewAdapter = new CarRecyclerViewAdapter(this.cars, this);
        recyclerViewCars.setAdapter(this.carRecyclerViewAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first prevents duplicates, because loadCarsFromDb appends with addAll instead
        // of replacing the contents.
        this.cars.clear();
        this.carRecyclerViewAdapter.notifyDataSetChanged();
        // Starts the backend fetch. The visible list is filled only when the presenter later calls
        // loadCarsFromDb.
        this.carListPresenter.loadCars(databaseManager);
        this.mListener.setCurrentFragment(R.string.fragment_car_list, false);
        this.mListener.setBackNavigationForToolbar(true);
    }

    void loadCarsFromDb() {
        // The email stored in preferences selects which user's cars are read.
        User user = User.newInstanceFromPreferences();
        this.databaseManager.loadCars(user.email).subscribe(cars -> {
            // A load that ends after the user has left the screen shows nothing and opens nothing.
            if (!isResumed()) {
                return;
            }
            for (Car car: cars) {
                System.out.println("Car id: " + car.getId());
            }

            // The spinner is hidden once any result arrives. The empty-state layout is visible
            // only when zero cars were read.
            progressBar.setVisibility(View.GONE);
            if (cars.size() == 0) {
                linearLayoutOnNoCars.setVisibility(View.VISIBLE);
            } else {
                linearLayoutOnNoCars.setVisibility(View.GONE);
            }

            // Example: on the first load, 0 cars opens the add-car flow and 1 car opens that car.
            // On later loads, or with 2 or more cars, the cars are simply shown in the list.
            if (cars.size() == 0) {
                if (isStartedForTheFirstTime) {
                    mListener.carListFragmentOnAddCarClicked();
                }
            }else if(cars.size() == 1){
                if (isStartedForTheFirstTime) {
                    // The car must be in the list before onCarClicked(0) reads it by index. The
                    // adapter is not notified on this path.
                    this.cars.addAll(cars);
                    this.onCarClicked(0);
                }else{
                    this.cars.addAll(cars);
                    this.carRecyclerViewAdapter.notifyDataSetChanged();
                }
            }else {
                this.cars.addAll(cars);
                this.carRecyclerViewAdapter.notifyDataSetChanged();
            }
            // Reset after every load that gets past the resumed check, including empty ones, so
            // automatic navigation happens at most once per retained instance.
            isStartedForTheFirstTime = false;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's timer when the screen leaves the foreground.
        this.carRecyclerViewAdapter.stopTimer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException.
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
        // The reference is dropped here, which is why the click handlers check it for null.
        mListener = null;
    }

    @OnClick(R.id.buttonGoToAddCar)
    public void goToAddCar() {
        if (mListener != null) {
            mListener.carListFragmentOnAddCarClicked();
        }
    }

    @Override
    public void onCarClicked(int carPositionInList) {
        if (mListener != null) {
            // The position is an index into this fragment's cars list, so it must match what the
            // adapter shows.
            mListener.onCarClicked(this.cars.get(carPositionInList));
        }
    }

    @Override
    public void onCarLongClicked(int carPositionInList) {
        if (mListener != null) {
            mListener.onCarLongClicked(this.cars.get(carPositionInList));
        }
    }

    /**
     * Callbacks the host activity implements. setCurrentFragment, setBackNavigationForToolbar and
     * needToLogin, which this fragment also calls, come from FragmentAndBackstackInfo.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void carListFragmentOnAddCarClicked();

        void onCarClicked(Car car);

        void onCarLongClicked(Car car);
    }

    /**
     * Forwarded from the presenter when the backend asks for a new login. Ignored while the
     * fragment is detached.
     */
    public void needToLogin() {
        if (mListener != null) {
            mListener.needToLogin();
        }
    }

    /**
     * Called by the presenter on any fetch failure. It hides the spinner and shows a short toast
     * only while attached to an activity. The empty-state layout is left unchanged.
     */
    public void onCarsBackendError() {
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Pobranie samochodów nieudane", Toast.LENGTH_SHORT).show();
        }
    }

}

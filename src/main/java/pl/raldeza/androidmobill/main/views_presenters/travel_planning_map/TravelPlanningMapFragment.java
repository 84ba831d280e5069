/*
 * Map screen of the travel planner: a Google MapView plus a RecyclerView of route details, with
 * buttons for walk, bike, car or transit. The points, their names, the date and the arrive-by flag
 * come in through the bundle built by newInstance; onCreate reads them and injects the presenter.
 * Each mode button asks the presenter to load itineraries. The public setLoading, setMarker,
 * drawLineBetweenTwoPoints, centerMap and printDateWarning methods draw the results. Transit
 * requests first move a date outside the configured planner range onto a matching weekday, and a
 * retained instance redraws its last itinerary instead of reloading.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.route_planner.ResponseRoutePlannerItinerary;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.raldeza.androidmobill.util.MyDateUtils;
import pl.selritia.androidmobill.ClientConfig;

public class TravelPlanningMapFragment extends Fragment {

    /**
     * Null until getMapAsync delivers the map; setMarker, drawLineBetweenTwoPoints and centerMap
     * use it directly, so they must run only after that callback.
     */
    private GoogleMap googleMap;
    /**
     * Bundle keys shared by newInstance and onCreate; changing only one side would leave the
     * matching field unset.
     */
    private static final String KEY_ARRIVE_BY = "KEY_ARRIVE_BY";
    private static final String KEY_NAME_FROM = "KEY_NAME_FROM";
    private static final String KEY_NAME_TO = "KEY_NAME_TO";
    private static final String KEY_POINT_FROM = "KEY_POINT_FROM";
    private static final String KEY_POINT_TO = "KEY_POINT_TO";
    private static final String KEY_DATE = "KEY_DATE";

    private boolean arriveBy;
    private Date date;

    private LatLng pointFrom, pointTo;

    /**
     * isLoading makes the mode buttons ignore clicks while set. fragmentIsOld turns true once a
     * line is drawn and tells a recreated map to redraw or unhide instead of starting over.
     */
    private boolean isLoading = false, fragmentIsOld= false;

    @BindView(R.id.mainContainer) protected LinearLayout mainContainerLoading;
    @BindView(R.id.textViewLoading) protected TextView textViewLoading;
    @BindView(R.id.textViewWarningMessage) protected TextView textViewWarningMessage;
    @BindView(R.id.recyclerViewRoute) protected RecyclerView recyclerViewRoute;
    @BindView(R.id.mapView) protected MapView mMapView;

    private OnFragmentInteractionListener mListener;

    //presenter injected by dagger
    @Inject
    TravelPlanningMapPresenter travelPlanningMapPresenter;

    /**
     * Tracks only the most recently added marker, for deleteLastMarker; setLoading(true) forgets
     * it.
     */
    private Marker lastMarker;

    private String pointFromName;
    private String pointToName;
    /**
     * Set through setLastIternary and kept by the retained instance, so it can be redrawn when the
     * map view is rebuilt.
     */
    private ResponseRoutePlannerItinerary lastIternary;

    //create new fragment with arguments
    public static TravelPlanningMapFragment newInstance(
            boolean arriveBy, Date date,
            LatLng pointFrom, LatLng pointTo,
            String pointFromName, String pointToName){

        // Arguments travel in a Bundle so the system can recreate the fragment through the empty
        // constructor; the points are Parcelable and the date Serializable.
        TravelPlanningMapFragment fragment = new TravelPlanningMapFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_ARRIVE_BY, arriveBy);
        args.putString(KEY_NAME_FROM, pointFromName);
        args.putString(KEY_NAME_TO, pointToName);
        args.putParcelable(KEY_POINT_FROM, pointFrom);
        args.putParcelable(KEY_POINT_TO, pointTo);
        args.putSerializable(KEY_DATE, date);

        fragment.setArguments(args);
        return fragment;
    }

    public TravelPlanningMapFragment() {}

    /**
     * setRetainInstance(true) keeps this object, its fields and its presenter through
     * configuration changes, while the views are rebuilt in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get arguments
        //arriveBy = false, by default departure (arrivals can be allowed)
        arriveBy = false;
        // Without arguments, only arriveBy has a value; the points, names and date stay null.
        if (getArguments() != null) {
            arriveBy = getArguments().getBoolean(KEY_ARRIVE_BY);
            date = (Date) getArguments().getSerializable(KEY_DATE);
            pointFromName = getArguments().getString(KEY_NAME_FROM);
            pointToName = getArguments().getString(KEY_NAME_TO);
            pointFrom = getArguments().getParcelable(KEY_POINT_FROM);
            pointTo = getArguments().getParcelable(KEY_POINT_TO);
        }
        //inject presenter to get objects from presenter
        injectPresenter();
        //retain instance
        setRetainInstance(true);
    }

    //get instance of presenter using dagger 2
    private void injectPresenter() {
        // Each call builds a fresh component whose module wraps this fragment, so the injected
        // presenter is tied to this instance. A retained fragment does not get onCreate again, so
        // this runs once per instance.
        DaggerTravelPlanningMapComponent.builder()
                .travelPlanningMapPresenterModule(new TravelPlanningMapPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are rebuilt on every onCreateView, including for the retained instance, so
        // binding, adapter hookup and map setup all repeat here. ButterKnife.bind must run before
        // any bound field is used.
        View view = inflater.inflate(R.layout.fragment_travel_planning_map, container, false);
        ButterKnife.bind(this, view);

        textViewLoading.setText("Trwa ładowanie tras...");

        //set adapter from presenter
        travelPlanningMapPresenter.setAdapter(recyclerViewRoute);

        initializeMap(savedInstanceState);

        return view;
    }

    /**
     * Stores the itinerary that the map callback redraws when fragmentIsOld is set, instead of
     * requesting a new one.
     */
    public void setLastIternary(ResponseRoutePlannerItinerary lastIternary) {
        this.lastIternary = lastIternary;
    }

    /**
     * MapView needs the host lifecycle forwarded by hand, so onCreate and onResume are called
     * here, and onPause, onLowMemory and onDestroy in the matching callbacks. An initializer
     * failure is only printed, and map setup continues.
     */
    private void initializeMap(Bundle savedInstanceState){
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        // Runs later, once the map is ready. It stores the map, enables the my-location layer only
        // when both location permissions are already granted, and zooms to level 12 on the start
        // point.
        mMapView.getMapAsync(googleMap -> {
            this.googleMap = googleMap;

            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat
                    .checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {

                this.googleMap.setMyLocationEnabled(true);
            }

            // Move the camera to the start point
            CameraPosition cameraPosition = new CameraPosition.Builder().target(pointFrom).zoom(12).build();
            this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // The first time the map is shown, transit routes load at once. Once a line has been
            // drawn, a recreated map redraws lastIternary if one exists and otherwise loads
            // transit again.
            if(!fragmentIsOld)
                onBusClicked();
            else {
                if(lastIternary != null){
                    travelPlanningMapPresenter.drawRoute(lastIternary);
                }else{
                    onBusClicked();
                }
            }
        });
    }

    /**
     * Loading shows the progress container and hides the route list; finishing does the reverse.
     * Starting a load drops the lastMarker reference, so deleteLastMarker will not remove a marker
     * from the earlier result.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        if(loading){
            lastMarker = null;
            this.mainContainerLoading.setVisibility(View.VISIBLE);
            recyclerViewRoute.setVisibility(View.GONE);
        }else{
            this.mainContainerLoading.setVisibility(View.GONE);
            recyclerViewRoute.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    public String getPointFromName() {
        return pointFromName;
    }

    public String getPointToName() {
        return pointToName;
    }

    /**
     * Walk, bike and car each clear the map and any date warning, then load with the unadjusted
     * date. The last argument is the mode list, passed as is.
     */
    @OnClick(R.id.walkModeButton)
    public void onWalkClicked(){
        if(!isLoading){
            deletePolyline();
            printDateWarning(null);
            travelPlanningMapPresenter.loadIternaries(arriveBy, date, pointFrom, pointTo, "WALK");
        }
    }

    @OnClick(R.id.bikeModeButton)
    public void onBikeClicked(){
        if(!isLoading){
            deletePolyline();
            printDateWarning(null);
            travelPlanningMapPresenter.loadIternaries(arriveBy, date, pointFrom, pointTo, "BICYCLE");
        }
    }

    @OnClick(R.id.carModeButton)
    public void onCarClicked(){
        if(!isLoading){
            deletePolyline();
            printDateWarning(null);
            travelPlanningMapPresenter.loadIternaries(arriveBy, date, pointFrom, pointTo, "WALK,CAR");
        }
    }

    /**
     * Transit is the only mode whose date goes through assertDateFromKnownRange, which sets or
     * clears the date warning itself.
     */
    @OnClick(R.id.busModeButton)
    public void onBusClicked(){
        if(!isLoading){
            deletePolyline();
            Date assertedDate = assertDateFromKnownRange(this.date);
            travelPlanningMapPresenter.loadIternaries(arriveBy, assertedDate, pointFrom, pointTo, "WALK,TRANSIT");
        }
    }

    /**
     * Returns the date unchanged unless both it and the preferred start date are set and it falls
     * before routePlannerDateFrom or after routePlannerDateTo; a null bound is not checked. When
     * out of range, it returns the first day on or after the preferred start with the same
     * weekday, keeping the original time to the second, and shows the warning. The config is
     * reloaded from preferences on every call.
     */
    private Date assertDateFromKnownRange(Date date){
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.loadFromPreferences();
        if(date != null && clientConfig.routePlannerDatePreferedToStart != null){
            boolean dateOutOfRange = false;
            if (clientConfig.routePlannerDateFrom != null){
                if(date.before(clientConfig.routePlannerDateFrom)){
                    dateOutOfRange = true;
                }
            }
            if (clientConfig.routePlannerDateTo!= null){
                if(date.after(clientConfig.routePlannerDateTo)){
                    dateOutOfRange = true;
                }
            }

            if (dateOutOfRange) {
                Calendar dateCalendar = new GregorianCalendar();
                dateCalendar.setTime(date);

                Calendar dateReplacementCalendar = new GregorianCalendar();
                dateReplacementCalendar.setTime(clientConfig.routePlannerDatePreferedToStart);
                // Copies the hour, minute and second of the requested date onto the preferred
                // start day and zeroes the milliseconds, so only the day changes.
                dateReplacementCalendar.set(Calendar.HOUR_OF_DAY, dateCalendar.get(Calendar.HOUR_OF_DAY));
                dateReplacementCalendar.set(Calendar.MINUTE, dateCalendar.get(Calendar.MINUTE));
                dateReplacementCalendar.set(Calendar.SECOND, dateCalendar.get(Calendar.SECOND));
                dateReplacementCalendar.set(Calendar.MILLISECOND, 0);

                Integer currentDayOfWeekDate = dateCalendar.get(Calendar.DAY_OF_WEEK);
                Integer dayOfWeekPreferred = dateReplacementCalendar.get(Calendar.DAY_OF_WEEK);

                // The shift is the current weekday minus the preferred one, plus 7 when that would
                // be negative, so 0 to 6 days. Example: a Wednesday (4) request with a Friday (6)
                // preferred start gives 4+7-6 = 5 days, and Friday plus 5 is the next Wednesday.
                if(currentDayOfWeekDate!=dayOfWeekPreferred){
                    if(currentDayOfWeekDate<dayOfWeekPreferred) {
                        currentDayOfWeekDate = currentDayOfWeekDate+7;
                    }
                    dateReplacementCalendar.add(Calendar.DATE, currentDayOfWeekDate - dayOfWeekPreferred);
                }
                printDateWarning(dateReplacementCalendar);
                return dateReplacementCalendar.getTime();

            }
        }

        printDateWarning(null);
        return date;
    }

    /**
     * Null hides and empties the warning; otherwise it shows the warning string followed by the
     * date alone, formatted without time.
     */
    public void printDateWarning(Calendar dateToDisplayIfExist) {

        if (dateToDisplayIfExist == null) {
            textViewWarningMessage.setText("");
            textViewWarningMessage.setVisibility(View.GONE);
        } else {
            textViewWarningMessage.setVisibility(View.VISIBLE);
            String dateTimeText = MyDateUtils.dateToString(dateToDisplayIfExist.getTime(), MyDateUtils.onlyDateWithoutTimeFormat());
            String text = getString(R.string.travel_planning_warning_different_date_for_route);
            textViewWarningMessage.setText(text + dateTimeText);
        }
    }

    /**
     * Adds one centre-anchored marker whose icon depends on flag: 1 niebieski, 2 fiolet, 666
     * start_point, 667 end_point, anything else zielony. Each call replaces lastMarker, so only
     * the newest marker can be removed by deleteLastMarker.
     */
    public void setMarker(LatLng point, String title, int flag, String snippetAsDetails){
        switch (flag){
            case 1:
                lastMarker = googleMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(point)
                        .title(title)
                        .snippet(snippetAsDetails)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.niebieski)));
                break;
            case 2:
                lastMarker = googleMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(point)
                        .title(title)
                        .snippet(snippetAsDetails)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.fiolet)));
                break;
            case 666:
                //START_POINT
                lastMarker = googleMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(point)
                        .title(title)
                        .snippet(snippetAsDetails)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point)));
                break;
            case 667:
                //END_POINT
                lastMarker = googleMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(point)
                        .title(title)
                        .snippet(snippetAsDetails)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point)));
                break;
            default:
                lastMarker = googleMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(point)
                        .title(title)
                        .snippet(snippetAsDetails)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.zielony)));
                break;
        }
    }

    /**
     * Clears everything on the map, markers and polylines alike; before the map is ready it does
     * nothing.
     */
    public void deletePolyline(){
        if (googleMap != null)
            googleMap.clear();
    }

    /**
     * The colour comes from flag: 1 blue, 2 pink, anything else green. Flags 0, 1 and 2 draw solid
     * lines; any other flag draws a dotted pattern of a dot and a 5 pixel gap, so flag 3 is dotted
     * green. Drawing any line marks the fragment as old, which changes what onResume and the map
     * callback do.
     */
    public void drawLineBetweenTwoPoints(ArrayList<LatLng> points, int widthInPoints, int flag) {
        int color;
        switch (flag){
            case 1:
                color = ContextCompat.getColor(getContext(), R.color.planner_blue);
                break;
            case 2:
                color = ContextCompat.getColor(getContext(), R.color.planner_pink);
                break;
            default:
                color = ContextCompat.getColor(getContext(), R.color.planner_green);
                break;
        }

        Gap gap = new Gap(5);
        Dot dot = new Dot();
        List<PatternItem> dottedLine = Arrays.asList(dot, gap);

        if(flag == 1 || flag == 2 || flag == 0)
            googleMap.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .width(widthInPoints)
                    .color(color));
        else
            googleMap.addPolyline(new PolylineOptions()
                    .pattern(dottedLine)
                    .addAll(points)
                    .width(widthInPoints)
                    .color(color));

        fragmentIsOld = true;
    }

    /**
     * The host must implement OnFragmentInteractionListener; any other context fails at attach,
     * and onResume relies on the listener being present.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * On every resume, tells the host which screen is current and enables back navigation. For an
     * old fragment it also hides the loading view so the redrawn route list shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        mListener.setCurrentFragment(R.string.fragment_travel_planning_map, false);
        mListener.setBackNavigationForToolbar(true);

        if(fragmentIsOld)
            setLoading(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Removes only the marker held in lastMarker; does nothing before any marker is added or after
     * setLoading(true).
     */
    public void deleteLastMarker() {
        if(lastMarker != null)
            lastMarker.remove();
    }

    /**
     * Animates the camera to the smallest bounds holding all the points, with 90 pixels of
     * padding. An empty list makes LatLngBounds.Builder.build throw IllegalStateException.
     */
    public void centerMap(ArrayList<LatLng> latLngs) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        //bounds containing all given points
        LatLngBounds bounds = builder.build();

        int padding = 90; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

        googleMap.animateCamera(cu);
    }

    /**
     * Contract the host activity must fulfil. It adds nothing to FragmentAndBackstackInfo, whose
     * setCurrentFragment and setBackNavigationForToolbar are called in onResume.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {}
}

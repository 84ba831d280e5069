/*
 * Hosts the app's main screen: a navigation drawer, a bottom bar container and a main content
 * container whose fragment is swapped by many replace helpers. Drawer items, bottom-bar buttons
 * and the FragmentInteractions callbacks from child fragments all route into these helpers, and
 * most routes first check whether regulations still need confirming. The session token is
 * refreshed at creation (at most once per three minutes) and on every drawer opening. Bluetooth
 * and GPS state receivers are registered in onResume and unregistered in onPause. Back handling
 * depends on the currentFragment id that fragments report, on anotherActivityStarted and on the
 * drawer state; a ticket purchase can be deferred to the next onResume through
 * paymentDoneSuccessfully.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsCheckPointOfSale;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.global.use_cases.LogOut;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.functions.Function;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.models.settings.SettingItem;
import pl.raldeza.androidmobill.main.models.trip_planner.timetable.ModelPlanRoute;
import pl.raldeza.androidmobill.main.use_cases.RefreshToken;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.CheckPointOfSale;
import pl.raldeza.androidmobill.main.views_presenters.add_car.AddCarFragment;
import pl.raldeza.androidmobill.main.views_presenters.add_funds.AddFundsFragment;
import pl.raldeza.androidmobill.main.views_presenters.beacon_list.BeaconListFragment;
import pl.raldeza.androidmobill.main.views_presenters.bottom_bar.BottomBarFragment;
import pl.raldeza.androidmobill.main.views_presenters.car_list.CarListFragment;
import pl.raldeza.androidmobill.main.views_presenters.edit_car.EditCarFragment;
import pl.raldeza.androidmobill.main.views_presenters.event_calendar.EventCalendarFragment;
import pl.raldeza.androidmobill.main.views_presenters.events.EventsFragment;
import pl.raldeza.androidmobill.main.views_presenters.map_zones.MapZonesFragment;
import pl.raldeza.androidmobill.main.views_presenters.mpk_settings.MPKSettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings.ParkingAlarmSettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.parking_settings.ParkingSettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.parking_timer.ParkingTimerFragment;
import pl.raldeza.androidmobill.main.views_presenters.preferences.PreferencesFragment;
import pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper.RegulationsWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.settings.SettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy.TicketManualBuyFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper.TicketsInspectionWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning.TravelPlanningFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search.LineSearchFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips.LineTripsFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_map.TravelPlanningMapFragment;
import pl.raldeza.androidmobill.util.ActivityUtils;
import pl.raldeza.androidmobill.util.MyDateUtils;
import pl.raldeza.androidmobill.util.broadcasts.bluetooth.RxEventBusBluetoothBroadcastReceiver;
import pl.raldeza.androidmobill.util.broadcasts.gps.RxEventBusGpsBroadcastReceiver;
import pl.selritia.androidmobill.PaymentSettingsFragment;
import pl.selritia.androidmobill.Preferences;

public class MainNavActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, FragmentInteractions {
    /**
     * Container for the bottom bar; replaceBottomBarFragment fills it only while it is empty, so
     * the bar is added once and never swapped.
     */
    @BindView(R.id.frameLayoutBottomBar)
    protected FrameLayout bottomBarFrameLayout;
    /**
     * Container for the swappable screen; every replace helper looks at the fragment currently in
     * it and skips the transaction when that fragment is already of the target type.
     */
    @BindView(R.id.frameLayoutMainContent)
    protected FrameLayout mainFrameLayout;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawer;
    /**
     * Armed by afterActivityStarted on a fresh start and cleared by the first favouriteFunction
     * call, so only one favourite jump happens per fresh start; after recreation it stays false.
     */
    private boolean isNeededToGoToFavouriteActivity;

    private ActionBarDrawerToggle toggle;


    private final static String TAG = "mobill";
    /**
     * Holds an R.string id reported by fragments through setCurrentFragment, later matched in
     * backFromFragment; the starting 0 matches no case there, so back falls through to the default
     * behaviour until a fragment reports.
     */
    private int currentFragment = 0;
    /**
     * Set by every onPause; onKeyDown clears it on the next back press and swallows that press
     * without navigating.
     */
    private boolean anotherActivityStarted = false;
    /**
     * Set by the ticket-bought callbacks when they do not switch screens at once; onResume
     * consumes it, opens the inspection wrapper and resets boughtTicketId to -1.
     */
    private boolean paymentDoneSuccessfully = false;
    private long boughtTicketId = -1;
    /**
     * Both receiver fields are replaced by a new instance in each onResume, so onPause always
     * unregisters the instance from the latest registration.
     */
    private RxEventBusBluetoothBroadcastReceiver rxEventBusBluetoothBroadcastReceiver;
    private RxEventBusGpsBroadcastReceiver rxEventBusGpsBroadcastReceiver;

    /**
     * Filled by injectPresenter through the Dagger component; onCreate calls that before
     * mainPresenter.start().
     */
    @Inject
    MainNavPresenter mainPresenter;

    /**
     * Header views, assigned in setNavigationDrawerData; they are still null during the earlier
     * refreshSessionIfNeeded call in onCreate, which is why the refresh callback checks
     * textViewAccountMoney for null.
     */
    protected TextView textViewUserName, textViewAccountMoney, textViewApplicationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_nav);
        ButterKnife.bind(this);

        injectPresenter();

        refreshSessionIfNeeded();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Subclassed so that each opening of the drawer refreshes the session unconditionally,
        // unlike the three-minute throttle in refreshSessionIfNeeded.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                refreshSession();
            }
        };

        // syncState aligns the hamburger icon with the drawer's current open or closed state right
        // after the listener is attached.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mainPresenter.start();
        setNavigationDrawerData();

        if (savedInstanceState == null) {
            afterActivityStarted();
        }

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Any non-null extras, even without a car, make the window show over the lock screen,
            // dismiss the keyguard and turn the screen on; the parking timer opens only when the
            // car key holds a Car, with the pause-parking flag set to true.
            if (extras != null) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

                Car car = (Car) extras.getSerializable("KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER");
                if (car != null) {
                    replaceMainFragmentToParkingTimer(car, true);
                }
            }
        }
    }

    /**
     * Runs the RefreshToken use case; on success it stores the new login response and blanks the
     * balance text. Failures and throwables are ignored, and a need-to-login answer drops the
     * local session and closes the activity through needToLogin.
     */
    private void refreshSession(){
        new RefreshToken(new RefreshToken.OnUseCaseInteractionListener() {
            @Override
            public void onRefreshTokenSuccessful(ResponseLogin responseLogin) {
                if (responseLogin != null){
                    responseLogin.saveToPreferences();
                }
                if (textViewAccountMoney != null){
                    textViewAccountMoney.setText("");
                }
            }

            @Override
            public void onRefreshTokenFailure(String errorMessage) {

            }

            @Override
            public void onRefreshTokenThrowable(Throwable throwable) {

            }

            @Override
            public void onNeedToLogin() {
                needToLogin();
            }
        }).execute();
    }

    /**
     * Refreshes unless a stored refresh stamp parses and is recent. An empty or unparsable stamp
     * leaves refreshPossible true. Example: a stamp two minutes old gives 120000 ms, which is not
     * above 180000, so nothing happens; four minutes gives 240000 and triggers refreshSession. A
     * stamp in the future yields a negative elapsed time and also skips the refresh.
     */
    private void refreshSessionIfNeeded(){
        boolean refreshPossible = true;
        String preferencesLastSessionRefresh = Preferences.getStringFromSharedPreferences("preferences_last_session_refresh_date", "");
        if (!preferencesLastSessionRefresh.isEmpty()){
            Date lastRefreshDate = MyDateUtils.winixStringToDate(preferencesLastSessionRefresh);
            if (lastRefreshDate != null) {
                long milliSecondsElapsedFromLastRefresh = System.currentTimeMillis() - lastRefreshDate.getTime();
                // don't refresh if the last refresh was done within the last 3 minutes
                if (milliSecondsElapsedFromLastRefresh > 3 * 60 * 1000) {
                    refreshPossible = true;
                } else {
                    refreshPossible = false;
                }
            }
        }

        if (refreshPossible){
            refreshSession();
        }
    }

    /**
     * Registers this activity as the drawer item listener and fills the first header view: phone
     * number or an empty string when it is null, an empty balance, and the app name with the
     * version.
     */
    private void setNavigationDrawerData() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header=navigationView.getHeaderView(0);

        textViewUserName = (TextView) header.findViewById(R.id.textViewUserName);
        String userName = User.newInstanceFromPreferences().getDisplayablePhoneNumber();
        if (userName != null) {
            textViewUserName.setText(userName);
        } else {
            textViewUserName.setText("");
        }

        textViewAccountMoney = (TextView) header.findViewById(R.id.textViewAccountMoney);
        textViewAccountMoney.setText("");

        textViewApplicationName = (TextView) header.findViewById(R.id.textViewApplicationName);
        String text = "Mobill " + MyApplication.getApplication().getApplicationVersion();
        textViewApplicationName.setText(text);

    }

    /**
     * Builds the Dagger component with a module that receives this activity and injects
     * mainPresenter into it.
     */
    private void injectPresenter() {
        DaggerMainNavComponent.builder()
                .mainNavPresenterModule(new MainNavPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        // A system back press with the drawer open only closes the drawer; otherwise the default
        // back handling pops the back stack or finishes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The first-start flag is written here but changes nothing else in this method. Every fresh
     * start opens the preferences screen and the bottom bar, and arms the favourite jump.
     */
    private void afterActivityStarted(){
        if (isAppOpenedFirstTime()) {
            setAppOpenedFirstTime();
        }

        // favouriteFunction reads this flag and clears it, so only the first favourite callback
        // after this point navigates.
        isNeededToGoToFavouriteActivity = true;
        replaceMainFragmentToPreferences();
        replaceBottomBarFragment();
    }

    @Override
    public void setBackNavigationForToolbar(boolean backNavigation){
        if (backNavigation){
            toggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Passing a null event means onKeyDown returns false instead of calling super when
            // none of its branches consume the press.
            toggle.setToolbarNavigationClickListener(v -> onKeyDown(KeyEvent.KEYCODE_BACK, null));
        } else {
            toggle.setDrawerIndicatorEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toggle.setToolbarNavigationClickListener(null);
            toggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcasts();

        if (paymentDoneSuccessfully) {
            paymentDoneSuccessfully = false;
            replaceMainFragmentToTicketsInspectionWrapper();
            boughtTicketId = -1;
        }
    }

    private void registerBroadcasts() {
        registerBroadcastBluetooth();
        registerBroadcastGPS();
    }

    private void registerBroadcastBluetooth() {
        rxEventBusBluetoothBroadcastReceiver = new RxEventBusBluetoothBroadcastReceiver();
        IntentFilter bluetoothIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(rxEventBusBluetoothBroadcastReceiver, bluetoothIntentFilter);
    }

    private void registerBroadcastGPS(){
        rxEventBusGpsBroadcastReceiver = new RxEventBusGpsBroadcastReceiver();
        IntentFilter gpsIntentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(rxEventBusGpsBroadcastReceiver, gpsIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        anotherActivityStarted = true;
        unregisterBroadcasts();
    }

    private void unregisterBroadcasts() {
        // Both receivers were registered in the matching onResume, so this runs only on instances
        // that are registered.
        unregisterReceiver(rxEventBusBluetoothBroadcastReceiver);
        unregisterReceiver(rxEventBusGpsBroadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                if (!anotherActivityStarted) {
                    if(backFromFragment(currentFragment)){
                        return true;
                    }
                    super.onBackPressed();
                    return true;
                }
                anotherActivityStarted = false;
                return true;
            }
            this.drawer.closeDrawer(GravityCompat.START);
        }
        if (event != null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    private boolean hasNeededRegulationsToConfirm(){
        // A stored count above zero means regulations are pending; when the key is missing the
        // default of 100 applies, so a user with no stored count is treated as needing to confirm.
        int numberOfNeededRegulationsToConfirm = Preferences.getIntFromSharedPreferences("preferences_needed_regulations_to_confirm", 100);
        return (numberOfNeededRegulationsToConfirm > 0) ? true : false;
    }

    private void replaceMainFragmentToAddFunds(boolean addToBackStack) {
        // Without a saved device token the user gets a long toast and the screen stays unchanged;
        // the caller decides whether the funds screen joins the back stack.
        String token = AuthToken.loadDeviceFromPreferences();

        if (token == null || token.isEmpty()){
            Toast.makeText(this, "Musisz być zalogowany, żeby móc doładowac konto", Toast.LENGTH_LONG).show();
        } else {
            // This local Fragment is unrelated to the int field currentFragment of the same name.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

            if (currentFragment == null || !(currentFragment instanceof AddFundsFragment)) {
                AddFundsFragment fragment = AddFundsFragment.newInstance();
                replaceFragment(fragment, R.id.frameLayoutMainContent, addToBackStack);
            }
        }
    }

    private void replaceMainFragmentToAddCar(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof AddCarFragment)) {
            AddCarFragment fragment = AddCarFragment.newInstance();
            replaceFragment(fragment, R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceBottomBarFragment() {
        // The bottom bar is created only when its container is empty, which covers the fresh start
        // and leaves restored instances alone.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutBottomBar);

        if (currentFragment == null) {
            BottomBarFragment fragment = BottomBarFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), fragment, R.id.frameLayoutBottomBar);
        }
    }

    private void replaceMainFragmentToPaymentSettings(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof PaymentSettingsFragment)) {
            replaceFragment(PaymentSettingsFragment.newInstance(), R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToParkingSettings() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof ParkingSettingsFragment)) {
            replaceFragment(ParkingSettingsFragment.newInstance(), R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToParkingAlarmSettings() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof ParkingAlarmSettingsFragment)) {
            replaceFragment(ParkingAlarmSettingsFragment.newInstance(), R.id.frameLayoutMainContent, true);
        }
    }

    /**
     * Top-level screens such as this one are swapped in without a back stack entry;
     * backFromFragment takes the user from them back to preferences.
     */
    private void replaceMainFragmentToCarList(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof CarListFragment)) {
            replaceFragment(CarListFragment.newInstance(), R.id.frameLayoutMainContent, false);
        }
    }

    /**
     * Used for a long click on a car; unlike the overload below it passes no pause-parking flag.
     */
    private void replaceMainFragmentToParkingTimer(Car car){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof ParkingTimerFragment)) {
            replaceFragment(ParkingTimerFragment.newInstance(car), R.id.frameLayoutMainContent, true);
        }
    }

    /**
     * Used by onCreate when a car arrives through the intent extras, always with
     * sendBroadcastToPauseParking set to true.
     */
    private void replaceMainFragmentToParkingTimer(Car car, boolean sendBroadcastToPauseParking){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof ParkingTimerFragment)) {
            replaceFragment(ParkingTimerFragment.newInstance(car, sendBroadcastToPauseParking), R.id.frameLayoutMainContent, true);
        }
    }

    /**
     * Swapped in without a back stack entry; it is the home screen, and back from it finishes the
     * activity through backFromFragment.
     */
    private void replaceMainFragmentToPreferences(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof PreferencesFragment)) {
            replaceFragment(PreferencesFragment.newInstance(), R.id.frameLayoutMainContent, false);
        }
    }

    private void replaceMainFragmentToSettings(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof SettingsFragment)) {
            replaceFragment(SettingsFragment.newInstance(), R.id.frameLayoutMainContent, false);
        }
    }

    private void replaceMainFragmentMPKSettings(boolean addToBackStack) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof MPKSettingsFragment)) {
            replaceFragment(MPKSettingsFragment.newInstance(), R.id.frameLayoutMainContent, addToBackStack);
        }
    }

    /**
     * Added to the back stack, so back from it pops the previous screen, even though
     * backFromFragment also lists this screen.
     */
    private void replaceMainFragmentToTicketsInspectionWrapper(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof TicketsInspectionWrapperFragment)) {
            replaceFragment(TicketsInspectionWrapperFragment.newInstance(), R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToTicketsMPK(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof TicketsMPKFragment)) {
            replaceFragment(TicketsMPKFragment.newInstance(), R.id.frameLayoutMainContent, false);
        }
    }

    private void replaceMainFragmentToRegulationsWrapper() {
        // Plain overload used by the drawer's rules item; the gated paths pass true to ask for
        // confirmation.
        replaceMainFragmentToRegulationsWrapper(false);
    }

    private void replaceMainFragmentToRegulationsWrapper(boolean needConfirmation) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof RegulationsWrapperFragment)) {
            replaceFragment(RegulationsWrapperFragment.newInstance(needConfirmation), R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToTicketsMPK(final PointOfSale pointOfSale){
        // Success opens the tickets screen for this point of sale with slide animations, unless it
        // is already showing; failure shows the server's message in a long toast; a throwable is
        // ignored; a need-to-login answer ends the session locally.
        CheckPointOfSale checkPointOfSale  = new CheckPointOfSale(new CheckPointOfSale.OnUseCaseInteractionListener() {
            @Override
            public void onCheckPointOfSaleSuccess() {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

                if (currentFragment == null || !(currentFragment instanceof TicketsMPKFragment)) {
                    TicketsMPKFragment ticketMpkFragment = TicketsMPKFragment.newInstance(pointOfSale);
                    ActivityUtils.replaceFragmentInActivityWithSavingBackstack(getSupportFragmentManager(), ticketMpkFragment, R.id.frameLayoutMainContent, null, R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
            }

            @Override
            public void onCheckPointOfSaleFailure(String errorMessage) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCheckPointOfSaleThrowable(Throwable throwable) {

            }

            @Override
            public void onNeedToLogin() {
                needToLogin();
            }
        });

        // When the point of sale does not show a buy price, its company id and identifier are sent
        // for checking; otherwise forceSuccess is called and no parameters are built.
        if (!pointOfSale.getShowPriceBuy()) {
            ParamsCheckPointOfSale params = new ParamsCheckPointOfSale(pointOfSale.getCompanyId(), pointOfSale.getIdentifier());
            checkPointOfSale.execute(params, null);
        } else {
            checkPointOfSale.forceSuccess();
        }
    }

    private void replaceMainFragmentToTravelPlanning(Date date, LatLng latLng, String placeName){
        // Refreshes the session (throttled) before the planning screen opens.
        refreshSessionIfNeeded();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof TravelPlanningFragment)) {
            // The event-place version needs both a date and a location; for example, a date with a
            // null LatLng builds the plain instance, and placeName alone is ignored.
            boolean dataForMapFRegmentToEventPlace = (date != null) && (latLng != null);

            replaceFragment(dataForMapFRegmentToEventPlace ?
                            TravelPlanningFragment.newInstance(date, latLng, placeName) :
                            TravelPlanningFragment.newInstance()
                    , R.id.frameLayoutMainContent, false);
        }
    }

    private void replaceMainFragmentToTravelPlanning(){
        replaceMainFragmentToTravelPlanning(null, null, null);
    }

    private void replaceMainFragmentToTravelPlanningMap(boolean useCurrentLocation, Date date, LatLng searchFromLatLng,
                                                        LatLng searchToLatLng, String searchFromName, String searchToName){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof TravelPlanningMapFragment)) {
            TravelPlanningMapFragment travelPlanningMapFragment = TravelPlanningMapFragment.newInstance(
                    useCurrentLocation, date, searchFromLatLng, searchToLatLng, searchFromName, searchToName);
            replaceFragment(travelPlanningMapFragment
                    , R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToLineSearchFragment(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof LineSearchFragment)) {
            replaceFragment(LineSearchFragment.newInstance()
                    , R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToTicketManualBuyFragment(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof TicketManualBuyFragment)) {
            replaceFragment(TicketManualBuyFragment.newInstance()
                    , R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToLineTripsFragment(ModelPlanRoute line, Calendar day){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof LineTripsFragment)) {
            replaceFragment(LineTripsFragment.newInstance(line, day)
                    , R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToBeaconList() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof BeaconListFragment)) {
            replaceFragment(BeaconListFragment.newInstance(), R.id.frameLayoutMainContent, false);
        }
    }

    private void replaceMainFragmentToEvents(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof EventsFragment)) {
            replaceFragment(EventsFragment.newInstance(), R.id.frameLayoutMainContent, false);
        }
    }

    private void replaceMainFragmentToMapZones(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof MapZonesFragment)) {
            replaceFragment(MapZonesFragment.newInstance(), R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToEditCar(Car car){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof EditCarFragment)) {
            replaceFragment(EditCarFragment.newInstance(car), R.id.frameLayoutMainContent, true);
        }
    }

    private void replaceMainFragmentToEventCalendar(){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);

        if (currentFragment == null || !(currentFragment instanceof EventCalendarFragment)) {
            replaceFragment(EventCalendarFragment.newInstance(), R.id.frameLayoutMainContent, true);
        }
    }

    /**
     * The single place that chooses between the plain replace and the back-stack-saving variant in
     * ActivityUtils; each helper decides addToBackStack for its screen.
     */
    private void replaceFragment(@NonNull Fragment fragment, int containerViewId, boolean addToBackStack){
        if (!addToBackStack) {
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), fragment, containerViewId);
        } else {
            ActivityUtils.replaceFragmentInActivityWithSavingBackstack(getSupportFragmentManager(), fragment, containerViewId, null);
        }
    }

    @Override
    public void setCurrentFragment(int currentFragment, boolean back) {
        if(back){
            return;
        }
        if(this.currentFragment == currentFragment){
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
            this.currentFragment = currentFragment;
        } else {
            this.currentFragment = currentFragment;
        }
    }

    private boolean isAppOpenedFirstTime(){
        // A missing flag reads as 0, so until setAppOpenedFirstTime writes 1 the app counts as
        // opened for the first time.
        int firstTimeApplicationStatus = Preferences.getIntFromSharedPreferences("flag_first_time_application_started", 0);
        return (firstTimeApplicationStatus == 0) ? true : false;
    }

    private void setAppOpenedFirstTime() {
        Preferences.setIntToSharedPreferences("flag_first_time_application_started", 1);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_transaction_history || id == R.id.nav_log_out || !hasNeededRegulationsToConfirm()) {
            if (id == R.id.nav_settings) {
                replaceMainFragmentToPaymentSettings();
            } else if (id == R.id.nav_parking) {
                replaceMainFragmentToCarList();
            } else if (id == R.id.nav_my_parties) {
                replaceMainFragmentToEventCalendar();
            } else if (id == R.id.nav_transaction_history) {
                replaceMainFragmentToTicketsInspectionWrapper();
            } else if (id == R.id.nav_log_out) {
                // Logs out on the server and locally, then closes this activity.
                logOut(true);
                finish();
            } else if (id == R.id.nav_rules) {
                replaceMainFragmentToRegulationsWrapper();
            }
        } else {
            replaceMainFragmentToRegulationsWrapper(true);
        }

        // Looks up the same drawer that ButterKnife bound to the field; this local variable hides
        // that field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The server call runs only when requested; needToLogin passes false. The stored token and
     * user are removed in both cases.
     */
    private void logOut(boolean requestToServer) {
        if (requestToServer) {
            LogOut logOutUseCase = new LogOut(null);
            logOutUseCase.execute(null);
        }

        AuthToken.removeFromPreferences();
        User.removeFromPreferences();
    }

    @Override
    public void bottomBarFragmentOnChargeAccount() {
        replaceMainFragmentToAddFunds(true);
    }

    @Override
    public void bottomBarFragmentOnFavouritesPressed() {
        replaceMainFragmentToPreferences();
    }

    @Override
    public void bottomBarFragmentOnSettingsPressed() {
        replaceMainFragmentToSettings();
    }

    @Override
    public void settingFragmentOnSettingChosen(SettingItem setting) {
        switch (setting.getIdRString()) {
            case R.string.settings_group_parking:
                replaceMainFragmentToParkingSettings();
                break;
            case R.string.settings_group_mpk:
                replaceMainFragmentMPKSettings(true);
                break;
            case R.string.settings_group_payment:
                replaceMainFragmentToPaymentSettings();
                break;
        }
    }

    @Override
    public void landingPageFragmentOnClick(Function function) {
        goToFunction(function.getIdRString());
    }

    @Override
    public void favouriteFunction(int idrString) {
        if (isNeededToGoToFavouriteActivity){
            goToFunction(idrString);
        }
        isNeededToGoToFavouriteActivity = false;
    }

    private void goToFunction(int idrString) {
        // Tickets to inspection is the only function that stays reachable while regulations are
        // pending; every other id first opens the regulations screen in confirmation mode. Ids not
        // in the switch do nothing.
        if (idrString != R.string.function_tickets_to_inspection && hasNeededRegulationsToConfirm())
        {
            replaceMainFragmentToRegulationsWrapper(true);
        } else {
            switch (idrString) {
                case R.string.function_travel_planning:
                    replaceMainFragmentToTravelPlanning();
                    break;
                case R.string.function_parking:
                    replaceMainFragmentToCarList();
                    break;
                case R.string.function_tickets_mpk:
                    replaceMainFragmentToTicketsMPK();
                    break;
                case R.string.function_tickets_to_inspection:
                    replaceMainFragmentToTicketsInspectionWrapper();
                    break;
                case R.string.function_charge_account:
                    replaceMainFragmentToAddFunds(true);
                    break;
                case R.string.function_settings:
                    replaceMainFragmentToSettings();
                    break;
                case R.string.function_culture_info:
                    replaceMainFragmentToEvents();
                    break;
                case R.string.buy_and_pay:
                    replaceMainFragmentToBeaconList();
                    break;
            }
        }
    }

    /**
     * Returns true when it has handled back itself: listed top-level screens go to preferences,
     * and the preferences screen finishes the activity. False lets onKeyDown fall back to the
     * default back handling.
     */
    private boolean backFromFragment(int idrString) {
        switch (idrString) {
            case R.string.fragment_car_list:
            case R.string.fragment_settings:
            case R.string.fragment_tickets_inspection_wrapper:
            case R.string.fragment_tickets_mpk:
            case R.string.fragment_beacon_list:
            case R.string.fragment_travel_planning:
            case R.string.fragment_events:
                replaceMainFragmentToPreferences();
                return true;
            case R.string.fragment_preferences:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onMPKSettingsSavedClicked() {
        // The MPK settings screen was added to the back stack, so this back press returns to the
        // previous screen; it goes through onBackPressed, not onKeyDown, so anotherActivityStarted
        // is not consulted.
        onBackPressed();
    }

    @Override
    public void travelPlanningOnSearchOnMapClicked(boolean useCurrentLocation, Date date, LatLng searchFromLatLng,
                                                    LatLng searchToLatLng, String searchFromName, String searchToName) {
        replaceMainFragmentToTravelPlanningMap(useCurrentLocation, date, searchFromLatLng, searchToLatLng, searchFromName, searchToName);
    }

    @Override
    public void showTravelPlanningToEventPlace(Date date, LatLng latLng, String placeName) {
        replaceMainFragmentToTravelPlanning(date, latLng, placeName);
    }

    @Override
    public void beaconListFragmentOnEditTicketClicked(PointOfSale pointOfSale) {
        replaceMainFragmentToTicketsMPK(pointOfSale);
    }

    @Override
    public void ticketManualPointOfSaleChosen(PointOfSale pointOfSale) {
        replaceMainFragmentToTicketsMPK(pointOfSale);
    }

    @Override
    public void travelPlanningOnSearchTimetableClicked() {
        replaceMainFragmentToLineSearchFragment();
    }

    @Override
    public void beaconListFragmentOnManualTicketBuyClicked() {
        replaceMainFragmentToTicketManualBuyFragment();
    }

    @Override
    public void onCarClicked(Car car) {
        replaceMainFragmentToEditCar(car);
    }

    @Override
    public void onCarLongClicked(Car car) {
        replaceMainFragmentToParkingTimer(car);
    }

    @Override
    public void carListFragmentOnAddCarClicked() {
        replaceMainFragmentToAddCar();
    }

    @Override
    public void parkingTimerFragmentOnMapClicked() {
        replaceMainFragmentToMapZones();
    }

    @Override
    public void parkingSettingsFragmentOnSettingChosen(SettingItem setting) {
        switch (setting.getIdRString()) {
            case R.string.parking_settings_group_volume_settings:
                replaceMainFragmentToParkingAlarmSettings();
                break;
        }
    }

    @Override
    public void onSaveRingtoneClicked(){
        onBackPressed();
    }

    @Override
    public void onLineClicked(ModelPlanRoute line, Calendar day) {
        replaceMainFragmentToLineTripsFragment(line, day);
    }

    @Override
    public void closePaymentSettings(){
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void needToLogin() {
        logOut(false);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are ignored when the arrays differ in length. The first ACCESS_FINE_LOCATION
        // entry tells the beacon manager whether Bluetooth scanning is allowed, then the loop
        // stops; null entries are skipped. Example: a single denied location entry reports false.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions.length != grantResults.length){
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission == null){
                continue;
            }

            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                boolean bluetoothPermissionsGranted = grantResult == PackageManager.PERMISSION_GRANTED;
                MyApplication.getApplication().getBeaconManager().permissionsForBluetoothChanged(bluetoothPermissionsGranted);
                break;
            }
        }
    }

    @Override
    public void beaconListTicketBought(long boughtTicketId, boolean switchToTicketsToInpection) {
        if (switchToTicketsToInpection){
            try {
                replaceMainFragmentToTicketsInspectionWrapper();
            } catch (Exception e){
                Log.e(TAG, "An exception when changing to TicketsInspectionWrapper: " + e.getMessage());
            }
        } else {
            this.paymentDoneSuccessfully = true;
            this.boughtTicketId = boughtTicketId;
        }
    }

    @Override
    public void ticketDetailsTicketBought(long boughtTicketId, boolean openInspection) {
        if (openInspection){
            try {
                replaceMainFragmentToTicketsInspectionWrapper();
            } catch (Exception e){
                Log.e(TAG, "An exception when changing to TicketsInspectionWrapper: " + e.getMessage());
            }
        } else {
            this.paymentDoneSuccessfully = true;
            this.boughtTicketId = boughtTicketId;
        }
    }

    @Override
    public void regulationAcceptedStatusChanged(long regulationId, long pointOfSaleId, boolean regulationsChanged) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);
        if (currentFragment != null){
            if (currentFragment instanceof RegulationsWrapperFragment){
                ((RegulationsWrapperFragment) currentFragment).reloadRegulations();
            }

            if (currentFragment instanceof TicketsMPKFragment){
                TicketsMPKFragment ticketsMPKFragment = (TicketsMPKFragment) currentFragment;
                ticketsMPKFragment.regulationAcceptedStatusChanged(regulationsChanged);
            }

            if (currentFragment instanceof BeaconListFragment){
                BeaconListFragment beaconListFragment = (BeaconListFragment) currentFragment;
                beaconListFragment.regulationAcceptedStatusChanged(regulationsChanged);
            }
        }
    }

    @Override
    public void regulationAcceptedStatusNotChanged(long regulationId, long pointOfSaleId) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainContent);
        if (currentFragment != null){
            if (currentFragment instanceof TicketsMPKFragment){
                ((TicketsMPKFragment)currentFragment).regulationAcceptedStatusNotChanged();
            }

            if (currentFragment instanceof BeaconListFragment){
                ((BeaconListFragment)currentFragment).regulationAcceptedStatusNotChanged();
            }
        }
    }
}

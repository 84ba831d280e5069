/*
 * Gathers thirty callback interfaces into one type that declares nothing of its own. Twenty-nine
 * are nested OnFragmentInteractionListener types from screens, and one is a regulation-acceptance
 * interface from a dialog. A class implementing it must supply every abstract method of all thirty
 * parents, so one object can be passed as the listener to each of these fragments and to the
 * dialog. Twenty-eight parents come from this package tree and two from a separate package, so a
 * change to any listener in either place reaches every implementer.
 */
package pl.raldeza.androidmobill.main.views_presenters;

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
import pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount.ParkingTimerOnCashAmountFragment;
import pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time.ParkingTimerOnTimeFragment;
import pl.raldeza.androidmobill.main.views_presenters.preferences.PreferencesFragment;
import pl.raldeza.androidmobill.main.views_presenters.regulations.RegulationsFragment;
import pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper.RegulationsWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.settings.SettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy.TicketManualBuyFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection.TicketsInspectionFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper.TicketsInspectionWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.TicketsMPKFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket.TicketsMPKBuyTicketFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning.TravelPlanningFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search.LineSearchFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips.LineTripsFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning_map.TravelPlanningMapFragment;
import pl.selritia.androidmobill.PaymentSettingsFragment;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;

/**
 * Java lets an interface extend any number of interfaces. Parents that declare the same method
 * signature with compatible return types merge into one method, so a single implementation
 * satisfies all of them. Two parents with the same name and parameters but incompatible return
 * types, or with clashing default methods, would stop this interface from compiling. Adding a
 * listener to this list makes every implementing class take on its methods as well, and removing
 * one only drops that requirement. The order of the list has no effect on behaviour.
 */
public interface FragmentInteractions extends AddCarFragment.OnFragmentInteractionListener,
        AddFundsFragment.OnFragmentInteractionListener,
        BottomBarFragment.OnFragmentInteractionListener,
        TicketsMPKBuyTicketFragment.OnFragmentInteractionListener,
        ParkingSettingsFragment.OnFragmentInteractionListener,
        ParkingTimerFragment.OnFragmentInteractionListener,
        ParkingTimerOnCashAmountFragment.OnFragmentInteractionListener,
        ParkingTimerOnTimeFragment.OnFragmentInteractionListener,
        PreferencesFragment.OnFragmentInteractionListener,
        SettingsFragment.OnFragmentInteractionListener,
        MPKSettingsFragment.OnFragmentInteractionListener,
        TicketsMPKFragment.OnFragmentInteractionListener,
        TravelPlanningFragment.OnFragmentInteractionListener,
        TravelPlanningMapFragment.OnFragmentInteractionListener,
        BeaconListFragment.OnFragmentInteractionListener,
        CarListFragment.OnFragmentInteractionListener,
        MapZonesFragment.OnFragmentInteractionListener,
        ParkingAlarmSettingsFragment.OnFragmentInteractionListener,
        EditCarFragment.OnFragmentInteractionListener,
        EventsFragment.OnFragmentInteractionListener,
        EventCalendarFragment.OnFragmentInteractionListener,
        LineTripsFragment.OnFragmentInteractionListener,
        LineSearchFragment.OnFragmentInteractionListener,
        TicketManualBuyFragment.OnFragmentInteractionListener,
        PaymentSettingsFragment.OnFragmentInteractionListener,
        TicketsInspectionWrapperFragment.OnFragmentInteractionListener,
        TicketsInspectionFragment.OnFragmentInteractionListener,
        RegulationsWrapperFragment.OnFragmentInteractionListener,
        RegulationsFragment.OnFragmentInteractionListener,
        RegulationDialogFragment.OnRegulationAcceptedInterface
{}

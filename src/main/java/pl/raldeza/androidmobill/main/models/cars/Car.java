/*
 * Car model holding a local id, a backend id, a name and a number, plus the parking state: a type,
 * a start date and an end date. The start and stop methods update that state, then write it
 * through the injected DatabaseManager. For cash-amount parking they also set or cancel an alarm
 * through ParkingAlarmBroadcastReceiver. getStringTimer turns the state into display text: time
 * elapsed for time-based parking, or time remaining for cash-amount parking. isParked and the list
 * adapter both depend on whether that text is null.
 */
package pl.raldeza.androidmobill.main.models.cars;

import android.app.Activity;

import java.io.Serializable;
import java.util.Date;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.broadcasts.ParkingAlarmBroadcastReceiver;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class Car implements Serializable {

    /**
     * Local database id; it stays 0 unless a constructor sets it or addToDatabase assigns it.
     */
    protected long id;
    /**
     * Id from the backend; it stays 0 for a car built with only a name and a number.
     */
    private long idBackend;
    protected String name, carNumber;
    // 0 means the car is not parked
    private int parkingType = 0;
    /**
     * Start and end of the current parking, both null when not parked; only cash-amount parking
     * reads the end date.
     */
    private Date parkingStartedDate = null, parkingEndDate = null;
    public static final String KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER = "KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER";

    @Inject
    protected DatabaseManager databaseManager;

    /**
     * Takes the local id as its first argument; another constructor takes the same values with the
     * id last.
     */
    public Car(long id, long idBackend, String name, String carNumber, Date parkingStartedDate, Date parkingEndDate, int parkingType) {
        this.id = id;
        this.idBackend = idBackend;
        this.name = name;
        this.carNumber = carNumber;
        this.parkingType = parkingType;
        this.parkingStartedDate = parkingStartedDate;
        this.parkingEndDate = parkingEndDate;
        // Every constructor ends with injection, so databaseManager is non-null for any Car built
        // here; one restored by deserialization brings its own copy, without its context.
        injectDependencies();
    }

    /**
     * Leaves id at 0 for a car that addToDatabase will store and number.
     */
    public Car(long idBackend, String name, String carNumber, Date parkingStartedDate, Date parkingEndDate, int parkingType) {
        this.idBackend = idBackend;
        this.name = name;
        this.carNumber = carNumber;
        this.parkingType = parkingType;
        this.parkingStartedDate = parkingStartedDate;
        this.parkingEndDate = parkingEndDate;
        injectDependencies();
    }

    public Car(long idBackend, String name, String carNumber, Date parkingStartedDate, Date parkingEndDate, int parkingType, long id) {
        this.idBackend = idBackend;
        this.id = id;
        this.name = name;
        this.carNumber = carNumber;
        this.parkingType = parkingType;
        this.parkingStartedDate = parkingStartedDate;
        this.parkingEndDate = parkingEndDate;
        injectDependencies();
    }

    /**
     * Builds an unparked car: type 0, both dates null, both ids 0.
     */
    public Car(String name, String carNumber) {
        this.name = name;
        this.carNumber = carNumber;
        injectDependencies();
    }

    /**
     * Fills databaseManager from the application's database-manager component, so MyApplication
     * must exist before any Car is constructed.
     */
    private void injectDependencies(){
        MyApplication.getApplication().getDatabaseManagerComponent().inject(this);
    }

    public String getName() {
        return name;
    }

    public String getCarNumber() {
        return carNumber;
    }

    /**
     * Parked means a timer string exists, so a cash-amount parking past its end date counts as not
     * parked even though parkingType is still 2.
     */
    public boolean isParked(){
        return getStringTimer() != null;
    }

    public long getIdBackend() {
        return idBackend;
    }

    /**
     * Replaces id with the value addCar returns; uniqueId is passed through unchanged.
     */
    public void addToDatabase(String uniqueId) {
        id = databaseManager.addCar(this, uniqueId);
    }

    public void updateInDatabase() {
        databaseManager.updateCar(this);
    }

    /**
     * Cancels the alarm only for cash-amount parking, the one type this class sets an alarm for.
     */
    public void deleteFromDatabase(Activity activity) {
        databaseManager.deleteCar(this);
        if(getParkingType()==ParkingType.PARKING_ON_CASH_AMOUNT){
            new ParkingAlarmBroadcastReceiver(activity).cancelAlarm(activity, this);
        }
    }

    /**
     * Time-based parking starts now and leaves parkingEndDate as it was, since the timer ignores
     * it for this type; fields change before the database call so the call stores the new state.
     */
    public void startParking() {
        parkingType = ParkingType.PARKING_ON_TIME;
        parkingStartedDate = new Date();
        databaseManager.startCarParking(this);
    }

    /**
     * Sets the alarm after the database write, while this car carries the new end date.
     */
    public void startParking(Date parkingEndDate, Activity activity) {
        this.parkingType = ParkingType.PARKING_ON_CASH_AMOUNT;
        this.parkingStartedDate = new Date();
        this.parkingEndDate = parkingEndDate;
        databaseManager.startCarParking(this);
        new ParkingAlarmBroadcastReceiver(activity).setAlarm(activity, this);
    }

    /**
     * Does nothing for type 0 or for time-based parking.
     */
    public void setAlarmIfRightType(Activity activity){
        if(getParkingType()==ParkingType.PARKING_ON_CASH_AMOUNT){
            new ParkingAlarmBroadcastReceiver(activity).setAlarm(activity, this);
        }
    }

    /**
     * Clears state without touching any alarm; the overload that takes an Activity also cancels
     * it.
     */
    public void stopParking() {
        parkingType = 0;
        parkingStartedDate = null;
        parkingEndDate = null;
        databaseManager.stopCarParking(this);
    }

    public void stopParking(Activity activity) {
        parkingType = 0;
        parkingStartedDate = null;
        parkingEndDate = null;
        databaseManager.stopCarParking(this);
        new ParkingAlarmBroadcastReceiver(activity).cancelAlarm(activity, this);
    }

    /**
     * Time-based parking gives the time from start to now; cash-amount parking gives the time from
     * now to the end date. It returns null for type 0, a missing date or an end date already
     * passed. Example: with the end at 10:30 and now 10:00, it passes 1,800,000 ms to
     * millisToString; at 10:31 it returns null.
     */
    public String getStringTimer(){

        String stringTimer;
        long carTimeInMillis;
        Date actualDate = new Date();

        switch(getParkingType()) {
            case ParkingType.PARKING_ON_TIME:
                if(getParkingStartedDate()!=null) {
                    carTimeInMillis = MyDateUtils.calculateDifferenceBetweenDatesInMillis(getParkingStartedDate(), actualDate);
                } else {
                    return null;
                }
                stringTimer = MyDateUtils.millisToString(carTimeInMillis);
                break;
            case ParkingType.PARKING_ON_CASH_AMOUNT:
                // The <= check keeps the arguments ordered earlier then later, as in the
                // time-based case.
                if(getParkingEndDate()!=null && actualDate.getTime() <= getParkingEndDate().getTime()) {
                    carTimeInMillis = MyDateUtils.calculateDifferenceBetweenDatesInMillis(actualDate, getParkingEndDate());
                } else {
                    return null;
                }
                stringTimer = MyDateUtils.millisToString(carTimeInMillis);
                break;
            default:
                return null;
        }
        return stringTimer;
    }

    /**
     * Elapsed time since the start date, whatever the parking type.
     */
    public long getParkingTimeInMillis(){
        return MyDateUtils.calculateDifferenceBetweenDatesInMillis(getParkingStartedDate(), new Date());
    }

    public Date getParkingStartedDate() {
        return parkingStartedDate;
    }

    public Date getParkingEndDate() {
        return parkingEndDate;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Holds constants only; value 0 stays free to mean not parked.
     */
    public abstract static class ParkingType {
        public static final int PARKING_ON_TIME = 1;
        public static final int PARKING_ON_CASH_AMOUNT = 2;
    }

    public int getParkingType() {
        return parkingType;
    }

    /**
     * Localized label from the application's resources; empty string for type 0 or any other
     * value.
     */
    public String getParkingTypeToString() {
        String parkingType;
        switch (this.parkingType){
            case ParkingType.PARKING_ON_TIME:
                parkingType = MyApplication.getApplication().getString(R.string.parking_type_on_time);
                break;
            case ParkingType.PARKING_ON_CASH_AMOUNT:
                parkingType = MyApplication.getApplication().getString(R.string.parking_type_on_cash_amount);
                break;
            default:
                parkingType = "";
        }

        return parkingType;

    }
}

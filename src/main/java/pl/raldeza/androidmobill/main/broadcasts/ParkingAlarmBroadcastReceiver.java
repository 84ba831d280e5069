/*
 * Schedules an exact wake-up alarm at a car's parking end time and, when it fires, opens
 * MainNavActivity with that car. setAlarm puts the serialized Car in the broadcast intent behind a
 * one-shot PendingIntent keyed by the car's backend id. onReceive restores the car and launches
 * the activity at once if the end date is missing or already reached, otherwise after a
 * CountDownTimer for the time left. cancelAlarm stops the ringing Alarm and cancels the
 * PendingIntent that setAlarm registered.
 */
package pl.raldeza.androidmobill.main.broadcasts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;

import java.util.Date;

import org.apache.commons.lang3.SerializationUtils;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.main.models.alarms.Alarm;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.util.MyDateUtils;

public class ParkingAlarmBroadcastReceiver extends BroadcastReceiver {

    private PowerManager.WakeLock mWakeLock;

    /**
     * Static, so shared by every instance, and set only by the first constructor call that finds
     * it null; later calls keep the first activity.
     */
    private static Activity activity;

    public ParkingAlarmBroadcastReceiver() {
    }

    public ParkingAlarmBroadcastReceiver(Activity mActivity) {
        if (activity == null) {
            System.out.println("ParkingAlarmBroadcastReceiver");
            activity = mActivity;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Alarm on receive");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        // The 6000 ms timeout lets the lock drop on its own after six seconds.
        mWakeLock.acquire(6000);


        // Extract serializable car from bundle
        byte[] loadedSerializedCar = intent.getExtras().getByteArray("KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER");
        // Undoes the SerializationUtils.serialize done in setAlarm, so this key must stay equal to
        // the one used there.
        Car car = (Car) SerializationUtils.deserialize(loadedSerializedCar);

        if (car != null) {
            countDownCarParking(car, context);
        }
    }

    private void countDownCarParking(Car car, Context context) {
        if (car.getParkingEndDate() != null) {
            Date currentDate = new Date();
            // compareTo >= 0 means now is at or past the end: with an end of 12:00:00, a delivery
            // at 12:00:02 launches now, while one at 11:59:50 starts a countdown.
            if (currentDate.compareTo(car.getParkingEndDate()) >= 0) {
                startParkingFragment(car, context);
            } else
                setCountDown(car, context);
        } else {
            startParkingFragment(car, context);
        }
    }

    private void setCountDown(Car car, Context context) {
        final long countDownTime;
        Date currentDate = new Date();
        Date parkingEndDate = car.getParkingEndDate();

        countDownTime = MyDateUtils.calculateDifferenceBetweenDatesInMillis(currentDate, parkingEndDate);

        new CountDownTimer(countDownTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (car != null) {
                    startParkingFragment(car, context);
                }
            }
        }.start();
    }

    private void startParkingFragment(Car car, Context context) {
        System.out.println(" startParkingFragment(car, context)");
        Intent myIntent = new Intent(MyApplication.getApplication().getApplicationContext(),
                MainNavActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER", car);
        myIntent.putExtras(bundle);
        // NEW_TASK is required when a receiver's context starts an activity; CLEAR_TASK makes
        // MainNavActivity the root of a fresh task.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(myIntent);
    }


    public void setAlarm(Context context, Car car) {
        // Cars whose parking type is not 2, or that lack an end date, are skipped and get no
        // alarm.
        if (car.getParkingType() == 2 && car.getParkingEndDate() != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, ParkingAlarmBroadcastReceiver.class);

            byte[] carAsByte = SerializationUtils.serialize(car);
            Bundle bundle = new Bundle();
            bundle.putByteArray("KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER", carAsByte);
            intent.putExtras(bundle);

            // The request code is the backend id cast to int, which keeps its low 32 bits;
            // cancelAlarm must build the same code to find this PendingIntent.
            PendingIntent sender = PendingIntent.getBroadcast(context, (int) car.getIdBackend(), intent, PendingIntent.FLAG_ONE_SHOT);
            // From API 23, setExactAndAllowWhileIdle fires even in Doze; RTC_WAKEUP reads the end
            // date as wall-clock millis and wakes the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                System.out.println("m.setExactAndAllowWhileIdle");
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, car.getParkingEndDate().getTime(), sender);
            } else {
                System.out.println("am.setExact");
                am.setExact(AlarmManager.RTC_WAKEUP, car.getParkingEndDate().getTime(), sender);
            }
        }
    }

    public void cancelAlarm(Context context, Car car) {
        Alarm.stopRinging();
        Intent intent = new Intent(context, ParkingAlarmBroadcastReceiver.class);
        // PendingIntent matching ignores extras, so this bare intent with the same class and
        // request code finds the one setAlarm registered.
        PendingIntent sender = PendingIntent.getBroadcast(context, (int) car.getIdBackend(), intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}

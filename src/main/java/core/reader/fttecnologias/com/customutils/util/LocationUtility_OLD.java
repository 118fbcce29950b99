/*
 * Tracks the device position through the GPS provider and reports it to an onLocationResponse
 * callback as "latitude,longitude" text. startGettingLocation must run first, because it stores
 * the activity and callback, checks that GPS is on, may ask for location permissions, registers
 * the GPS listener and starts a timer. The GPS listener and the timer, which polls the last known
 * location, both end in saveDiscoveredLocation, and that method sends the callback either
 * coordinates or an empty string. StopGettingLocation cancels the timer and removes the GPS
 * listener.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import core.reader.fttecnologias.com.customutils.interfaces.onLocationResponse;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUtility_OLD {
    /**
     * Set by startGettingLocation; both listeners and saveDiscoveredLocation call it, so they rely
     * on that call having run first.
     */
    private onLocationResponse emvReaderResponse;
    /**
     * Minimum movement, in meters, between GPS updates passed to requestLocationUpdates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 5L;

    /**
     * Timer period in milliseconds, so after its first run the last known location is polled once
     * a minute.
     */
    private static final long PERIOD_TIMER = 60000L;
    /**
     * Delay of 3000 ms before the first timer poll.
     */
    private static final long MIN_TIME_TO_START_TIMER = 3000L;
    /**
     * Minimum time between GPS updates, 60000 ms or one minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000L;

    /**
     * Cancelled before a new one is created in startGettingLocation, so repeated starts keep only
     * the newest timer polling.
     */
    private Timer getLasKnowLocationTimer;
    private LocationManager gpsLocationManager;
    private Activity mActivity;
    /**
     * Cached result of the provider check in startGettingLocation; GetLastKnowLocation reads it
     * and skips the query when GPS was off.
     */
    private boolean gpsEnabled;

    private LocationListener locationListenerNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            saveDiscoveredLocation(location);

        }

        @Override
        public void onProviderDisabled(String arg0) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Registered for GPS updates; besides positions it forwards provider enable and disable events
     * to the callback as GPS status.
     */
    private LocationListener locationListenerGps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            saveDiscoveredLocation(location);

        }

        @Override
        public void onProviderDisabled(String provider) {
            emvReaderResponse.onGPSStatusResponse(false);

        }

        @Override
        public void onProviderEnabled(String provider) {
            emvReaderResponse.onGPSStatusResponse(true);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Returns true only when GPS is on and both the listener and timer were started; it returns
     * false when GPS is off, or when any step throws, which is logged.
     */
    public boolean startGettingLocation(Activity activity, onLocationResponse responseFragment){
        try {


            this.mActivity = activity;
            this.emvReaderResponse=responseFragment;
            // The manager is fetched once and reused on later calls.
            if (gpsLocationManager == null)
                gpsLocationManager   = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            gpsEnabled = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


             // The callback hears the GPS status first; with GPS off nothing is registered and no
             // timer starts.
             if (!gpsEnabled) {
                 this.emvReaderResponse.onGPSStatusResponse(false);
                 return false;
             }
            else
                this.emvReaderResponse.onGPSStatusResponse(true);

            // Request the permissions only when neither fine nor coarse location is granted
            if (ActivityCompat.checkSelfPermission(this.mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this.mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCheckerUtility.requestAppPermissions(activity,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        });

            }


                    // With these values an update arrives at most every 60 s and only after at
                    // least 5 m of movement.
                    gpsLocationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES,
                            locationListenerGps);


                //FOR EVERY MIN TIMER TO GET LAST KNOW LOCATION
                if (getLasKnowLocationTimer != null)
                    getLasKnowLocationTimer.cancel();
                getLasKnowLocationTimer = new Timer();
                // The first poll runs 3 s after start, then every 60 s, on the Timer's background
                // thread, so the callback is invoked on that thread.
                getLasKnowLocationTimer.schedule(new GetLastLocation(), MIN_TIME_TO_START_TIMER, PERIOD_TIMER);

                return true;

        }catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startGettingLocation Exception: "+ ex.getMessage());
        }
return  false;
    }

    /**
     * If start never ran, the null timer or manager throws, and the catch turns that into false.
     */
    public boolean StopGettingLocation(){
        try {
            getLasKnowLocationTimer.cancel();
            gpsLocationManager.removeUpdates(locationListenerGps);
            return true;
        }catch (Exception ex){
            return false;
        }

    }


    /**
     * Driven by the timer task. When gpsEnabled is false the location stays null, so the callback
     * receives an empty string; false comes back only if the lookup throws.
     */
    public boolean GetLastKnowLocation(){
        try {

            Location location =!gpsEnabled ?null:gpsLocationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER);

            saveDiscoveredLocation(location);
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * For example, latitude 19.4 and longitude -99.1 are sent as "19.4,-99.1"; a null location
     * sends "". Exceptions thrown by the callback are swallowed here.
     */
    private void saveDiscoveredLocation(Location location){
        try {


            String msg;
            if (location != null) {
                msg = location.getLatitude() + "," + location.getLongitude();
                emvReaderResponse.onLocationUpdateResponse(msg);
            }else
                emvReaderResponse.onLocationUpdateResponse("");

        }catch (Exception ex){

        }

    }

    /**
     * Inner, non-static class, so each run calls GetLastKnowLocation on the enclosing instance.
     */
    class GetLastLocation extends TimerTask
    {
        public void run()
        {
            GetLastKnowLocation();
        }
    }


}

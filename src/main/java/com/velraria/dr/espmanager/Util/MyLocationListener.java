package com.velraria.dr.espmanager.Util;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.velraria.dr.espmanager.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns each location fix into the device location string and stores it in both Util.AUTOLOCATION
 * and Util.CURRENTLOCATION.
 */
public class MyLocationListener implements LocationListener {

    @Override
    public void onStatusChanged (String provider,
                                 int status,
                                 Bundle extras){

    }
    @Override
    public void onProviderEnabled (String provider){

    }
    @Override
    public void onProviderDisabled (String provider){

    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.v(Util.TAG,"Longitude: "+loc.getLongitude());
        Log.v(Util.TAG,"Latitude: "+loc.getLatitude());

        /*------- To get city name from coordinates -------- */
        // The city name is looked up and printed but not used in the stored string; an IOException
        // from the geocoder is only printed.
        Geocoder gcd = new Geocoder(MainActivity.getInstance(),
                Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(loc.getLatitude(),
                    loc.getLongitude(), 1);
            if (addresses.size() > 0) {
                System.out.println(addresses.get(0).getLocality());
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        String longitude=String.valueOf(loc.getLongitude());
        String latitude=String.valueOf(loc.getLatitude());
        // Keep four decimal places of each coordinate
        try{
            // Keeps at most four digits after the dot, e.g. 13.404954 becomes 13.4049 and 52.52
            // stays whole.
            longitude=longitude.substring(0,Math.min(longitude.length(),longitude.indexOf(".")+5));
            latitude=latitude.substring(0,Math.min(latitude.length(),latitude.indexOf(".")+5));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Longitude 13.404954 and latitude 52.520008 give "G13.4049L52.5200l".
        Util.AUTOLOCATION="G"+longitude+"L"+latitude+"l";
        Util.CURRENTLOCATION=Util.AUTOLOCATION;
        MainActivity.getInstance().showLocation();
    }
}

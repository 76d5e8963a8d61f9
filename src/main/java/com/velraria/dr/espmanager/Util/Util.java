/*
 * Holds the app's shared static state and small helpers. Fragments and dialogs read and write its
 * public fields directly, such as the TIMESET and LOCATIONSET flags, the selected data index and
 * the current location string. loadSetting and setSetting move the last update date, location and
 * verified flag to and from the private "UserSetting" preferences. getNow formats the current
 * time, getID reads the device's Android ID and getLocation starts GPS updates.
 */
package com.velraria.dr.espmanager.Util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.R;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

public class Util {
    public static final String TAG="UTIL";
    /**
     * One listener serves the whole app; on each fix it writes AUTOLOCATION and CURRENTLOCATION.
     */
    public static final LocationListener locationListener = new MyLocationListener();
    public static final String KEY_LASTUPDATE="last_updated";
    public static final String KEY_UUID="uuid";
    public static final String KEY_LOCATION="user_location";
    public static final String KEY_VERIFIED="user_verified";
    /**
     * Holds file names ending in ".txt". UpdateFragment lists them after its placeholder, and
     * DATAINDEX indexes into this list.
     */
    public static ArrayList<String>localDataList=new ArrayList<>();
    public static ArrayList<String>dataNameList=new ArrayList<>();
    public static ArrayList<String>dataPathList=new ArrayList<>();
    public static ArrayList<String>sliderPathList=new ArrayList<>();
    public static ArrayList<String>remoteSliderList=new ArrayList<>();
    public static ArrayList<String>localSliderList=new ArrayList<>();
    public static ArrayList<Drawable>sliderDrawable=new ArrayList<>();

    public static String LASTDATE="";
    public static int LOCATION=0;
    public static boolean VERIFIED=false;
    public static boolean LOCATIONSET=false;
    public static boolean TIMESET=false;
    /**
     * UpdateFragment sets this to the spinner position minus one, so -1 means no file is chosen.
     */
    public static int DATAINDEX=0;
    public static int SLIDERINDEX=0;
    /**
     * DateTimeFragment passes YEAR through MINUTE to convertToTimeStamp once TIMESET is true.
     */
    public static int YEAR;
    public static int MONTH;
    public static int DAY;
    public static int HOUR;
    public static int MINUTE;
    public static String CURRENTLOCATION="";
    public static String AUTOLOCATION="";
    /**
     * DlgPicker compares its mode only with DATEMODE, so these two values just need to differ.
     */
    public static  int DATEMODE=0;
    public static  int LOCATIONMODE=1;
    public static String DEVICEID;
    public static  boolean REDIRECT=true;
    public static  boolean LOCATIONPERMISSION=false;

    public static long maxsize=500000;

    public static int PORT=5555;
    public static String SERVER=System.getProperty("esp.server", "192.168.4.1");

    public static boolean ESPENABLE=false;
    public static ArrayList<String>QUEUE=new ArrayList<>();

    public static int RESULT=0;
    static Socket socket;
    static PrintWriter out;
    static BufferedReader in;

    public static String FAQURL="https://espmanager.example/faq.html";
    public static String OTHERLINK="https://espmanager.example";

    public static void loadSetting(Context context){
        // Missing keys fall back to an empty date, 0 and false.
        SharedPreferences preferences= context.getSharedPreferences("UserSetting",context.MODE_PRIVATE);

        LASTDATE=preferences.getString(KEY_LASTUPDATE,"");
        LOCATION=preferences.getInt(KEY_LOCATION,0);
        VERIFIED=preferences.getBoolean(KEY_VERIFIED,false);
    }
    /**
     * Writes all three values each time, so callers must set LASTDATE, LOCATION and VERIFIED
     * first.
     */
    public static void setSetting(Context context){
        SharedPreferences preferences= context.getSharedPreferences("UserSetting",context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();

        editor.putString(KEY_LASTUPDATE,LASTDATE);
        editor.putInt(KEY_LOCATION,LOCATION);
        editor.putBoolean(KEY_VERIFIED,VERIFIED);

        // commit writes to storage before returning, unlike apply.
        editor.commit();
    }
    public static String getNow(){
        Calendar calendar = Calendar.getInstance();
        String now=calendar.get(Calendar.YEAR)+".";
        // Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so month index 2,
        // day 5 at 9:07:03 gives "YYYY.3.5 9:7:3".
        now+=(calendar.get(Calendar.MONTH)+1)+".";
        now+=calendar.get(Calendar.DAY_OF_MONTH)+" ";
        now+=calendar.get(Calendar.HOUR_OF_DAY)+":";
        now+=calendar.get(Calendar.MINUTE)+":";
        now+=calendar.get(Calendar.SECOND);
        return now;
    }
    /**
     * Reads Settings.Secure.ANDROID_ID through the content resolver of the given context.
     */
    public static String getID(Context context){
        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return  android_id;
    }

    /**
     * Returns false without registering when neither fine nor coarse location permission is held;
     * otherwise asks for GPS fixes at most every 5000 ms or 10 m of movement. Every call uses the
     * same listener, so a later call replaces the earlier request.
     */
    public static boolean getLocation(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Either permission alone is enough to proceed. The failure toast is shown on
        // MainActivity's instance rather than on the given context.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(MainActivity.getInstance(),MainActivity.getInstance().getResources().getString(R.string.msg_failed_getLocation),Toast.LENGTH_SHORT).show();

            return false;
        }

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
        return true;
    }


}

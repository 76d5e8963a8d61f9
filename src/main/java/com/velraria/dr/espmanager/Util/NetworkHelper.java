/*
 * Turns Wi-Fi on through the system WifiManager when it is off, showing a long toast first. When
 * Wi-Fi is already on, it does nothing.
 */
package com.velraria.dr.espmanager.Util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.Toast;

public class NetworkHelper {
    private Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public void switchWifi() {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled() == false)
        {
            Toast.makeText(context, "wifi is disabled..making it enabled", Toast.LENGTH_LONG).show();
            wifiManager.setWifiEnabled(true);
        }
    }
}

package ma.yayalabs.whomwifi.network;

import android.content.Context;
import android.net.wifi.WifiManager;

public class ConnectivityHelper {

    /**
     * Whether the Wi-Fi radio is switched on, connected or not.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}

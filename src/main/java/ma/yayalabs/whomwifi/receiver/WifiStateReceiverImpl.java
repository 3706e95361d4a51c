/*
 * Turns an incoming broadcast into an in-app local broadcast carrying whether Wi-Fi is enabled.
 * Components listening through LocalBroadcastManager can react to it without registering for the
 * original intent.
 */
package ma.yayalabs.whomwifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ma.yayalabs.whomwifi.network.ConnectivityHelper;

public class WifiStateReceiverImpl extends BroadcastReceiver {
    public static final String WIFI_STATE_CHANGED = "wifi_state_changed";
    public static final String WIFI_STATE_EXTRA = "wifi_state_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent wifiIntent = new Intent(WIFI_STATE_CHANGED);
        // The state is queried when the broadcast arrives, rather than read from the incoming
        // intent.
        boolean isWifiEnabled = ConnectivityHelper.isWifiEnabled(context);
        wifiIntent.putExtra(WIFI_STATE_EXTRA, isWifiEnabled);
        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiIntent);
    }
}

/*
 * Forwards every broadcast it is registered for to MainActivity.updateWifiState, ignoring the
 * intent's action and extras, so filtering depends entirely on how it is registered.
 */
package ma.yayalabs.whomwifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ma.yayalabs.whomwifi.MainActivity;

public class WifiStateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public WifiStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateWifiState();
    }
}

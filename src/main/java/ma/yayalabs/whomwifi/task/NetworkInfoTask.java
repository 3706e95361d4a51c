/*
 * Builds a WifiServiceHelper snapshot off the main thread in doInBackground. It then hands the
 * snapshot to MainActivity.displayInfo in onPostExecute, which runs on the UI thread.
 */
package ma.yayalabs.whomwifi.task;

import android.os.AsyncTask;

import ma.yayalabs.whomwifi.MainActivity;
import ma.yayalabs.whomwifi.network.WifiServiceHelper;

public class NetworkInfoTask extends AsyncTask<Void, Void, WifiServiceHelper> {
    private MainActivity context;
    private WifiServiceHelper helper;

    @Override
    protected WifiServiceHelper doInBackground(Void... params) {
        return new WifiServiceHelper(context);
    }

    public NetworkInfoTask(MainActivity context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(WifiServiceHelper helper) {
        context.displayInfo(helper);
    }
}

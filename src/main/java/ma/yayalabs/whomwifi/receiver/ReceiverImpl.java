/*
 * Routes scan results sent through a ResultReceiver to MainActivity. It chooses the activity
 * method by the ResultType code and reads the bundle keys "progress" and "results", which
 * NetScanService writes.
 */
package ma.yayalabs.whomwifi.receiver;

import android.os.Bundle;

import ma.yayalabs.whomwifi.MainActivity;

public class ReceiverImpl implements NetScanReceiver.Receiver {

    private MainActivity activity;

    public ReceiverImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes not listed in this switch are ignored.
        switch (resultCode) {
            case ResultType.UPDATE_PROGRESSBAR:
                activity.displayProgress(resultData.getFloat("progress"));
                break;
            case ResultType.SCAN_RESET:
                activity.resetScan();
                break;
            case ResultType.DISPLAY_LIST:
                activity.displayResults(resultData.getStringArray("results"));
            default:
                break;
        }
    }
}

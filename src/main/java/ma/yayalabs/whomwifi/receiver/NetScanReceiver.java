package ma.yayalabs.whomwifi.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries NetScanService's results back to the screen that started the scan; each result is
 * handed to the Receiver set on it.
 */
public class NetScanReceiver extends ResultReceiver {

    private Receiver receiver;

    public NetScanReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}

/*
 * Probes each address in the device's /24 subnet on the IntentService worker thread, then reports
 * the addresses found in the ARP cache. Progress, the final list, or a reset on failure go back
 * through the ResultReceiver passed in the intent under MainActivity.RECEIVER_KEY, tagged with
 * ResultType codes.
 */
package ma.yayalabs.whomwifi.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;

import com.stealthcopter.networktools.ARPInfo;

import io.evercam.network.discovery.IpScan;
import io.evercam.network.discovery.IpTranslator;
import io.evercam.network.discovery.ScanRange;
import io.evercam.network.discovery.ScanResult;

import java.util.ArrayList;
import java.util.List;

import ma.yayalabs.whomwifi.MainActivity;
import ma.yayalabs.whomwifi.network.WifiServiceHelper;
import ma.yayalabs.whomwifi.receiver.ResultType;

public class NetScanService extends IntentService {

    List<String> results = new ArrayList<>();

    public NetScanService() {
        super("NetScanService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running through the long sweep even if the screen
        // turns off; it is released after the try block.
        final PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
        wakelock.acquire();
        final ResultReceiver resultReceiver = intent.getParcelableExtra(MainActivity.RECEIVER_KEY);
        String subnetMask;

        try {
            WifiServiceHelper wifiHelper = new WifiServiceHelper(this);

            // The range is always a /24 around the device address, matching the prefix of 24 used
            // in WifiServiceHelper's CIDR.
            subnetMask = IpTranslator.cidrToMask(24);
            ScanRange scanRange = new ScanRange(wifiHelper.getIpAddress(), subnetMask);
            IpScan ipScan = new IpScan(new ScanResult() {
                private int ipScannedCount = 1;

                @Override
                public void onIpScanned(String host) {
                    Bundle resultData = new Bundle();
                    // The counter starts at 1, and integer division runs before the float
                    // conversion. So the 127th host reports 50.0, and progress moves in whole
                    // percents.
                    resultData.putFloat("progress", ipScannedCount++ * 100 / 254);
                    resultReceiver.send(ResultType.UPDATE_PROGRESSBAR, resultData);
                }

                @Override
                public void onActiveIp(String ip) {
                    System.err.println("ActiveIp : " + ip);
                }
            });
            ipScan.scanAll(scanRange);

            // The list comes from the ARP table as it stands after the sweep, not from onActiveIp,
            // which only logs each active address.
            results = ARPInfo.getAllIPAddressesInARPCache();
            String[] resultsArray = results.toArray(new String[0]);
            Bundle resultData = new Bundle();
            resultData.putStringArray("results", resultsArray);
            resultReceiver.send(ResultType.DISPLAY_LIST, resultData);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed scan still resets the screen, so it does not stay mid-scan.
            if (resultReceiver != null) {
                resultReceiver.send(ResultType.SCAN_RESET, new Bundle());
            }
        }

        wakelock.release();
    }
}

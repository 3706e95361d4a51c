/*
 * Drives MainActivity with a shadow WifiManager that setUp primes with DHCP addresses, an SSID and
 * Wi-Fi switched on. Because AsyncTask work is posted to the main looper, tests usually build the
 * activity and then call idle() before asserting. They cover the connection panel with Wi-Fi on
 * and off, connectivity broadcasts and what still reacts after pause, the exit menu, the progress
 * reset on restart, and a full scan. In the scan test, the button starts NetScanService, the test
 * runs the service's intent by hand, and it then checks the intent that opens DeviceListActivity.
 */
package ma.yayalabs.whomwifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.stealthcopter.networktools.ARPInfo;

import java.time.Duration;

import ma.yayalabs.whomwifi.receiver.NetScanReceiver;
import ma.yayalabs.whomwifi.receiver.ReceiverImpl;
import ma.yayalabs.whomwifi.receiver.ResultType;
import ma.yayalabs.whomwifi.receiver.WifiStateReceiverImpl;
import ma.yayalabs.whomwifi.service.NetScanService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private WifiManager wifiManager;

    @Before
    public void setUp() {
        // NetworkInfoTask's background work runs when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = 127 | 5 << 24;
        dhcpInfo.gateway = 127 | 1 << 24;
        // Read low byte first, the three set low bytes make 255.255.255.0.
        dhcpInfo.netmask = 0x00FFFFFF;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        // Wi-Fi starts on for every test, and tests that need it off switch it before building the
        // activity or before sending a broadcast.
        wifiManager.setWifiEnabled(true);
    }

    private static void idle() {
        // Runs every task already posted to the main looper, including AsyncTask work because of
        // the executor override, but does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsConnectionInfoWithWifiOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_wifi_info).getVisibility());
        assertEquals("127.0.0.5", text(activity, R.id.ip));
        assertEquals("Home", text(activity, R.id.ssid));
        assertEquals("127.0.0.1", text(activity, R.id.mask));
        assertEquals(View.GONE, activity.imgNoWIFI.getVisibility());
        assertTrue(activity.startScanBtn.isEnabled());
        assertEquals(2131230882, R.id.startScanBtn);
    }

    @Test
    public void ssidWithoutQuotesIsShownAsItIs() {
        // With no SSID set, Android reports "<unknown ssid>", which carries no quotes.
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertEquals(ShadowWifiInfo.newInstance().getSSID(), text(activity, R.id.ssid));
    }

    @Test
    public void wifiOffHidesInfoWhileTheTaskStillReadsIt() {
        // This is switched off before build, so the activity sees Wi-Fi off from its first
        // lifecycle call, while NetworkInfoTask still reads the primed DHCP info.
        wifiManager.setWifiEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertEquals(View.VISIBLE, activity.imgNoWIFI.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content_wifi_info).getVisibility());
        assertEquals(View.GONE, activity.circularProgressBar.getVisibility());
        assertFalse(activity.startScanBtn.isEnabled());
        // NetworkInfoTask filled in the fields without showing them again.
        assertEquals("127.0.0.5", text(activity, R.id.ip));
    }

    @Test
    public void connectivityBroadcastFlipsTheScreenUntilPaused() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Context app = RuntimeEnvironment.getApplication();

        wifiManager.setWifiEnabled(false);
        // The broadcast reaches only receivers registered while the activity is resumed, and
        // idle() delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(activity.startScanBtn.isEnabled());
        assertEquals(View.VISIBLE, activity.imgNoWIFI.getVisibility());

        wifiManager.setWifiEnabled(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(activity.startScanBtn.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_wifi_info).getVisibility());

        // After pause, the test expects no WifiStateReceiverImpl among the application's
        // receivers, and a local WIFI_STATE_CHANGED broadcast with Wi-Fi off to leave the button
        // enabled.
        controller.pause();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof WifiStateReceiverImpl);
        }
        wifiManager.setWifiEnabled(false);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(WifiStateReceiverImpl.WIFI_STATE_CHANGED));
        idle();
        assertTrue(activity.startScanBtn.isEnabled());
    }

    @Test
    public void exitMenuFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartResetsProgress() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A half-full, visible bar is set here so the restart has something to reset.
        activity.circularProgressBar.setProgress(40);
        activity.circularProgressBar.setVisibility(View.VISIBLE);

        controller.pause().stop().restart().start().resume();

        assertEquals(0f, activity.circularProgressBar.getProgress(), 0f);
        assertEquals(View.INVISIBLE, activity.circularProgressBar.getVisibility());
    }

    @Test
    public void scanReportsProgressThenOpensTheDeviceList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.startScanBtn).performClick();
        idle();

        Intent serviceIntent = shadowOf(activity).getNextStartedService();
        assertEquals(NetScanService.class.getName(), serviceIntent.getComponent().getClassName());
        // handleIntent runs the service's work synchronously on the test thread, so the scan has
        // finished when it returns.
        Robolectric.buildIntentService(NetScanService.class, serviceIntent).create().handleIntent();
        // The expected list is read from the same ARP table the service reads, so the comparison
        // holds whatever the host's table contains, including nothing.
        String[] arpAddresses = ARPInfo.getAllIPAddressesInARPCache().toArray(new String[0]);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Advancing the clock by 3 s runs work posted with a delay of up to 3 s as well as the
        // results queued by the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(100f, activity.circularProgressBar.getProgress(), 0f);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        assertArrayEquals(arpAddresses, list.getStringArrayExtra(MainActivity.SCAN_RESULTS));
        assertEquals("127.0.0.5", list.getBundleExtra("connectionInfo").getString("myIp"));
    }

    @Test
    public void scanResetResultResetsTheBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.circularProgressBar.setProgress(60);
        // With a null handler, ResultReceiver delivers send() directly on the calling thread, so
        // the bar can be checked right after send without idling.
        NetScanReceiver receiver = new NetScanReceiver(null);
        receiver.setReceiver(new ReceiverImpl(activity));

        receiver.send(ResultType.SCAN_RESET, new Bundle());

        assertEquals(0f, activity.circularProgressBar.getProgress(), 0f);
    }
}

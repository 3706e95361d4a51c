/*
 * Main screen: it shows the current Wi-Fi details and starts a network scan. ButterKnife binds the
 * views in onCreate, and updateWifiState switches the screen between a connected layout and a
 * no-Wi-Fi layout. Two receivers live only between onResume and onPause: a system receiver for
 * connectivity changes and a local one for the WIFI_STATE_CHANGED broadcast. The scan button hands
 * NetScanService a NetScanReceiver that wraps a ReceiverImpl bound to this activity.
 * displayProgress and displayResults are the public steps for reporting progress and opening
 * DeviceListActivity with the results and the phone's own IP and MAC.
 */
package ma.yayalabs.whomwifi;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ma.yayalabs.whomwifi.network.ConnectivityHelper;
import ma.yayalabs.whomwifi.network.WifiServiceHelper;
import ma.yayalabs.whomwifi.receiver.NetScanReceiver;
import ma.yayalabs.whomwifi.receiver.ReceiverImpl;
import ma.yayalabs.whomwifi.receiver.WifiStateReceiver;
import ma.yayalabs.whomwifi.receiver.WifiStateReceiverImpl;
import ma.yayalabs.whomwifi.service.NetScanService;
import ma.yayalabs.whomwifi.task.NetworkInfoTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Key of the String[] extra that DeviceListActivity reads twice, once for the count and once
     * in its adapter.
     */
    public static final String SCAN_RESULTS = "scan_results";
    /**
     * Key of the extra through which NetScanService receives its callback receiver.
     */
    public static final String RECEIVER_KEY = "receiver";
    /**
     * Replaced on every scan, so each scan reports to a new receiver.
     */
    private NetScanReceiver _receiver;
    private Bundle connectionInfoBundle;
    private boolean adShown;
    private boolean adClosed;
    /**
     * Set by displayInfo to the last helper used for display.
     */
    private WifiServiceHelper helper;
    /**
     * ButterKnife assigns these fields directly from MainActivity_ViewBinding, so they must not be
     * private.
     */
    @BindView(R.id.ip)
    TextView textViewIp;
    @BindView(R.id.ssid)
    TextView textViewSsid;
    @BindView(R.id.mask)
    TextView textViewMask;
    @BindView(R.id.startScanBtn)
    Button startScanBtn;
    @BindView(R.id.circularPB)
    CircularProgressBar circularProgressBar;
    @BindView(R.id.img_no_wifi)
    AppCompatImageView imgNoWIFI;


    private boolean isConnected;



    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the device list clears the last scan's progress before the screen is
        // seen again.
        resetScan();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // These calls match the registrations in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two must stay paired.
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);


    }


    @Override
    protected void onResume() {
        //registering our receiver

        super.onResume();
        // System connectivity changes go to mReceiver, while the app-local WIFI_STATE_CHANGED
        // broadcast goes to mLocalReceiver, which holds this activity.
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver,
                new IntentFilter(WifiStateReceiverImpl.WIFI_STATE_CHANGED));
    }

    /**
     * Field initializers run before onCreate, so both receivers exist before the first onResume
     * registers them.
     */
    private  BroadcastReceiver mLocalReceiver = new WifiStateReceiver(this);
    private WifiStateReceiverImpl mReceiver  = new WifiStateReceiverImpl();



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView so the views exist, and it must come before
        // resetScan, which uses circularProgressBar.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        resetScan();

        // check connection info in a background thread
        new NetworkInfoTask(this).execute();

        // Sets the view states to match the Wi-Fi state right away, without waiting for the first
        // broadcast.
        updateWifiState();

    }

    public void updateWifiState(){
        if (ConnectivityHelper.isWifiEnabled(this)) {
            // Wifi is enabled
            imgNoWIFI.setVisibility(View.GONE);
            circularProgressBar.setVisibility(View.VISIBLE);
            displayConnectionInfo();
            startScanBtn.setEnabled(true);
        } else {
            // Wifi is disabled
            circularProgressBar.setVisibility(View.GONE);
            imgNoWIFI.setVisibility(View.VISIBLE);
            hideConnectionInfo();
            startScanBtn.setEnabled(false);
        }
    }

    public void displayConnectionInfo() {
        // A new helper on each call reads the connection as it is now, not as it was at creation.
        WifiServiceHelper helper = new WifiServiceHelper(this);
        displayInfo(helper);
        findViewById(R.id.content_wifi_info).setVisibility(View.VISIBLE);
    }

    public void displayInfo(final WifiServiceHelper helper) {
        this.helper = helper;
        textViewIp.setText(helper.getIpAddress());
        textViewSsid.setText(helper.getSsid());
        textViewMask.setText(helper.getGetway());
    }

    public void hideConnectionInfo() {
        findViewById(R.id.content_wifi_info).setVisibility(View.INVISIBLE);
    }


    public void displayProgress(float progress) {
        // Each update animates from the current value to the new one over 2.5 seconds.
        int animationDuration = 2500; // 2500ms = 2,5s
        circularProgressBar.setProgressWithAnimation(progress, animationDuration);
    }

    public void resetScan(){
        // The bar is zeroed and hidden; startScan makes it visible again.
        circularProgressBar.setProgress(0);
        circularProgressBar.setVisibility(View.INVISIBLE);
    }

    public void displayResults(String[] results) {

        Intent intent = new Intent(this, DeviceListActivity.class);
        intent.putExtra(SCAN_RESULTS, results);
        // add the connection info as an extra if present
        connectionInfoBundle = new Bundle();
        // The phone's IP and MAC are read when the results arrive, so DeviceListActivity can put
        // the phone first in its list.
        WifiServiceHelper _helper = new WifiServiceHelper(this);
        connectionInfoBundle.putString("myIp", _helper.getIpAddress());
        connectionInfoBundle.putString("myMac", WifiServiceHelper.getMacAddr());
        if (connectionInfoBundle != null) {
            intent.putExtra("connectionInfo", connectionInfoBundle);
        }

        startActivity(intent);
    }



    @OnClick(R.id.startScanBtn)
    public void startScan(View view) {

        // Both flags are cleared so each scan starts from the same state.
        adShown = false;
        adClosed = false;

        // A Handler made here is tied to the main thread, because startScan runs from a button
        // click.
        _receiver = new NetScanReceiver(new Handler());

        NetScanReceiver.Receiver receiver = new ReceiverImpl(this);
        _receiver.setReceiver(receiver);
        Intent intent = new Intent(this, NetScanService.class);
        // The service can reach this activity only through this extra.
        intent.putExtra(RECEIVER_KEY, _receiver);
        circularProgressBar.setVisibility(View.VISIBLE);
        // The bar is made visible before the service starts, so progress updates land on a visible
        // view.
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_exit) {
            // quit.
            finish();
        }
        // Exiting still passes the item to the superclass once finish has been called.
        return super.onOptionsItemSelected(item);
    }

}

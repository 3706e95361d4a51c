/*
 * Shows the devices found by a network scan as a scrolling list of cards. The scanned IP addresses
 * arrive as a string array extra in the launching intent, together with a connectionInfo bundle
 * holding the phone's own IP and MAC. onCreate shows the count, then creates a DeviceListAdapter
 * whose constructor builds the whole list at once. The phone's row comes first, followed by one
 * row per scanned address, with its MAC taken from the ARP table and its vendor and logo looked up
 * through SQLiteHelper. DeviceCardHolder puts each Device into a device_cell view, finding the
 * icon drawable by its name.
 */
package ma.yayalabs.whomwifi;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stealthcopter.networktools.ARPInfo;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import ma.yayalabs.whomwifi.database.SQLiteHelper;
import ma.yayalabs.whomwifi.model.Device;
import ma.yayalabs.whomwifi.model.Manufacturer;

public class DeviceListActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar, because only then does the support action bar
        // exist to show the up arrow on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView countTextView = this.findViewById(R.id.tvCount);

        // get the intent that launched the activity and retrieve the supplied extras
        Bundle bundle = getIntent().getExtras();
        String[] inetResults = bundle.getStringArray(MainActivity.SCAN_RESULTS);
        int count = 0;
        if (inetResults != null) {
            // The extra one is the phone's own row, which the adapter adds ahead of the scanned
            // addresses: 4 results give a count of 5, matching the list size; no results give 1.
            count = inetResults.length + 1;
        }
        // Adding the int to an empty string makes it text; setText with a bare int would treat the
        // number as a string resource id.
        countTextView.setText("" + count);
        RecyclerView devicesListRecyclerView = this.findViewById(R.id.devicesListRecyclerView);
        devicesListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the same intent extras itself, so no data has to be handed to it here.
        DeviceListAdapter adapter = new DeviceListAdapter(this);
        devicesListRecyclerView.setAdapter(adapter);

    }


    /**
     * Holds the four views of one device_cell so each bind only sets values and does no lookups.
     */
    public class DeviceCardHolder extends RecyclerView.ViewHolder {
        private final TextView devItmTitle;
        private final ImageView imageView;
        private final TextView macAddress;
        private final TextView manufactrer;

        private Context getContext() {
            return imageView.getContext();
        }


        /**
         * Looks up the id of a drawable resource in /res/drawable/ by its name.
         */
        public int getDrawable(Context context, String name) {
            // A null name makes these asserts throw, so a Device whose icon name is null fails
            // here rather than in the resource lookup.
            Assert.assertNotNull(context);
            Assert.assertNotNull(name);

            // getIdentifier returns 0 when no drawable has this name in the app's package.
            return context.getResources().getIdentifier(name,
                    "drawable", context.getPackageName());
        }

        public DeviceCardHolder(View cell) {
            super(cell);

            devItmTitle = cell.findViewById(R.id.dev_itm_title);

            imageView = cell.findViewById(R.id.dev_itm_img);
            macAddress = cell.findViewById(R.id.macAddressTextView);
            manufactrer = cell.findViewById(R.id.manufacturerTextView);


        }

        /**
         * The IP becomes the card title, and the device's icon string names a drawable; the
         * phone's own row uses "android".
         */
        public void layoutForDevice(Device device) {

            devItmTitle.setText(device.getIPAddress());
            imageView.setImageResource(getDrawable(imageView.getContext(), device.getIcon()));
            macAddress.setText(device.getMACAddress());
            manufactrer.setText(device.getVendor());
        }
    }

    public class DeviceListAdapter extends RecyclerView.Adapter<DeviceCardHolder> {
        /**
         * Built once in the constructor and never changed afterwards, so positions stay fixed.
         */
        private  List<Device> deviceList;
        private Context context;


        public DeviceListAdapter(Context context) {
            this.context = context;

            Bundle bundle = DeviceListActivity.this.getIntent().getExtras();
            String[] mDataset = bundle.getStringArray(MainActivity.SCAN_RESULTS);
            Bundle connectionInfoBundle = bundle.getBundle("connectionInfo");

            // These empty defaults remain when the connectionInfo bundle is absent, giving the
            // phone's row a blank IP and MAC.
            String myIP = "";
            String myMAC = "";
            String vendor = "";

            if (connectionInfoBundle != null) {

                myIP = connectionInfoBundle.getString("myIp");
                myMAC = connectionInfoBundle.getString("myMac");
            }

            deviceList = new ArrayList<Device>();

            SQLiteHelper helper = new SQLiteHelper(context);
            Manufacturer manufacturer = helper.getManufacturer(myMAC);

            // Added before the loop, the phone always sits at position 0 and is labelled with the
            // my_device string rather than a vendor.
            deviceList.add(new Device(
                    myIP,
                    myMAC,
                    DeviceListActivity.this.getString(R.string.my_device),"android"));

            for (int i = 0; i < mDataset.length; i++) {
                // Reads the MAC for this IP from the ARP table; when there is no entry the result
                // is null and the row shows an empty MAC.
                String macAddress = ARPInfo.getMACFromIPAddress(mDataset[i]);

                // The manufacturer is looked up with the MAC as the ARP table returned it, before
                // it is uppercased for display.
                manufacturer = helper.getManufacturer(macAddress);
                vendor = manufacturer.getName();
                String icon =  manufacturer.getLogo();

                deviceList.add( new Device(mDataset[i],
                        macAddress != null ? macAddress.toUpperCase() : "",
                        vendor , icon
                        ));

            }
            notifyDataSetChanged();
        }

        // Create new views (invoked by the layout manager)
        @Override
        public DeviceCardHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {


            // create a new view
            View cell = LayoutInflater.from(DeviceListActivity.this).inflate(
                    R.layout.device_cell, parent, false);
            // attachToRoot is false because the RecyclerView attaches the cell itself; attaching
            // it here as well would add it twice.
            return new DeviceCardHolder(cell);
        }

        @Override
        public void onBindViewHolder(DeviceCardHolder holder, int position) {
            // Position 0 is the phone; position n is scan result n-1.
            holder.layoutForDevice(deviceList.get(position));
        }

        @Override
        public int getItemCount() {
            // This is the number of results plus one, the same figure onCreate shows in the count
            // text.
            return deviceList.size();
        }

    }
}

package ma.yayalabs.whomwifi.model;

/**
 * One row of the device list: an address found by the scan, its MAC, maker and icon name.
 */
public class Device {
    private final String ipAddress;
    private final String macAddress;
    private final String vendor;
    private final String icon;

    public Device(String ipAddress, String macAddress, String vendor, String icon) {
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.vendor = vendor;
        this.icon = icon;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * Name of a drawable in res/drawable.
     */
    public String getIcon() {
        return icon;
    }
}

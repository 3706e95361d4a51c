/*
 * Takes a one-time snapshot of the current Wi-Fi connection inside the constructor. It converts
 * the DHCP-supplied integer addresses into dotted strings and strips quotes from the SSID. The
 * getters only return that snapshot, so a caller needing fresh values must build a new instance.
 * getMacAddr and address2ByteArray are static and need no instance.
 */
package ma.yayalabs.whomwifi.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import io.evercam.network.discovery.IpTranslator;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiServiceHelper {
    private Context context;

    private String ipAddress;
    private String getway;
    private String netmask;
    private String serverAddress;
    private String leaseDuration;
    private String cidr;
    private String dns1;
    private String dns2;
    private String ssid;
    private WifiManager wifiManager;
    private DhcpInfo dhcpInfo;
    private WifiInfo connectionInfo;
    private short prefixLength;

    public WifiServiceHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        dhcpInfo = wifiManager.getDhcpInfo();
        connectionInfo = wifiManager.getConnectionInfo();
        prefixLength = 24;
        netmask = IpTranslator.getIpFromIntSigned(dhcpInfo.netmask);
        cidr = IpTranslator.getIpFromIntSigned(dhcpInfo.ipAddress) + "/" + prefixLength;

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        getway = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().gateway);
        ipAddress = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().ipAddress);
        netmask = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().netmask);
        serverAddress = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().serverAddress);
        ssid = wifiManager.getConnectionInfo().getSSID();
        leaseDuration = String.valueOf(dhcpInfo.leaseDuration);

        // The SSID captured at the start of the constructor replaces the one read just above
        // whenever it is non-null and non-empty.
        if (connectionInfo != null && connectionInfo.getSSID() != null && !connectionInfo.getSSID().isEmpty()) {
            ssid = connectionInfo.getSSID();
        }

        // Removes a double quote at the start and one at the end, each independently, so a quoted
        // name like "Home" ends up as Home.
        ssid = ssid.replaceAll("^\"|\"$", "");

    }

    /**
     * Finds the wlan0 interface and formats its hardware address as colon-separated uppercase hex.
     * It returns an empty string when that interface reports no address. It returns the initial
     * constant when no wlan0 exists or the interface lookup throws.
     */
    public static String getMacAddr() {
        String macAddr = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder result = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte prints as two hex digits plus a colon, with negative bytes
                        // shown unsigned, so {0x0A, (byte)0xFF} yields "0A:FF:" before the
                        // trailing colon is dropped.
                        result.append(String.format("%02X:", b));
                    }
                    if (result.length() > 0) {
                        result.deleteCharAt(result.length() - 1);
                    }
                    macAddr = result.toString();
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return macAddr;
    }

    /**
     * Splits an int lowest byte first: 0x0101A8C0 gives bytes C0, A8, 01, 01, which read in order
     * as 192.168.1.1.
     */
    private static byte[] address2ByteArray(int address) {
        return new byte[]{(byte) (address & 0xFF),
                (byte) ((address >> 8) & 0xFF),
                (byte) ((address >> 16) & 0xFF),
                (byte) ((address >> 24) & 0xFF)
        };
    }


    public String getGetway() {
        return getway;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLeaseDuration() {
        return leaseDuration;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getSsid() {
        return ssid;
    }

    public String getCidr() {
        return cidr;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public short getPrefixLength() {
        return prefixLength;
    }
}

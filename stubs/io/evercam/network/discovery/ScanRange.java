/*
 * Stand-in for the ScanRange class of the network discovery library, which no registry serves:
 * the host addresses of the subnet of an address and its netmask.
 */
package io.evercam.network.discovery;

import org.apache.commons.net.util.SubnetUtils;

public class ScanRange {
    private final SubnetUtils.SubnetInfo subnet;

    public ScanRange(String ip, String subnetMask) {
        subnet = new SubnetUtils(ip, subnetMask).getInfo();
    }

    String[] getHostAddresses() {
        return subnet.getAllAddresses();
    }
}

/*
 * Stand-in for the IpTranslator class of the network discovery library, which no registry serves:
 * only the members the app calls.
 */
package io.evercam.network.discovery;

import org.apache.commons.net.util.SubnetUtils;

public class IpTranslator {

    /**
     * Dotted quad of an address as Android's DhcpInfo holds it: the low byte is the first octet.
     */
    public static String getIpFromIntSigned(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * Netmask of a prefix length, e.g. "255.255.255.0" for 24.
     */
    public static String cidrToMask(int cidr) {
        return new SubnetUtils("0.0.0.0/" + cidr).getInfo().getNetmask();
    }
}

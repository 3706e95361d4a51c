/*
 * Stand-in for the ARPInfo class of the networktools library, which no registry serves: only the
 * members the app calls, read from the kernel's ARP table.
 */
package com.stealthcopter.networktools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ARPInfo {
    private static final String ARP_TABLE = "/proc/net/arp";
    private static final String INCOMPLETE_MAC = "00:00:00:00:00:00";

    /**
     * The MAC listed for this address, or null when the table does not list it.
     */
    public static String getMACFromIPAddress(String ip) {
        for (String[] entry : readTable()) {
            if (entry[0].equals(ip)) {
                return entry[3];
            }
        }
        return null;
    }

    public static List<String> getAllIPAddressesInARPCache() {
        List<String> addresses = new ArrayList<>();
        for (String[] entry : readTable()) {
            addresses.add(entry[0]);
        }
        return addresses;
    }

    /**
     * Rows of the table as "IP address, HW type, Flags, HW address, Mask, Device", leaving out
     * entries whose hardware address is not resolved.
     */
    private static List<String[]> readTable() {
        List<String[]> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            String line = reader.readLine(); // column headers
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && !INCOMPLETE_MAC.equals(fields[3])) {
                    entries.add(fields);
                }
            }
        } catch (IOException e) {
            // no readable table: nothing is listed
        }
        return entries;
    }
}

/*
 * Stand-in for the ScanResult interface of the network discovery library, which no registry
 * serves: IpScan's callbacks.
 */
package io.evercam.network.discovery;

public interface ScanResult {
    /**
     * Called once for every host address probed, whether it answered or not.
     */
    void onIpScanned(String host);

    /**
     * Called for each host address that answered.
     */
    void onActiveIp(String ip);
}

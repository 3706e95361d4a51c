/*
 * Stand-in for the IpScan class of the network discovery library, which no registry serves:
 * probes every host address of a range in parallel and reports each through ScanResult.
 */
package io.evercam.network.discovery;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class IpScan {
    private static final int THREADS = 32;
    private static final int TIMEOUT_MS = 1000;
    private final ScanResult scanResult;

    public IpScan(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * Returns when every host address of the range has been probed. The callbacks come one at a
     * time, on the calling thread, in address order.
     */
    public void scanAll(ScanRange range) {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        String[] hosts = range.getHostAddresses();
        List<Future<Boolean>> probes = new ArrayList<>();
        for (String host : hosts) {
            probes.add(pool.submit(() -> isReachable(host)));
        }
        try {
            for (int i = 0; i < hosts.length; i++) {
                if (probes.get(i).get()) {
                    scanResult.onActiveIp(hosts[i]);
                }
                scanResult.onIpScanned(hosts[i]);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        } finally {
            pool.shutdownNow();
        }
    }

    private static boolean isReachable(String host) {
        try {
            return InetAddress.getByName(host).isReachable(TIMEOUT_MS);
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Integer codes that NetScanService sends and ReceiverImpl switches on.
 */
package ma.yayalabs.whomwifi.receiver;

public class ResultType {
    public static final int UPDATE_PROGRESSBAR = -1;
    public static final int SCAN_RESET = 1;
    public static final int DISPLAY_LIST = 2;
}

/*
 * Stand-in for Broadcom's Neeze Wi-Fi easy-setup sender (com.broadcom.neeze), a vendor library no registry serves
 * here, together with the gateway it provisions (a device, not rebuilt). Each call is one round of sending the
 * network's SSID and password (and the phone's IPv4 address and port for the gateway's answer); it takes ROUND_MS,
 * as the real sending does, and the stand-in gateway keeps what it received in the static fields below. Once
 * ssid is set the gateway counts as on that network; tests read these fields.
 */
package com.broadcom.neeze;

public class Neeze {
    public static final long ROUND_MS = 100;

    public static volatile String ssid;
    public static volatile String password;
    // the phone's IPv4 address as WifiInfo.getIpAddress gives it (little-endian)
    public static volatile int senderIp;
    public static volatile int port;
    // the SoftAP key for sendToAp, null after send
    public static volatile String key;
    public static volatile int rounds;

    public static void send(String ssid, String password, int ip, int port) {
        receive(ssid, password, ip, port, null);
    }

    public static void sendToAp(String ssid, String password, int ip, int port, String key) {
        receive(ssid, password, ip, port, key);
    }

    /**
     * Forgets what the gateway received: it is off the network again.
     */
    public static void reset() {
        ssid = null;
        password = null;
        senderIp = 0;
        port = 0;
        key = null;
        rounds = 0;
    }

    private static synchronized void receive(String ssid, String password, int ip, int port, String key) {
        try {
            Thread.sleep(ROUND_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        Neeze.password = password;
        Neeze.senderIp = ip;
        Neeze.port = port;
        Neeze.key = key;
        Neeze.rounds++;
        Neeze.ssid = ssid;
    }
}

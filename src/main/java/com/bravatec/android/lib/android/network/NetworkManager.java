/*
 * Reads the active network's capabilities from the system connectivity service on every call and
 * turns them into a connection-type string or an internet flag. Nothing is cached, so each answer
 * reflects the network at that moment.
 */
package com.bravatec.android.lib.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** The device's current connection: its type ("wifi", "mobile", "ethernet", "none") and reachability. */
public class NetworkManager {

    private final Context context;

    public NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * A null result, whether from a missing connectivity service or from the capability lookup, is
     * taken by both public methods to mean no connection.
     */
    private NetworkCapabilities capabilities() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return null;
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    public String getConnectionType() {
        NetworkCapabilities capabilities = capabilities();
        if (capabilities == null) return "none";
        // Transports are checked in this order, so a network with both Wi-Fi and cellular reports
        // "wifi". A network with none of the three gives "other", which is not the same as "none".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
        return "other";
    }

    public boolean isInternetAvailable() {
        NetworkCapabilities capabilities = capabilities();
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}

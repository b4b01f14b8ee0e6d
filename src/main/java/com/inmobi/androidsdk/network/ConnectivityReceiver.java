/*
 * Reacts to connectivity-change broadcasts and, only when InternalUtil reports the network as
 * available, hands the application context to a newly created NetworkChangeHandler.
 */
package com.inmobi.androidsdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.inmobi.androidsdk.network.connectivity.NetworkChangeHandler;
import com.inmobi.core.util.InternalUtil;
import com.inmobi.core.util.Logger;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (InternalUtil.isNetworkAvailable(context)) {
                Logger.debug("[AdSdk]-[Network]-4.1.0", "Received CONNECTIVITY BROADCAST");
                try {
                    // Each broadcast builds its own handler, and initialize runs before
                    // onNetworkAvailable; the application context is passed rather than the
                    // receiver's context.
                    NetworkChangeHandler nh = new NetworkChangeHandler();
                    nh.initialize();
                    nh.onNetworkAvailable(context.getApplicationContext());
                } catch (Exception e) {
                    Logger.error("[AdSdk]-[Network]-4.1.0", "Connectivity receiver exception", e);
                }
            }
        }
    }

}

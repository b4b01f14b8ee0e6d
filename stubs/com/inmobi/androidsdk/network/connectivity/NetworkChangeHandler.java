// Stand-in for the InMobi SDK's network change handler (the rest of the SDK is not in this tree):
// it only records which context the network came back on.
package com.inmobi.androidsdk.network.connectivity;

import android.content.Context;

public class NetworkChangeHandler {
    /**
     * Volatile, so a context written on any thread is seen by readers.
     */
    public static volatile Context lastAvailableContext;

    public void initialize() {
    }

    public void onNetworkAvailable(Context appContext) {
        lastAvailableContext = appContext;
    }
}

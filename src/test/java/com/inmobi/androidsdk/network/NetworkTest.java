/*
 * Checks how AdRequestException turns an HTTP status into an AdErrorType, and that
 * ConnectivityReceiver passes a context to NetworkChangeHandler only while a network is active.
 * The receiver test uses the shadowed ConnectivityManager to turn the active network off and then
 * back on between two identical broadcasts.
 */
package com.inmobi.androidsdk.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.inmobi.androidsdk.AdErrorType;
import com.inmobi.androidsdk.network.connectivity.NetworkChangeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void statusCodeMapsToErrorType() {
        // The fourth argument is the status: 100 gives NO_FILL, while the code 599 and the message
        // x are returned unchanged.
        AdRequestException e = new AdRequestException("m", 599, "x", 100);
        assertEquals(AdErrorType.NO_FILL, e.getErrorType());
        assertEquals(599, e.getErrorCode());
        assertEquals("x", e.getErrorMessage());
        // 200 and 500 both give INTERNAL_ERROR, 300 gives INVALID_REQUEST and 400 gives
        // INVALID_APP_ID.
        int[] codes = {200, 300, 400, 500};
        AdErrorType[] types = {AdErrorType.INTERNAL_ERROR, AdErrorType.INVALID_REQUEST,
                AdErrorType.INVALID_APP_ID, AdErrorType.INTERNAL_ERROR};
        for (int i = 0; i < codes.length; i++)
            assertEquals(types[i], new AdRequestException("m", 1, "x", codes[i]).getErrorType());
    }

    @Test
    public void connectivityBroadcastReachesHandlerOnlyWhenOnline() {
        Application app = RuntimeEnvironment.getApplication();
        Context ctx = app.getBaseContext();
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Keeps the default active network so it can be restored for the second broadcast.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Cleared first so a value left by an earlier test cannot satisfy the null check.
        NetworkChangeHandler.lastAvailableContext = null;
        shadowOf(cm).setActiveNetworkInfo(null);
        new ConnectivityReceiver().onReceive(ctx, intent);
        assertNull(NetworkChangeHandler.lastAvailableContext);

        shadowOf(cm).setActiveNetworkInfo(online);
        new ConnectivityReceiver().onReceive(ctx, intent);
        // The handler gets the application itself, not the base context passed to onReceive.
        assertSame(app, NetworkChangeHandler.lastAvailableContext);
    }
}

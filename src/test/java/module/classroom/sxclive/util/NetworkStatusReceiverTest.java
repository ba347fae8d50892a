/*
 * Checks the network-state receiver against Robolectric's ConnectivityManager shadow. The test
 * swaps the networks the shadow reports and sends a connectivity broadcast after each change. The
 * receiver comes from getInstance and is registered before any broadcast and unregistered in
 * finally. Every listener callback appends its network type to types, so the list shows which
 * broadcasts counted as changes.
 */
package module.classroom.sxclive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Network receiver: after the first (sticky) broadcast, each change of network type reaches the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStatusReceiverTest {

    @Test
    @SuppressWarnings("deprecation")
    public void reportsLossAndReturnOfWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Clearing first leaves wifi as the only network the shadow reports at the start.
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);

        final List<Integer> types = new ArrayList<>();
        NetworkStatusReceiver receiver = NetworkStatusReceiver.getInstance();
        receiver.register(app);
        receiver.addListener(new NetworkStatusReceiver.NetworkTypeListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                types.add(networkType);
            }
        });
        try {
            broadcast(app); // the first broadcast only sets the baseline
            shadowOf(manager).clearAllNetworks();
            // With every network removed, this broadcast differs from the baseline, so it gives
            // the first callback and isConnected turns false.
            broadcast(app);
            assertFalse(receiver.isConnected());
            shadowOf(manager).addNetwork(ShadowNetwork.newInstance(2), wifi);
            broadcast(app);
            broadcast(app); // unchanged: no callback
            assertTrue(receiver.isConnected());
            assertFalse(receiver.isMobileNetwork());
            // Four broadcasts give two callbacks: the first, 0, from the loss of all networks and
            // the second, 256, from wifi's return.
            assertEquals(2, types.size());
            assertEquals(0, (int) types.get(0));
            assertEquals(256, (int) types.get(1));
        } finally {
            receiver.unregister(app);
        }
    }

    @SuppressWarnings("deprecation")
    private static void broadcast(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling after the send delivers the broadcast to the registered receiver before the
        // caller reads its state.
        ShadowLooper.idleMainLooper();
    }
}

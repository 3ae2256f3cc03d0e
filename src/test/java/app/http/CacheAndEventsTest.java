/*
 * Runs the API client against the testing.Server helper under Robolectric. The first test logs in
 * and reads the user's nickname with policies 2 and 4 around a nickname change. It then reports
 * both networks as disconnected and reads again with policy 2, expecting the copy cached by the
 * previous call. The second test sends the cross-process broadcast by hand and expects its value
 * at the EventBus observers of its key.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.brivonix.publiclibrary.event.NetWorkState;
import cn.zenrevik.applibrary.bean.UserEntity;
import testing.Server;

/** The API cache policies with the network on and off, and events from another process. */
@RunWith(RobolectricTestRunner.class)
public class CacheAndEventsTest {
    @Before
    public void fresh() {
        // Each test starts from a fresh app state.
        Server.freshApp();
    }

    private static List<String> names(int policy) {
        List<String> got = new ArrayList<>();
        // Collects each emitted nickname. Errors are only printed, so a failing call leaves the
        // list short and its wait unmet.
        ApiClient.<UserEntity>fetchWithType("studentGetBasicUserInfo", policy).subscribe(user -> got.add(user.nickname), Throwable::printStackTrace);
        return got;
    }

    @Test
    public void offlineANetworkFirstCallGivesTheCachedAnswer() {
        Server.account("13100000071", "123456", true);
        Server.logIn("13100000071", "123456", true);
        List<String> online = names(2);
        Server.await(() -> !online.isEmpty());
        Server.settle();
        assertEquals(java.util.Collections.singletonList("student0071"), online);  // no cached copy after it
        // Changes the nickname on the server, so the cached answer and the fresh answer now
        // differ.
        Server.callAs(Server.session("13100000071", "123456", true), "student/updateInfo", "{\"nickname\":\"新名字\"}");

        // cache first, then the network
        List<String> both = names(4);
        Server.await(() -> both.size() == 2);
        // The old name can only come from a copy cached by the first call.
        assertEquals(java.util.Arrays.asList("student0071", "新名字"), both);

        List<NetWorkState> states = new ArrayList<>();
        EventBus.get("network_state_changed", NetWorkState.class).observeForever(states::add);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both connection types are set as disconnected before the broadcast, so the app sees no
        // network at all.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            Shadows.shadowOf(connectivity).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Server.await(() -> !states.isEmpty());
        assertFalse(states.get(0).connected);
        List<String> offline = names(2);
        Server.await(() -> !offline.isEmpty());
        // Offline, policy 2 gives the name cached by the policy 4 call.
        assertEquals(java.util.Collections.singletonList("新名字"), offline);
    }

    @Test
    public void anotherProcessesBroadcastReachesTheObserversOfItsKey() {
        List<Object> seen = new ArrayList<>();
        EventBus.get("ipc_key").observeForever(seen::add);
        Intent ipc = new Intent("intent.action.ACTION_LEB_IPC");
        ipc.putExtra("key", "ipc_key");
        ipc.putExtra("value", "hello");
        RuntimeEnvironment.getApplication().sendBroadcast(ipc);
        // Runs pending main-thread work so the broadcast and its delivery to observers happen
        // before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList("hello"), seen);
    }
}

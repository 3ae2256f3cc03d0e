/*
 * Sends query, pause and stop actions straight into a service that never started recording, and
 * collects the boolean arrays posted on the query-status bus key. Three intents yield only two
 * arrays, both {false, true}, so one of the actions posts nothing on an idle service.
 */
package cn.brivonix.publiclibrary.utils.record.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;

/** The recorder service's actions and the status it posts. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderServiceTest {
    /**
     * Each action name is this prefix followed by its suffix.
     */
    private static final String ACTION = "cn.brivonix.publiclibrary.utils.record.screen.ScreenRecorderService.ACTION_";

    @Test
    public void anIdleServiceReportsNotRunningAndPausedAfterAQueryOrAStop() {
        List<boolean[]> posted = new ArrayList<>();
        EventBus.get("key_observer_query_status_result", boolean[].class).observeForever(posted::add);
        ScreenRecorderService service = Robolectric.buildService(ScreenRecorderService.class).create().get();
        service.onHandleIntent(new Intent(ACTION + "QUERY_STATUS"));
        service.onHandleIntent(new Intent(ACTION + "PAUSE"));
        service.onHandleIntent(new Intent(ACTION + "STOP"));
        // Bus deliveries reach the observer only once the main looper is idled, so the count is
        // checked after this call.
        ShadowLooper.idleMainLooper();
        assertEquals(2, posted.size());
        assertArrayEquals(new boolean[]{false, true}, posted.get(0));
        assertArrayEquals(new boolean[]{false, true}, posted.get(1));
    }
}

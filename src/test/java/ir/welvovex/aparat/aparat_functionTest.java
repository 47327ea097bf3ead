/*
 * Tests aparat_function's static helpers under Robolectric, with a BA whose context is the test
 * application, so the helpers read its system services and start activities from it.
 */
package ir.welvovex.aparat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.VideoView;
import anywheresoftware.b4a.BA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class aparat_functionTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final BA ba = new BA(null, application, null, null);

    @Test
    public void formatDurationGivesSecondsThenMinutes() throws Exception {
        // 125 seconds is 2 minutes 5 seconds; the result puts the seconds first, each padded to
        // two digits: "05 : 02".
        assertEquals("05 : 02", aparat_function._formatduration(ba, 125));
    }

    @Test
    public void isNetworkConnectedFollowsTheActiveNetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network decides the answer: CONNECTED gives true, while DISCONNECTED
        // and no active network both give false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(aparat_function._isnetworkconnected(ba));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(aparat_function._isnetworkconnected(ba));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(aparat_function._isnetworkconnected(ba));
    }

    @Test
    public void openPlayerPlaysTheLinkFromThePosition() throws Exception {
        // Makes starting an activity fail unless the manifest declares it, so this test also
        // proves that aparat_player is registered.
        shadowOf(application).checkActivities(true);
        aparat_function._openplayer(ba, "http://cdn.test/a1-360p.mp4", 1, 4000);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(aparat_player.class.getName(), started.getComponent().getClassName());
        // Builds the activity from the captured intent; setup runs onCreate, which reads the
        // static link and position that the call set.
        VideoView view = Robolectric.buildActivity(aparat_player.class, started).setup().get()._videoview1;
        assertEquals("http://cdn.test/a1-360p.mp4", shadowOf(view).getVideoURIString());
        // Reading 4000 back shows that the seek happened before playback started.
        assertEquals(4000, view.getCurrentPosition());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }
}

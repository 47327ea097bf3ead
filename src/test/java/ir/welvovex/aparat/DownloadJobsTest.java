/*
 * Tests the download job classes against a local HTTP server built from videos.json, with a Caller
 * object receiving their events through the main thread's queue. Each test points caller.fields at
 * the job's public fields and starts the job with _initialize or a paging call. It then calls
 * expect, which pumps the main looper until the events arrive and compares the recorded strings in
 * order. The server and the proxy properties are shared by every test in the class.
 */
package ir.welvovex.aparat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Each job runs against the API server stand-in, reached through the JVM's proxy setting.
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Shared by every test; the proxy port is read from its address, so it must be running before
     * any job downloads.
     */
    private static HttpServer server;
    /**
     * With no parent, the application itself becomes this BA's context and the top of every child
     * BA's chain.
     */
    private final BA ba = new BA(null, RuntimeEnvironment.getApplication(), null, null);
    private final Caller caller = new Caller();

    // The app's object that receives the events; each event records what the job's fields hold then.
    public static class Caller {
        final java.util.List<String> events = new ArrayList<String>();
        /**
         * Starts empty, so an event recorded before a test sets it holds only its flags and a
         * trailing space.
         */
        Supplier<String> fields = () -> "";

        /**
         * Subs are looked up as an underscore plus the lowercased name, so the "evt" prefix given
         * to each job lands on these methods.
         */
        public void _evt_video(boolean success) {
            events.add(success + " " + fields.get());
        }

        public void _evt_commentbyvideo(int position, boolean success) {
            events.add(position + " " + success + " " + fields.get());
        }

        public void _evt_videobyuser(int position, boolean success) {
            _evt_commentbyvideo(position, success);
        }

        public void _evt_videobyprofilecat(int position, boolean success) {
            _evt_commentbyvideo(position, success);
        }

        public void _evt_getdownloadlink(boolean success, List links) {
            events.add(success + " " + links.getSize() + (links.getSize() > 1 ? " " + links.Get(1) : ""));
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below from the server's
        // address.
        server = apiserver.ApiServer.start(new File("src/test/resources/videos.json"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // Runs the main thread's queue until the caller has its events, then checks them all.
    private void expect(String... events) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds in all, give the
        // download thread time to post its completion.
        for (int i = 0; i < 500 && caller.events.size() < events.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last wait and idle let any extra event arrive, so the check also fails on unexpected
        // events; expect() with no arguments asserts that none came.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(events), caller.events);
        caller.events.clear();
    }

    @Test
    public void aparatVideoGivesTheVideosDetails() throws Exception {
        aparat_video job = new aparat_video();
        caller.fields = () -> job._title + " " + job._sender_name + " " + job._cat_name + " " + job._duration + " " + job._tag_str;
        job._initialize(ba, caller, "evt", "a1");
        expect("true Sunset Ali Nature 125 sun-sea");
        job._initialize(ba, caller, "evt", "unknown");
        // An unknown hash gets a 404, which HttpURLConnection reports as FileNotFoundException;
        // all five fields then read as empty.
        expect("false     ");
        assertTrue(job._errormessage.contains("FileNotFoundException"));
        // Called directly, with no download: JSON without a "video" object must fail with a
        // NullPointerException.
        job._parsevideo("{\"videos\": []}");
        expect("false     ");
        assertTrue(job._errormessage.contains("NullPointerException"));
    }

    @Test
    public void videoGivesTheVideosDetails() throws Exception {
        video job = new video();
        caller.fields = () -> job._title + " " + job._uid + " " + job._description;
        job._initialize(ba, caller, "evt", "a1");
        expect("true Sunset a1 A sunset");
        job._initialize(ba, caller, "evt", "unknown");
        expect("false   ");
        assertFalse(job._errormessage.isEmpty());
    }

    @Test
    public void aparatCommentsComeOneEventEachThenTheNextPage() throws Exception {
        aparat_commentbyvideo job = new aparat_commentbyvideo();
        caller.fields = () -> job._comment_author + " " + job._comment_body + " " + job._comment_reply;
        job._initialize(ba, caller, "evt", "a1");
        // The server pages two items at a time, so the first page gives positions 1 and 2, each
        // with an empty reply.
        expect("1 true Sara Nice ", "2 true Reza Great ");
        assertEquals(2, job._commentcount);
        // The next page holds only the third comment, at position 1 again.
        job._downloadcomments(caller, "evt", job._pagingforward);
        expect("1 true Ali Thanks Nice");
        assertEquals("", job._pagingforward);
        // The video page is HTML, so parsing fails with a JSONException; position -1 marks the
        // failure and the fields keep the last comment.
        job._downloadcomments(caller, "evt", "http://www.aparat.com/v/a1");
        expect("-1 false Ali Thanks Nice");
        assertTrue(job._errormessage.contains("JSONException"));
        job._initialize(ba, caller, "evt", "unknown");
        expect("-1 false   ");
    }

    @Test
    public void commentsComeOneEventEachThenTheNextPageUntilNoneIsLeft() throws Exception {
        commentbyvideo job = new commentbyvideo();
        caller.fields = () -> job._name + " " + job._body + " " + job._profilephoto;
        job._initialize(ba, caller, "evt", "a1");
        expect("1 true Sara Nice http://img.test/sara.jpg", "2 true Reza Great http://img.test/reza.jpg");
        job._startdownload(caller, "evt", job._paging);
        expect("1 true Ali Thanks http://img.test/ali.jpg");
        job._startdownload(caller, "evt", job._paging);
        // An empty paging link raises no event; the job only sets _success and _errormessage.
        expect();
        assertFalse(job._success);
        assertEquals("No more Item available...", job._errormessage);
        job._initialize(ba, caller, "evt", "unknown");
        expect("-1 false   ");
    }

    @Test
    public void downloadLinksAreTheMp4LinksOfTheVideosPage() throws Exception {
        aparat_getdownloadlink job = new aparat_getdownloadlink();
        job._initialize(ba, caller, "evt", "a1");
        expect("true 2 http://cdn.test/a1-360p.mp4");
        job._initialize(ba, caller, "evt", "unknown");
        // On failure the event still carries a list, with no links in it.
        expect("false 0");
        assertFalse(job._errormessage.isEmpty());
    }

    @Test
    public void userVideosComePageByPage() throws Exception {
        aparat_videobyuser job = new aparat_videobyuser();
        caller.fields = () -> job._title + " " + job._uid + " " + job._timelate;
        job._initialize(ba, caller, "evt", "ali");
        expect("1 true Sunset a1 125", "2 true River a2 61");
        job._startdownload(caller, "evt", job._paging);
        expect("1 true Forest a3 30", "2 true Goal a4 15");
        assertEquals("", job._paging);
        // Two pages of two give a count of 4.
        assertEquals(4, job._itemcount);
        // A video page given as the paging link fails to parse, and the fields keep the last
        // video's values.
        job._startdownload(caller, "evt", "http://www.aparat.com/v/a1");
        expect("-1 false Goal a4 15");
    }

    @Test
    public void userVideosInOneCategoryComePageByPage() throws Exception {
        aparat_videobyprofilecat job = new aparat_videobyprofilecat();
        caller.fields = () -> job._title + " " + job._uid;
        // Category 1 narrows ali's videos to three, which arrive as a page of two and a page of
        // one.
        job._initialize(ba, caller, "evt", "ali", 1);
        expect("1 true Sunset a1", "2 true River a2");
        job._startdownload(caller, "evt", job._paging);
        expect("1 true Forest a3");
        job._initialize(ba, caller, "evt", "sara", 1);
        // No video comes back for this user and category, so no event is expected.
        expect();
        job._startdownload(caller, "evt", "http://www.aparat.com/v/a1");
        expect("-1 false  ");
    }
}

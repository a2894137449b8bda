/*
 * Robolectric tests of the RSS screen and its download task. A JDK HttpServer on a free local port
 * serves a two-item feed. The feed is shown in an RssFragment, an entry is tapped, and the feed is
 * loaded again after the activity is destroyed and rebuilt from its saved state. A second test
 * points RssAsyncTask at a port where nothing listens and waits for its connection-failure
 * callback. The download runs on a background thread and reports on the main thread, so the
 * helpers alternate between sleeping and idling the main looper.
 */
package sonic.dash.guide.fragmets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.interfaces.IAsyncTask;
import sonic.dash.guide.models.rss.RSSEntry;
import sonic.dash.guide.utils.RssAsyncTask;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RssFragmentTest {

    /**
     * Two items. The second has no description or date, to check that missing fields do not break
     * the list.
     */
    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local</title>"
            + "<item><title>First</title><link>http://127.0.0.1/first</link><description>One</description>"
            + "<pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate></item>"
            + "<item><title>Second</title><link>http://127.0.0.1/second</link></item></channel></rss>";

    /** Idles the main looper until the background task has delivered, or 10 s have passed. */
    private static void waitFor(AtomicBoolean done) throws InterruptedException {
        // Stops as soon as the flag is set, or after 200 rounds of 50 ms. It returns quietly on
        // timeout, and the caller's assertion reports the failure.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The feed list of the shown or restored RssFragment, once the background task has filled it. */
    private static ListView loadedFeed(ScreenActivity activity) throws InterruptedException {
        // Throws a NullPointerException if no RssFragment is present. It waits only while the list
        // is empty, so a partly filled list is returned as it is.
        ListView list = (ListView) ListFragmentTest.restored(activity, RssFragment.class).getView().findViewById(android.R.id.list);
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void feedServedHereIsListedAndAnEntryOpensItsLink() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the feed URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = FEED.getBytes(UTF_8);
        server.createContext("/feed.xml", exchange -> {
            // The exact body length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ActivityController<ScreenActivity> controller = ListFragmentTest.start("home");
            ScreenActivity activity = controller.get();
            activity.changeFragment("", true, "rss", "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml");
            // Idles so the fragment transaction commits before the fragment is looked up.
            ListFragmentTest.shown(activity);
            ListView list = loadedFeed(activity);
            assertEquals(2, list.getCount());
            TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.rssTitle);
            assertEquals("First", title.getText().toString());

            // Position 1 is "Second", so the started VIEW intent carries that item's link.
            list.performItemClick(null, 1, 1);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://127.0.0.1/second", intent.getDataString());

            // Restored after the app's process has gone, the feed loads from the same address.
            Bundle saved = new Bundle();
            // Saves the state, then destroys the activity. Building a new one from the saved
            // Bundle restores the fragment without the earlier instance, so the feed URL must come
            // from the saved state.
            controller.saveInstanceState(saved).pause().stop().destroy();
            ScreenActivity restored = Robolectric.buildActivity(ScreenActivity.class, activity.getIntent())
                    .create(saved).start().resume().get();
            assertEquals(2, loadedFeed(restored).getCount());
        } finally {
            // Stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadReportsNoConnection() throws Exception {
        // Binds to a free port and closes it right away, so connecting to that port is refused and
        // the task takes its failure path.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        final AtomicBoolean failed = new AtomicBoolean();
        // The task's third argument is passed as null.
        new RssAsyncTask("http://127.0.0.1:" + port + "/feed.xml", new IAsyncTask() {
            @Override
            public void onLoadFinished(List<RSSEntry> items) {
            }

            @Override
            public void onConnectionInternet() {
                failed.set(true);
            }
        }, null).execute();
        waitFor(failed);
        assertTrue(failed.get());
    }
}

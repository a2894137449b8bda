/*
 * Checks that the launcher only forwards: it finishes itself after starting ScreenActivity with
 * the screen id home. The test then builds ScreenActivity from that same intent and checks the
 * title, subtitle and description of the home screen and its list of ten items, with Basics first.
 */
package sonic.dash.guide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sonic.dash.guide.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launcherOpensTheHomeList() {
        // Keeps the image loader off the network while the screen loads.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The launcher must finish itself so it does not stay on the back stack.
        assertTrue(launcher.isFinishing());
        assertEquals(ScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("id_screen"));

        // Built from the launcher's own intent so its extras match a real start.
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        // Lets queued main-looper work fill the screen before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dash Guide", activity.getSupportActionBar().getTitle());
        assertEquals("Tips, videos and music", activity.getSupportActionBar().getSubtitle());
        TextView description = (TextView) activity.findViewById(R.id.textDescription);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("Everything you need to run faster.", description.getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.screenRecyclerView);
        // getItemCount counts every adapter item, including rows that are not laid out.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Basics", ((TextView) list.getChildAt(0).findViewById(R.id.listItemName)).getText().toString());
    }
}

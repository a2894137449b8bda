/*
 * Tests of the list screen, plus the helpers the other fragment tests share. start and open build
 * a visible ScreenActivity for a screen id and idle the main looper. shown commits pending
 * transactions and returns the fragment in the page frame. restored searches the fragments one
 * level deep. row lays out the RecyclerView so that a row's view exists. The tests cover opening a
 * page from a row, following its link to the gallery and going back twice. They also cover buying
 * a priced row with coins and finding it free after a new start.
 */
package sonic.dash.guide.fragmets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.activities.WebActivity;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    /**
     * Use start instead when the test needs the controller, for example to recreate or save state.
     */
    public static ScreenActivity open(String screenId) {
        return start(screenId).get();
    }

    /**
     * Denies network image downloads before any screen loads artwork. The screen is chosen by the
     * "id_screen" extra.
     */
    public static ActivityController<ScreenActivity> start(String screenId) {
        ImageLoader.getInstance().denyNetworkDownloads(true);
        Intent intent = new Intent().putExtra("id_screen", screenId);
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class, intent).setup().visible();
        // The window manager tells the window it is shown, which Robolectric's host leaves out.
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the work posted during setup and the visibility change, so the first fragment is in
        // place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The restored fragment of the given type among the activity's fragments and their pages. */
    public static <T extends Fragment> T restored(ScreenActivity activity, Class<T> type) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(top)) return type.cast(top);
            for (Fragment page : top.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) return type.cast(page);
            }
        }
        return null;
    }

    static Fragment shown(ScreenActivity activity) {
        // Idling first commits pending fragment transactions, so a click just before this is
        // reflected in the result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenPageFrameLayout);
    }

    /**
     * Scrolling alone does not bind the row. Measuring and laying the list out in 480 by 800
     * creates the view holder. For a position that is still not laid out,
     * findViewHolderForAdapterPosition gives null and this throws a NullPointerException.
     */
    static View row(ScreenActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.screenRecyclerView);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowOpensPageWhoseLinkOpensGalleryAndBackReturns() {
        ScreenActivity activity = open("home");
        row(activity, 0).performClick();
        Fragment page = shown(activity);
        assertTrue(page instanceof PageFragment);
        assertEquals("Basics", activity.getSupportActionBar().getTitle());
        LinearLayout content = (LinearLayout) page.getView().findViewById(R.id.pageLayout);
        // The page has three children: a text, something else, and a link button labelled
        // "Gallery" as the third.
        assertEquals(3, content.getChildCount());
        assertEquals("Collect rings to keep your run alive.", ((TextView) content.getChildAt(0)).getText().toString());
        View link = content.getChildAt(2);
        assertEquals("Gallery", ((TextView) link.findViewById(R.id.textButton)).getText().toString());

        link.performClick();
        assertTrue(shown(activity) instanceof GalleryFragment);
        // The first back returns from the gallery to the page, and the second returns to the list,
        // whose title comes back.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof PageFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof ListFragment);
        assertEquals("Dash Guide", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void pricedRowIsUnlockedWithCoinsAndStaysFree() throws Exception {
        ScreenActivity activity = open("home");
        // Row 9 is the priced "item_secret" row, shown with its lock.
        View secret = row(activity, 9);
        assertEquals(View.VISIBLE, secret.findViewById(R.id.listItemLock).getVisibility());
        secret.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the purchase.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Coins drop from the seeded 50 to 20, so the row cost 30. Its price is stored as 0, and
        // the lock hides at once.
        assertEquals(20, new SharedPrefs(activity).getCoins());
        assertEquals(0, HelperFactory.getHelper().getTabItemDao().getTab("item_secret").getPrice());
        assertEquals(View.GONE, row(activity, 9).findViewById(R.id.listItemLock).getVisibility());
        // A new start reads the row back free: a tap opens the item instead of asking to buy it.
        ScreenActivity again = open("home");
        row(again, 9).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

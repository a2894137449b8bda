/*
 * Robolectric tests of the tabbed "pager" screen. The tests check that each of the eight tabs has
 * its title and its kind of page. They check that a tab priced above the coin balance stays locked
 * and offers the app wall. They also recreate the activity, using FragmentManager debug logs to
 * prove that no page is restored twice. Finally, a list tab's row must still open its screen after
 * the screen is recreated.
 */
package sonic.dash.guide.fragmets;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.inappertising.ads.activities.RecyclerAppwallActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerFragmentTest {

    @Test
    public void eachTabIsATitledPageOfItsType() {
        ScreenActivity activity = ListFragmentTest.open("pager");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        String[] titles = {"Video", "Pictures", "News", "Website", "Bonus", "Music", "Page", "More"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.screenPager);
        // Jumps to the last tab without animation. The pager keeps one page on each side, so only
        // tabs 6 ("Page") and 7 ("More") exist.
        pager.setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the chosen page and its neighbour exist now.
        List<Fragment> pages = ListFragmentTest.shown(activity).getChildFragmentManager().getFragments();
        assertEquals(2, pages.size());
        // The order of the child fragments is not fixed, so each check allows either position.
        assertTrue(pages.get(0) instanceof ListFragment || pages.get(1) instanceof ListFragment);
        assertTrue(pages.get(0) instanceof PageFragment || pages.get(1) instanceof PageFragment);
    }

    @Test
    public void tabPricedAboveTheCoinsStaysLockedAndOffersTheAppWall() {
        ScreenActivity activity = ListFragmentTest.open("pager");
        ((ViewPager) activity.findViewById(R.id.screenPager)).setCurrentItem(4, false);
        View unlock = null;
        for (Fragment page : ListFragmentTest.shown(activity).getChildFragmentManager().getFragments()) {
            if (unlock == null) unlock = page.getView().findViewById(R.id.unlock);
        }
        unlock.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With 50 coins, below the tab's price, the dialog offers free coins instead of a
        // purchase.
        assertEquals("Free coins", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting does not spend coins, and the tab stays locked. The next started activity is
        // the app wall.
        assertEquals(50, new SharedPrefs(activity).getCoins());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lockLayout).getVisibility());
        assertEquals(RecyclerAppwallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedScreenRestoresEachPageOnceAndTheGalleryTabKeepsItsImages() {
        ActivityController<ScreenActivity> pager = ListFragmentTest.start("pager");
        ((ViewPager) pager.get().findViewById(R.id.screenPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A screen gallery opened meanwhile must not turn the tab gallery into a screen one.
        ListFragmentTest.open("gallery");
        // Debug logging is static and makes FragmentManager log a "moveto CREATED: " line for each
        // fragment it creates. It is turned off in finally so later tests are not flooded.
        FragmentManager.enableDebugLogging(true);
        try {
            pager.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            FragmentManager.enableDebugLogging(false);
        }
        ScreenActivity activity = pager.get();
        // Fragment.toString includes the instance's identity, so the set tells live instances
        // apart.
        Set<String> live = new HashSet<>();
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            live.add(top.toString());
            for (Fragment page : top.getChildFragmentManager().getFragments()) live.add(page.toString());
        }
        // Every page that was created is one the screen still holds: none was restored twice.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FragmentManager")) {
            // 16 is the length of "moveto CREATED: ". A created fragment that the screen no longer
            // holds would be a page restored twice.
            if (item.msg.startsWith("moveto CREATED: ")) assertTrue(item.msg, live.contains(item.msg.substring(16)));
        }
        Gallery gallery = (Gallery) ListFragmentTest.restored(activity, GalleryFragment.class).getView().findViewById(R.id.gallery);
        // The restored tab gallery keeps its two images, not the three of the "gallery" screen
        // opened in between.
        assertEquals(2, gallery.getAdapter().getCount());
    }

    @Test
    public void listTabRowStillOpensItsScreenAfterTheScreenIsRecreated() {
        ActivityController<ScreenActivity> pager = ListFragmentTest.start("pager");
        ((ViewPager) pager.get().findViewById(R.id.screenPager)).setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ListFragmentTest.row(pager.get(), 1).performClick();
        assertTrue(ListFragmentTest.shown(pager.get()) instanceof GalleryFragment);
    }
}

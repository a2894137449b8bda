package sonic.dash.guide.fragmets;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;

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
        pager.setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the chosen page and its neighbour exist now.
        List<Fragment> pages = ListFragmentTest.shown(activity).getChildFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof ListFragment || pages.get(1) instanceof ListFragment);
        assertTrue(pages.get(0) instanceof PageFragment || pages.get(1) instanceof PageFragment);
    }
}

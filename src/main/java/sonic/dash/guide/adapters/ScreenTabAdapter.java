/*
 * Pager adapter that builds a fragment for each TabItem on demand in getItem, choosing by the
 * tab's type string. FragmentStatePagerAdapter creates pages as the user nears them and may
 * destroy and rebuild them, so getItem can run more than once for the same position. The
 * FragmentListener goes only to the page and list fragments.
 */
package sonic.dash.guide.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.fragmets.ButtonFragment;
import sonic.dash.guide.fragmets.GalleryFragment;
import sonic.dash.guide.fragmets.ListFragment;
import sonic.dash.guide.fragmets.PageFragment;
import sonic.dash.guide.fragmets.RssFragment;
import sonic.dash.guide.fragmets.VideoFragment;
import sonic.dash.guide.interfaces.FragmentListener;

/**
 * One page per tab of a screen, titled with the tab's name. The fragment follows the tab type as
 * in ScreenActivity, plus "list"; an unknown type gives a blank page.
 */
public class ScreenTabAdapter extends FragmentStatePagerAdapter {

    private final List<TabItem> tabs;
    private final FragmentListener listener;

    public ScreenTabAdapter(FragmentManager fm, List<TabItem> tabs, FragmentListener listener) {
        super(fm);
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        TabItem tab = tabs.get(position);
        // The comparisons are exact and case-sensitive, so a type of "Video" gets the blank page.
        String type = tab.getType();
        if ("video".equals(type)) {
            return VideoFragment.newInstance(tab);
        } else if ("gallery".equals(type)) {
            return GalleryFragment.newInstance(tab);
        } else if ("rss".equals(type)) {
            return RssFragment.newInstance(tab);
        } else if ("url".equals(type) || "html".equals(type) || "audio".equals(type)) {
            return ButtonFragment.newInstance(tab);
        } else if ("page".equals(type)) {
            return PageFragment.newInstance(tab, listener);
        } else if ("list".equals(type)) {
            return ListFragment.newInstance(tab, listener);
        }
        // A null type also lands here, because each check calls equals on the literal.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName().getText();
    }
}

/*
 * Shows the tabs of one screen as pages of a ViewPager, linked to a TabLayout strip. onCreateView
 * reads the tab list from the database by the int screen id and hands it, with the listener, to
 * ScreenTabAdapter on the child fragment manager. Only the screen id is saved. Because the
 * instance is retained, the listener passed at creation stays in its field across configuration
 * changes.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.adapters.ScreenTabAdapter;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.interfaces.FragmentListener;

public class PagerFragment extends Fragment {

    /**
     * Same key text as ListFragment's, but here it holds an int.
     */
    private static final String TAG_SCREEN_ID = "tabId";

    /**
     * 0 until set by the constructor or restored from saved state.
     */
    private int screenID = 0;

    private FragmentListener listener;


    public PagerFragment() {

    }

    @SuppressLint("ValidFragment")
    public PagerFragment(int screenID, FragmentListener listener) {
        this.screenID = screenID;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_SCREEN_ID, screenID);
    }

    public static PagerFragment newInstance(int screenID, FragmentListener listener) {
        return new PagerFragment(screenID, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        // The saved id overwrites the field. On a retained instance both normally hold the same
        // value.
        if (savedInstanceState != null) {
            screenID = savedInstanceState.getInt(TAG_SCREEN_ID);
        }
        View view = inflater.inflate(R.layout.screen_layout_pager, null);
        ViewPager pager = view.findViewById(R.id.screenPager);
        try {
            List<TabItem> tabs = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screenID);
            // The child fragment manager keeps the page fragments nested under this one. If the
            // query throws, the pager gets no adapter and the tab strip is never linked to it.
            pager.setAdapter(new ScreenTabAdapter(getChildFragmentManager(), tabs, listener));
            TabLayout tabLayout = view.findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(pager);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }

}

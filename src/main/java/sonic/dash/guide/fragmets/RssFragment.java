/*
 * Shows an RSS feed in a list with pull-to-refresh. The feed address is either given directly or
 * taken from a TabItem's value. parseFeed starts an RssAsyncTask that reports back through
 * onLoadFinished, where the adapter gets the entries and the progress bar gives way to the list.
 * When offline, a tappable message replaces the list and retries on click. A priced tab wraps the
 * content in a LockLayout, and a tab's background is applied by its type.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.adapters.RssListAdapter;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.interfaces.IAsyncTask;
import sonic.dash.guide.models.rss.RSSEntry;
import sonic.dash.guide.utils.RSSParser;
import sonic.dash.guide.utils.RssAsyncTask;
import sonic.dash.guide.widgets.LockLayout;

public class RssFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IAsyncTask, LockLayout.OnItemBuyed{

    private ListView listView;
    private RssListAdapter arrayAdapter;
    /**
     * Static, so one parser is shared by every instance and each newInstance call replaces it.
     */
    private static RSSParser parser;
    private String url;
    private ProgressBar progress;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView message;
    private List<RSSEntry> result;

    private static final String TAG_TAB_ID = "tabId";
    private static final String TAG_URL = "url";

    private TabItem tab;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab-backed instances save their id and URL-backed ones their url, which a retained
        // instance also keeps in its field.
        if(tab!=null)
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        else
            outState.putString(TAG_URL, url);
    }

    /**
     * Every constructor starts result as an empty list.
     */
    public RssFragment() {
        result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(TabItem tab) {
        this.tab = tab;
        result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(String url) {
        this.url = url;
        result = new ArrayList<RSSEntry>();
    }

    public static RssFragment newInstance(TabItem tab) {
        RssFragment rssFragment = new RssFragment(tab);
        try {
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }

    public static RssFragment newInstance(String url) {
        RssFragment rssFragment = new RssFragment(url);
        try {
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // URL-backed instances are retained, so their url survives configuration changes.
        if(tab==null)
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The tab is reloaded by the saved id only when the field is null, and url is restored
        // only when null. A tab-backed save stores no url, so url stays null until parseFeed
        // copies the tab's value.
        if(savedInstanceState!=null&&tab==null){
            String tabID=savedInstanceState.getString(TAG_TAB_ID);
            try {
                tab= HelperFactory.getHelper().getTabItemDao().getTab(tabID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(savedInstanceState!=null&&url==null)
            url=savedInstanceState.getString(TAG_URL);
        View view = inflater.inflate(R.layout.rss_refresh_layout, null);
        message = view.findViewById(R.id.Message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while still offline does nothing. When online, it shows the progress bar,
                // hides the message and list, and starts a new load.
                if (isOnline(getActivity())) {
                    message.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    try {
                        parseFeed();
                    } catch (Exception e) {
                        Log.e("RSSimple", "Exception: " + e.getMessage());
                    }
                }
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Takes color resource ids, not color values.
        mSwipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.yellow, R.color.red);

        progress = view.findViewById(R.id.progressBar);

        listView = view.findViewById(android.R.id.list);

        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry opens its link through an external ACTION_VIEW handler. An entry
                // without a link, or with one that no app handles, opens nothing.
                String itemUrl = ((RSSEntry) parent.getItemAtPosition(position)).getLink();
                if (TextUtils.isEmpty(itemUrl))
                    return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(itemUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts empty. Entries arrive later in onLoadFinished.
        arrayAdapter = new RssListAdapter(new ArrayList<RSSEntry>(), getActivity());
        listView.setAdapter(arrayAdapter);
        // Offline at creation shows only the message. Online starts a load at once.
        if (!isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        } else {
            try {
                parseFeed();
            } catch (Exception e) {
                Log.e("RSSimple", "Exception: " + e.getMessage());
            }
        }
        // Both the lock wrapping and the background sit inside this check, so they apply only to a
        // tab with a non-empty background type. The background goes on the returned view, which is
        // the lock wrapper when priced. For example, type "color" with value "#00FF00" paints it
        // green.
        if(tab!=null&&!TextUtils.isEmpty(tab.getTypeBg())){
            if(tab.getPrice()>0) {
                View lock = inflater.inflate(R.layout.lock_layout, null);
                LockLayout lockLayout = lock.findViewById(R.id.lockLayout);
                lockLayout.setPrice(tab, this);
                ((LinearLayout) lock.findViewById(R.id.container)).addView(view);
                view = lock;
            }
            if(tab.getTypeBg().equals("image")){
                if(!TextUtils.isEmpty(tab.getValueBg())){
                    view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                }
            }else if(tab.getTypeBg().equals("color")){
                if(!TextUtils.isEmpty(tab.getValueBg())){
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }
        return view;
    }

    /**
     * Returns 0 when no mipmap has this name.
     */
    private int getBackgroundID(String name){
        return getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    private void parseFeed() throws Exception {
        // For a tab-backed instance, url is re-read from the tab on every load.
        if(tab!=null)
            url=tab.getValue();
        // An AsyncTask can be executed only once, so each load builds a new task.
        RssAsyncTask rssAsyncTask = new RssAsyncTask(url, this, getActivity());
        try {
            rssAsyncTask.execute();
        } catch (Exception e) {
            System.out.println();
        }

    }

    @Override
    public void onRefresh() {
        // The swipe indicator is set and cleared within this one call, so the progress bar shows
        // the loading instead. The swipe layout stays hidden until onLoadFinished makes it visible
        // again.
        mSwipeRefreshLayout.setRefreshing(true);
        if (isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            try {
                parseFeed();
            } catch (Exception e) {
                Log.e("RSSimple", "Exception: " + e.getMessage());
            }
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadFinished(List<RSSEntry> rssEntryList) {
        arrayAdapter.setRessList(rssEntryList);
        arrayAdapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionInternet() {

    }

    /**
     * Counts both connected and connecting as online. No active network gives null and thus
     * offline.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void setCoinsCount(int coinsCount) {
        ((ScreenActivity)getActivity()).setCoinsCount(coinsCount);
    }
}

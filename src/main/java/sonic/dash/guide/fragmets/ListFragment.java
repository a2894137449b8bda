/*
 * Shows a list of TabItem rows for one of two sources: a Screen, whose tabs are read from the
 * database and shown under a styled description text, or a single TabItem, whose own items are
 * shown and which may be wrapped in a LockLayout when it has a price. Row clicks are dispatched on
 * the item's type string, either to FragmentListener.changeFragment or to one of several
 * activities. buyItem unlocks a row by checking and debiting a coin balance kept in SharedPrefs,
 * then pushes the new count to the host ScreenActivity. Across recreation only one id string is
 * saved, and onCreate or onCreateView reloads it from the database.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.MediaPlayerActivity;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.activities.VideoPlayerActivity;
import sonic.dash.guide.activities.WebActivity;
import sonic.dash.guide.activities.YoutubePlayerActivity;
import sonic.dash.guide.adapters.ScreenListAdaper;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.items.Video;
import sonic.dash.guide.db.tables.options.TextOptions;
import sonic.dash.guide.db.tables.screens.Screen;
import sonic.dash.guide.interfaces.FragmentListener;
import sonic.dash.guide.sharedpreferences.SharedPrefs;
import sonic.dash.guide.utils.VideoUtils;
import sonic.dash.guide.widgets.DividerItemDecoration;
import sonic.dash.guide.widgets.LockLayout;

public class ListFragment extends Fragment implements ScreenListAdaper.OnItemClickListener, LockLayout.OnItemBuyed {

    /**
     * Screen ids and tab ids are both saved under this one key, so on restore the saved string is
     * looked up both as a screen and as a tab.
     */
    private static final String TAG_TAB_ID = "tabId";

    /**
     * Extra key under which an audio or music item's value is passed to MediaPlayerActivity.
     */
    private static String SONG_ID = "SONG_ID";

    /**
     * The constructors set either screen or tab. Where both could apply, screen wins in
     * onSaveInstanceState and in onCreateView.
     */
    private Screen screen = null;

    private TabItem tab;

    /**
     * Built in onCreateView. buyItem's unlock action calls it, so a view must have been created
     * before a purchase is confirmed.
     */
    private ScreenListAdaper adapter;

    private FragmentListener listener;

    /**
     * Used when the framework recreates the fragment. The fields are then filled from the saved id
     * and from onAttach.
     */
    public ListFragment() {

    }

    /**
     * The listener is kept only in this field. onSaveInstanceState writes nothing but an id, and
     * onAttach takes the host activity as the listener of a recreated fragment.
     */
    @SuppressLint("ValidFragment")
    public ListFragment(TabItem tab, FragmentListener listener) {
        this.tab = tab;
        this.listener = listener;
    }

    /**
     * Screen-backed variant. Its rows are the tabs linked to the screen's numeric id.
     */
    @SuppressLint("ValidFragment")
    public ListFragment(Screen screen, FragmentListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires screen or tab to be set, because the else branch reads the tab's id without a
        // check.
        if (screen != null)
            outState.putString(TAG_TAB_ID, screen.getScreenId());
        else
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
    }

    /**
     * Only delegates to the constructor. Nothing is placed in the fragment's arguments.
     */
    public static ListFragment newInstance(Screen screen, FragmentListener listener) {
        return new ListFragment(screen, listener);
    }

    public static ListFragment newInstance(TabItem tab, FragmentListener listener) {
        return new ListFragment(tab, listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment recreated through the empty constructor reports to its host activity.
        if (listener == null)
            listener = (FragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloaded here too, so a fragment whose view is never built still saves its id.
        if (savedInstanceState != null && screen == null && tab == null) {
            String savedID = savedInstanceState.getString(TAG_TAB_ID);
            try {
                screen = HelperFactory.getHelper().getScreenDao().getScreen(savedID);
                tab = HelperFactory.getHelper().getTabItemDao().getTab(savedID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Screen-backed instances (tab null) are retained across configuration changes, so their
        // screen and listener fields survive. Tab-backed ones are recreated and depend on the
        // saved id.
        if (tab == null)
            setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        if (savedInstanceState != null) {
            String savedID = savedInstanceState.getString(TAG_TAB_ID);
            // Unlike onCreate, this checks only screen. A restored tab-backed instance therefore
            // queries both DAOs again, and the fresh lookup replaces its tab.
            if (screen == null) {
                try {
                    screen = HelperFactory.getHelper().getScreenDao().getScreen(savedID);
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(savedID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Inflated without a parent so it can be moved into the lock layout below. The root's
        // layout_ attributes are therefore not applied.
        View view = inflater.inflate(R.layout.screen_layout_list, null);
        TextView description = view.findViewById(R.id.textDescription);
        if (screen != null) {
            try {
                initText(description, screen.getTextDescription());
                // The background kind comes from typeBgDescription. "image" resolves the value as
                // a mipmap name, and "color" parses it with Color.parseColor, for example
                // "#FF0000" gives red. Any other kind, or an empty value, keeps the layout's
                // default background.
                if (!TextUtils.isEmpty(screen.getTypeBgDescription())) {
                    if (screen.getTypeBgDescription().equals("image")) {
                        if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                            description.setBackgroundResource(getBackgroundID(screen.getValueBgDescription()));
                        }
                    } else if (screen.getTypeBgDescription().equals("color")) {
                        if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                            description.setBackgroundColor(Color.parseColor(screen.getValueBgDescription()));
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.screenRecyclerView);
        // The divider and the vertical layout manager are set before either branch attaches an
        // adapter.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 25));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (screen != null) {
            try {
                // Rows are queried by the screen's numeric id. Any exception leaves the list
                // without an adapter, so it shows nothing.
                List<TabItem> items = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screen.getId());
                adapter = new ScreenListAdaper(getActivity(), items, this);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tab != null) {
            // A tab priced above zero puts the list view inside the lock layout's container and
            // returns the lock view instead, with this fragment as the purchase callback. A tab
            // priced 0 returns the list directly.
            if (tab.getPrice() > 0) {
                View lock = inflater.inflate(R.layout.lock_layout, null);
                LockLayout lockLayout = lock.findViewById(R.id.lockLayout);
                lockLayout.setPrice(tab, this);
                ((LinearLayout) lock.findViewById(R.id.container)).addView(view);
                view = lock;
            }
            try {
                // Rows come from the tab's own items rather than from a query in this class.
                List<TabItem> items = tab.getItems();
                adapter = new ScreenListAdaper(getActivity(), items, this);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * getIdentifier returns 0 when no mipmap with this name exists. setBackgroundResource treats 0
     * as removing the background.
     */
    private int getBackgroundID(String name) {
        return getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    /**
     * Null options hide the view. Otherwise the text comes from the linked text record, and color
     * and font are applied only when non-empty. The font is an asset path loaded with
     * Typeface.createFromAsset, and any SQLException passes to onCreateView's catch.
     */
    private void initText(TextView text, TextOptions options) throws SQLException {
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(options.getText().getText());
            if (!TextUtils.isEmpty(options.getColor()))
                text.setTextColor(Color.parseColor(options.getColor()));
            if (!TextUtils.isEmpty(options.getFont())) {
                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), options.getFont()));
            }
        }
    }


    @Override
    public void onItemClick(TabItem item) {
        // "rss" hands the value to the listener as the feed address, and "url" opens it with an
        // external ACTION_VIEW handler. "html" sends it to WebActivity as the "html" extra. Any
        // unmatched type passes the value as changeFragment's first argument with empty type and
        // extra.
        if (item.getType().equals("rss")) {
            listener.changeFragment("", true, "rss", item.getValue());
        } else if (item.getType().equals("url")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getValue()));
            startActivity(intent);
        } else if (item.getType().equals("html")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("html", item.getValue());
            startActivity(intent);
        } else if (item.getType().equals("video")) {
            try {
                // The item's value is the id of a Video record. YouTube links go to
                // YoutubePlayerActivity as "youtubeID", and all other links go to
                // VideoPlayerActivity as "videoLink". Any exception, such as a failed lookup, is
                // printed and nothing starts.
                Video video = HelperFactory.getHelper().getVideoDao().getVideo(item.getValue());
                if (VideoUtils.isYoutubeLink(video.getValue())) {
                    Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                    intent.putExtra("youtubeID", video.getValue());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("videoLink", video.getValue());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getType().equals("audio") || item.getType().equals("music")) {
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra(SONG_ID, item.getValue());
            getActivity().startActivity(intent);
        } else {
            listener.changeFragment(item.getValue(), true, "", "");
        }
    }


    @Override
    public void buyItem(final int position, final int price) {
        // The balance is read fresh from SharedPrefs. With 30 coins and a price of 50, the first
        // dialog appears and its positive button opens the incentive app wall instead of
        // unlocking.
        final SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        if (sharedPrefs.getCoins() < price) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Sorry")
                    .setMessage("You can't unlock this item.\nYou have only " + Integer.toString(sharedPrefs.getCoins()) + " coins. You can install any application for get more.")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Free coins", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SDKManager.get().showIncentAppWall(getActivity(), true, "Install it", false, "Coins");
                        }
                    })
                    .show();
        } else {
            // An equal balance is enough. With 50 coins and a price of 50, unlocking leaves 0.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Unlock it?")
                    .setMessage("You have " + Integer.toString(sharedPrefs.getCoins()) + " coins.\nThe price of this element is " + Integer.toString(price) + " coins.")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The adapter marks the row bought before any coins are taken. If
                                // that throws SQLException, no debit or tracking happens. The
                                // balance is re-read at click time, so the debit applies to the
                                // current stored value.
                                adapter.itemIsBuyed(position);
                                sharedPrefs.setCoins(sharedPrefs.getCoins() - price);
                                setCoinsCount(sharedPrefs.getCoins());
                                // Records the spend with the three ids from getAnalyticsParams.
                                ModernTracker.getInstance(getActivity()).sendEvent("SPENDING_COINS_LIST", getAnalyticsParams());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void setCoinsCount(int count) {
        ((ScreenActivity) getActivity()).setCoinsCount(count);
    }

    private Map<String, String> getAnalyticsParams() {
        // A new map on each call, holding three string resources under the keys "aff", "pub" and
        // "app".
        Map<String, String> result = new HashMap<>();
        result.put("aff", getString(R.string.aff_id));
        result.put("pub", getString(R.string.user_id));
        result.put("app", getString(R.string.app_key));
        return result;
    }
}

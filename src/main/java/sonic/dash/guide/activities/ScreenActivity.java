/*
 * Hosts one guide screen and the chain of screens and tabs opened from it, swapping fragments
 * inside a single frame and surrounding the content with banner, dialog, video and fullscreen ads.
 * onCreate loads the starting screen by the id passed in the intent, adds its fragment and
 * background, then starts a three-minute video ad timer and the banner. Fragments call back
 * through changeFragment to push a new screen or tab id onto the ids list, and onBackPressed pops
 * that list until only the starting screen remains. A static opening counter triggers a dialog ad
 * on every fifth opening. Coin totals come from shared preferences and are refreshed when the
 * application reports a change.
 */
package sonic.dash.guide.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.Video;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sonic.dash.guide.CatalogApplication;
import sonic.dash.guide.R;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.screens.Screen;
import sonic.dash.guide.fragmets.ButtonFragment;
import sonic.dash.guide.fragmets.GalleryFragment;
import sonic.dash.guide.fragmets.ListFragment;
import sonic.dash.guide.fragmets.PageFragment;
import sonic.dash.guide.fragmets.PagerFragment;
import sonic.dash.guide.fragmets.RssFragment;
import sonic.dash.guide.fragmets.VideoFragment;
import sonic.dash.guide.interfaces.CoinsUpdated;
import sonic.dash.guide.interfaces.FragmentListener;
import sonic.dash.guide.sharedpreferences.SharedPrefs;
import sonic.dash.guide.utils.DeviceUtils;
import sonic.dash.guide.utils.SDKUtils;

/**
 * Implements three callback interfaces: navigation requests from the hosted fragments, video ad
 * events, and coin-count changes.
 */
public class ScreenActivity extends AppCompatActivity implements FragmentListener, Video.VideoAdListener, CoinsUpdated {
    private LinearLayout layout;
    private Screen screen = null;
    /**
     * Navigation stack of opened screen or tab ids; index 0 is the starting screen, whose Screen
     * object is cached in screen, and the last entry is the one on display.
     */
    private List<String> ids = new ArrayList<>();
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * True from onPause until the next onResume; the runnable checks it so it does not reschedule
     * after a pause, and onResume checks it so the post made in onCreate is not doubled on the
     * first resume.
     */
    private boolean stop;
    /**
     * Static, so the value is shared by every instance; onCreate overwrites it from the intent's
     * count extra and changeFragment increments it for each newly pushed screen.
     */
    private static int openingCount = 0;
    private BannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_layout);
        // getString can return null when the extra is missing; TextUtils.isEmpty treats null like
        // an empty string, so either case skips loading.
        String screenID = "";
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Limits each TextView child of the toolbar, such as the title and subtitle, to a width of
        // eight ems.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setEms(8);
            }
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            screenID = bundle.getString("id_screen");
            openingCount = bundle.getInt("count");
            // Every fifth opening shows a dialog ad: counts 5, 10 and 15 qualify, while 0 is
            // excluded because 0 % 5 is also 0.
            if (openingCount % 5 == 0 && openingCount != 0) {
                SDKManager.get().showDialogAd(this);
            }
        }
        if (!TextUtils.isEmpty(screenID)) {
            try {
                // Only when the screen exists does the stack get its first id and the frame its
                // fragment; otherwise the frame stays empty. Any lookup error is printed and the
                // activity carries on with no content.
                screen = HelperFactory.getHelper().getScreenDao().getScreen(screenID);
                if (screen != null) {
                    ids.add(screenID);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.screenPageFrameLayout, getScreenFragment(screen));
                    fragmentTransaction.commit();
                    // Assigned before setBackground, which draws on this layout.
                    layout = findViewById(R.id.screenLayout);
                    setBackground(screen);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SDKManager.showDrawer(this);
        mHandler = new Handler();
        // Shows a video ad every three minutes while the activity is in the foreground
        mRunnable = new Runnable() {
            @Override
            public void run() {
                showVideoAds();


                // onPause removes the pending post and sets the stop flag; onResume posts again.
                if (!stop) {
                    mHandler.postDelayed(mRunnable, 180000L);
                }

            }
        };
        // The first post happens here rather than in onResume, because stop starts false and
        // onResume only posts after a pause.
        mHandler.postDelayed(mRunnable, 180000L);
        initBanner();
        findViewById(R.id.coinsIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKManager.get().showIncentAppWall(ScreenActivity.this,true,"Install it",false,"Coins");

            }
        });
        // Registers this activity so updated() runs when the application reports a coin change.
        CatalogApplication.setCoinsListener(this);
    }

    /**
     * A negative count hides the coin panel and zero or more shows it with the number;
     * getScreenFragment passes -1 to hide it for screen types that do not show coins.
     */
    public void setCoinsCount(int coins){
        if(coins>=0) {
            findViewById(R.id.layoutCoins).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.coinsCount)).setText(Integer.toString(coins));
        }else{
            findViewById(R.id.layoutCoins).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.policy:
                Intent browserIntent = new Intent(this, WebActivity.class);
                browserIntent.putExtra("type", "private");
                startActivity(browserIntent);
                break;
            case R.id.gift:
                // When the fullscreen ad is ready, a coin flip picks between showing it and
                // opening the promo screen; when it is not ready, the promo screen always opens.
                if (SDKUtils.isReady()) {
                    if (new Random().nextBoolean()) {
                        SDKUtils.showFullscreenAd();
                    }else{
                        startActivity(new Intent(this,PromoActivity.class));
                    }
                } else {
                    startActivity(new Intent(this,PromoActivity.class));
                }
                break;
            case R.id.game:
                // Shows the app wall and records an impression event tagged with the parameters
                // from getAnalyticsParams.
                SDKManager.get().showAppWall(this, true, null, false);
                ModernTracker.getInstance(getApplicationContext()).sendEvent(ModernTracker.TrackEvent.IMPRESSION, getAnalyticsParams());
                break;
        }


        // Every case falls through to the superclass result rather than returning true itself.
        return super.onOptionsItemSelected(item);
    }

    public void showVideoAds() {
        // The listener is set before each show, so a failed load reaches onAdFailedToLoad and
        // falls back to a fullscreen ad.
        SDKManager.get().setVideoAdListener(this);
        SDKManager.get().showVideoAd(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so the tracker sees each visible period of this
        // activity.
        ModernTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ModernTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts only after a pause has set stop; on the first resume after onCreate, stop is
        // still false and the post from onCreate is already pending. Each resume restarts the full
        // three-minute wait.
        if (stop) {
            stop = false;
            mHandler.postDelayed(mRunnable, 180000L);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the flag and removing the pending post together ensure no video ad is scheduled
        // while the activity is paused.
        stop = true;
        mHandler.removeCallbacks(mRunnable);

    }

    @Override
    public void onDestroy() {
        // Removing the pending run keeps the handler from calling back into a destroyed activity,
        // and the banner is released before the superclass teardown.
        mHandler.removeCallbacks(mRunnable);
        if(bannerView!=null){
            bannerView.destroy();
        }
        super.onDestroy();
    }

    private void initBanner() {
        bannerView = findViewById(R.id.banner);
        // The banner container is made visible only once an ad loads; a failed load changes
        // nothing.
        bannerView.loadAd(DeviceUtils.getAdParams(this));

        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.bannerLayout).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoadFailed() {
            }
        });
    }

    /**
     * Chooses the background from the screen's settings: "image" looks up a mipmap resource by
     * name, "color" parses the value as a color string, and a missing type or value, or any other
     * type, falls back to setDefaultBackground. Color.parseColor throws IllegalArgumentException
     * on an unparsable string; the callers catch it, and in changeFragment the throw comes before
     * commit, so the previous fragment stays on screen.
     */
    private void setBackground(Screen screen) {

        if (!TextUtils.isEmpty(screen.getTypeBg())) {
            if (screen.getTypeBg().equals("image")) {
                if (!TextUtils.isEmpty(screen.getValueBg())) {
                    layout.setBackgroundResource(getBackgroundID(screen.getValueBg()));
                } else {
                    setDefaultBackground(layout, screen);
                }
            } else if (screen.getTypeBg().equals("color")) {
                if (!TextUtils.isEmpty(screen.getValueBg())) {
                    layout.setBackgroundColor(Color.parseColor(screen.getValueBg()));
                } else {
                    setDefaultBackground(layout, screen);
                }
            } else {
                setDefaultBackground(layout, screen);
            }

        } else {
            setDefaultBackground(layout, screen);
        }
    }

    private void setDefaultBackground(LinearLayout layout, Screen screen) {
        // List screens get a white background; every other type gets one fixed color.
        if (screen.getType().equals("list")) {
            layout.setBackgroundColor(Color.WHITE);
        } else {
            layout.setBackgroundColor(Color.parseColor("#20bba6"));
        }
    }

    @Override
    public void onBackPressed() {

        // With more than one id on the stack, back returns to the previous screen through
        // changeFragment with an empty id; with only the starting screen left, the default back
        // handling runs and the activity finishes.
        if (ids.size() > 1) {
            changeFragment("", false, "", "");
        } else {
            super.onBackPressed();
        }
    }

    private int getBackgroundID(String id) {

        // getIdentifier returns 0 when no mipmap resource has that name.
        return getResources().getIdentifier(id, "mipmap", getPackageName());
    }

    public Fragment getScreenFragment(Screen screen) {

        Fragment fragment = null;
        // The coin panel is hidden and the navigation mode reset first, so only the viewPager and
        // list branches, which call setCoinsCount again, end up showing coins.
        setCoinsCount(-1);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // A null title or description, or any other exception, ends in a blank Fragment titled
        // with the activity's own title, the same result as an unknown type.
        try {
            if (screen.getType().equals("viewPager")) {
                setActionBarTitle(screen.getTitle().getText());
                setActionBarSubTitle(screen.getDescription().getText());
                setCoinsCount(new SharedPrefs(this).getCoins());

                fragment = PagerFragment.newInstance(screen.getId(), this);
            } else if (screen.getType().equals("list")) {
                setActionBarTitle(screen.getTitle().getText());
                setActionBarSubTitle(screen.getDescription().getText());
                setCoinsCount(new SharedPrefs(this).getCoins());
                fragment = ListFragment.newInstance(screen, this);
            } else if (screen.getType().equals("page")) {
                setActionBarTitle(screen.getTitle().getText());
                setActionBarSubTitle(screen.getDescription().getText());
                fragment = PageFragment.newInstance(screen, this);
            }  else if (screen.getType().equals("gallery")) {
                setActionBarTitle(screen.getTitle().getText());
                setActionBarSubTitle(screen.getDescription().getText());
                fragment = GalleryFragment.newInstance(screen);
            } else {
                setActionBarTitle(getTitle().toString());
                setActionBarSubTitle("");
                fragment = new Fragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setActionBarTitle(getTitle().toString());
            setActionBarSubTitle("");
            fragment = new Fragment();
        }

        return fragment;

    }

    @Override
    public void changeFragment(String screenID, boolean isNew, String type, String value) {

        // Pushing a new id bumps the counter, so going from 4 to 5 shows a dialog ad. Going back
        // removes the top id and, when no id is given, shows the one now on top: with ids [A, B,
        // C], back removes C and loads B.
        if (isNew) {
            ids.add(screenID);
            openingCount++;
            if (openingCount % 5 == 0 && openingCount != 0) {
                SDKManager.get().showDialogAd(this);
            }
        } else {
            ids.remove(ids.size() - 1);
            if (TextUtils.isEmpty(screenID)) {
                screenID = ids.get(ids.size() - 1);
            }
        }
        try {
            Screen screenTmp;
            // The starting screen reuses the Screen loaded in onCreate instead of querying the
            // database again.
            if(screenID.equals(ids.get(0))){
                screenTmp = screen;
            }else{
                screenTmp = HelperFactory.getHelper().getScreenDao().getScreen(screenID);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The lookup order is screen, then tab item, then the type and value given by the
            // caller; only screens set the background, so tabs and the fallback keep the last
            // screen's background.
            if (screenTmp != null) {
                fragmentTransaction.replace(R.id.screenPageFrameLayout, getScreenFragment(screenTmp));
                setBackground(screenTmp);
            } else {
                TabItem tabItem = HelperFactory.getHelper().getTabItemDao().getTab(screenID);
                if(tabItem!=null) {
                    fragmentTransaction.replace(R.id.screenPageFrameLayout, getTabFragment(tabItem));
                }else{
                    fragmentTransaction.replace(R.id.screenPageFrameLayout, getFragmentByType(type, value));
                }
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a tab's type to its fragment, titling the bar with the tab name and clearing the
     * subtitle; url, html and audio all share ButtonFragment, and an unknown type or any exception
     * gives a blank Fragment.
     */
    private Fragment getTabFragment(TabItem tab) {

        Fragment fragment = null;

        try {
            if (tab.getType().equals("video")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = VideoFragment.newInstance(tab);
            } else if (tab.getType().equals("gallery")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = GalleryFragment.newInstance(tab);
            } else if (tab.getType().equals("rss")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = RssFragment.newInstance(tab);
            } else if (tab.getType().equals("url")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = ButtonFragment.newInstance(tab);
            } else if (tab.getType().equals("html")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = ButtonFragment.newInstance(tab);
            } else if (tab.getType().equals("audio")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = ButtonFragment.newInstance(tab);
            } else if (tab.getType().equals("page")) {
                setActionBarTitle(tab.getName().getText());
                setActionBarSubTitle("");
                fragment = PageFragment.newInstance(tab, this);
            } else {
                setActionBarTitle(getTitle().toString());
                setActionBarSubTitle("");
                fragment = new Fragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setActionBarTitle(getTitle().toString());
            setActionBarSubTitle("");
            fragment = new Fragment();
        }

        return fragment;
    }

    /**
     * An empty or null title falls back to the activity's own title.
     */
    private void setActionBarTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(getTitle());
        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    private void setActionBarSubTitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            getSupportActionBar().setSubtitle("");
        } else {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * Only "rss" builds content, an RssFragment fed the value; any other type yields a blank
     * Fragment, which is also what a back press with its empty type gets when neither a screen nor
     * a tab matches.
     */
    private Fragment getFragmentByType(String type, String value) {

        Fragment fragment = new Fragment();
        if (type.equals("rss")) {
            fragment = RssFragment.newInstance(value);
        }


        return fragment;
    }

    /**
     * Builds the three key-value pairs, read from string resources, that tag the app wall
     * impression event.
     */
    public Map<String, String> getAnalyticsParams() {
        HashMap<String, String> result = new HashMap<>();
        result.put("aff", getString(R.string.aff_id));
        result.put("pub", getString(R.string.user_id));
        result.put("app", getString(R.string.app_key));

        return result;
    }

    @Override
    public void onAdFailedToLoad(String msg) {
        SDKUtils.showFullscreenAd();
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAdShowed() {

    }

    @Override
    public void updated() {
        // Refreshes the number only while the coin panel is showing, so screen types that hid the
        // panel keep it hidden.
        if(findViewById(R.id.layoutCoins).getVisibility()==View.VISIBLE){
            ((TextView) findViewById(R.id.coinsCount)).setText(Integer.toString(new SharedPrefs(this).getCoins()));
        }
    }
}

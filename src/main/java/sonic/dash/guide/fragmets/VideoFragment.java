/*
 * Shows one tab's YouTube video: the tab's value keys a Video row, whose thumbnail, title and
 * description fill an inflated card, and tapping the thumbnail or play icon opens
 * YoutubePlayerActivity. The tab comes from the constructor or, after recreation, from a database
 * lookup of the id saved in onSaveInstanceState. onCreateView builds the content, wraps it in a
 * LockLayout when the tab has a price, then applies the tab's image or color background. Coin
 * counts reported back through LockLayout.OnItemBuyed are passed on to the hosting ScreenActivity.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.activities.YoutubePlayerActivity;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.items.Video;
import sonic.dash.guide.db.tables.options.TextOptions;
import sonic.dash.guide.widgets.LockLayout;

public class VideoFragment extends Fragment implements LockLayout.OnItemBuyed {
    private String url;
    private TabItem tab = null;

    private static final String TAG_TAB_ID = "tabId";

    /**
     * Shared thumbnail options: memory and disk caching, EXIF rotation, RGB_565 bitmaps (no alpha,
     * two bytes per pixel), and the youtube drawable when the URL is empty.
     */
    private DisplayImageOptions imageOptions;

    public VideoFragment() {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube)
                .build();
    }

    /**
     * The tab is passed directly here. After the fragment is recreated through the no-argument
     * constructor, it is reloaded from saved state in onCreate.
     */
    @SuppressLint("ValidFragment")
    public VideoFragment(TabItem tab) {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube)
                .build();
        this.tab = tab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab is stored by id only, so restoring it needs a lookup in the tab table.
        outState.putString(TAG_TAB_ID, tab.getIdTabItem());
    }

    public static VideoFragment newInstance(TabItem tab) {
        return new VideoFragment(tab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloaded here too, so a fragment whose view is never built still saves its tab id.
        if (savedInstanceState != null && tab == null) {
            try {
                tab = HelperFactory.getHelper().getTabItemDao().getTab(savedInstanceState.getString(TAG_TAB_ID));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reload only when neither the constructor nor onCreate gave a tab. If the lookup fails,
        // the stack trace is printed and tab stays null.
        if (savedInstanceState != null && tab == null) {
            String tabID = savedInstanceState.getString(TAG_TAB_ID);
            try {
                tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.video_layout_fragment, null);

        try {
            View videoView = inflater.inflate(R.layout.video_layout, null);
            // The tab's value is the Video key. A null tab, or any lookup or binding error, is
            // caught below, and then the card is not added. A Video with an empty value still adds
            // the card, but leaves it unbound.
            Video video = HelperFactory.getHelper().getVideoDao().getVideo(tab.getValue());
            if (video != null && !TextUtils.isEmpty(video.getValue())) {
                initVideo(videoView, video);
            }
            view.addView(videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tab != null && !TextUtils.isEmpty(tab.getTypeBg())) {
            // A priced tab moves the content into the lock layout's container, and the lock root
            // replaces view. The background below then lands on the lock root, not the content.
            // The lock root must be a LinearLayout for the cast.
            if (tab.getPrice() > 0) {
                View lock = inflater.inflate(R.layout.lock_layout, null);
                LockLayout lockLayout = lock.findViewById(R.id.lockLayout);
                lockLayout.setPrice(tab, this);
                ((LinearLayout) lock.findViewById(R.id.container)).addView(view);
                view = (LinearLayout) lock;
            }
            // Only the types image and color set a background; any other type leaves the view as
            // inflated.
            if (tab.getTypeBg().equals("image")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                }
            } else if (tab.getTypeBg().equals("color")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on text it cannot parse.
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }
        return view;
    }

    private int getBackgroundID(String name) {
        // Looks the name up among the app package's mipmap resources; getIdentifier returns 0 when
        // none matches.
        return getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    private String getYoutubeID(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    private String getYouTubeImage(String ytUrl) {
        // Builds the high-quality thumbnail URL on img.youtube.com from the extracted id.
        return "http://img.youtube.com/vi/" + getYoutubeID(ytUrl) + "/hqdefault.jpg";
    }

    private void initVideo(View view, Video video) throws SQLException {
        final ImageView play = view.findViewById(R.id.youtubePlay);
        final ImageView icon = view.findViewById(R.id.youtubeIcon);
        ImageLoader.getInstance().displayImage(getYouTubeImage(video.getValue()),
                icon, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The play overlay becomes visible only once the thumbnail has loaded;
                        // failed or cancelled loads leave it as the layout set it.
                        play.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        initText(view.findViewById(R.id.videoTitle), video.getTitle());
        initText(view.findViewById(R.id.videoDescription), video.getDescription());
        url = video.getValue();
        // Both the overlay and the thumbnail open the player, passing the Video value as stored.
        play.setOnClickListener(new YouTubeClick(video.getValue()));
        icon.setOnClickListener(new YouTubeClick(video.getValue()));
    }

    private void initText(TextView text, TextOptions options) throws SQLException {
        // A missing option hides the view; otherwise color and font are applied only when they are
        // set.
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(options.getText().getText());
            if (!TextUtils.isEmpty(options.getColor())) {
                text.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                // The font value is a path inside the app assets.
                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), options.getFont()));
            }
        }
    }

    /**
     * Click handler that holds the value handed to YoutubePlayerActivity.
     */
    private class YouTubeClick implements View.OnClickListener {
        private final String id;

        public YouTubeClick(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
            intent.putExtra("youtubeID", id);
            startActivity(intent);
        }
    }

    /**
     * Implements LockLayout.OnItemBuyed and forwards the count to the host activity, which must be
     * a ScreenActivity for the cast.
     */
    @Override
    public void setCoinsCount(int coinsCount) {
        ((ScreenActivity)getActivity()).setCoinsCount(coinsCount);
    }
}

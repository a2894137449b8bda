/*
 * Builds a page holding one action button for a tab record, picked by the tab's type: audio, html,
 * url or video. onCreateView reloads the tab from the database by its saved id when needed and has
 * initTab add the matching button. It then wraps the page in a lock view when the tab has a price,
 * and applies the tab's image or colour background. Each add*Button method inflates the same
 * button layout, sets its label, click target, icons and margins, and calls setStyle when the tab
 * names a style record. The tab field must be set, by constructor or by restore, before the view
 * is built, since every step reads it.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.MediaPlayerActivity;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.activities.VideoPlayerActivity;
import sonic.dash.guide.activities.WebActivity;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.items.Sound;
import sonic.dash.guide.db.tables.items.Video;
import sonic.dash.guide.db.tables.options.ButtonStyle;
import sonic.dash.guide.widgets.LockLayout;

/**
 * Implements LockLayout.OnItemBuyed so the LockLayout given this fragment in setPrice can report a
 * new coin count back through setCoinsCount.
 */
public class ButtonFragment extends Fragment implements LockLayout.OnItemBuyed {

    /**
     * Bundle key under which the tab's id string is saved and read back in onCreate and
     * onCreateView.
     */
    private static final String TAG_TAB_ID = "tabId";
    /**
     * Intent extra key under which the music button passes the tab's value to MediaPlayerActivity.
     */
    private static String SONG_ID = "SONG_ID";
    private TabItem tab = null;
    /**
     * Load options for style icons: cached in memory and on disk, decoded as RGB_565 (2 bytes per
     * pixel instead of 4 for ARGB_8888), with the youtube drawable shown for an empty URI.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube).build();

    /**
     * Used when the framework recreates the fragment; tab is then null until onCreate reloads it
     * by the saved id.
     */
    public ButtonFragment(){}

    /**
     * The system recreates fragments only through the no-argument constructor, so a tab given here
     * survives recreation only through the id saved in onSaveInstanceState.
     */
    @SuppressLint("ValidFragment")
    public ButtonFragment(TabItem tab) {
        this.tab = tab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved; the full TabItem is looked up again from the database on restore.
        outState.putString(TAG_TAB_ID, tab.getIdTabItem());
    }

    public static ButtonFragment newInstance(TabItem tab) {
        return new ButtonFragment(tab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloaded here too, so a fragment whose view is never built still saves its tab id.
        if (savedInstanceState != null && tab == null) {
            try {
                // A SQLException is only printed, which leaves tab null.
                tab = HelperFactory.getHelper().getTabItemDao().getTab(savedInstanceState.getString(TAG_TAB_ID));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(savedInstanceState!=null){
            // Same lookup as in onCreate, and skipped when the tab is already set there or by the
            // constructor.
            if(tab == null ) {
                String tabID = savedInstanceState.getString(TAG_TAB_ID);
                try {
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        View view =inflater.inflate(R.layout.button_layout_fragment, null);
        LinearLayout layout = view.findViewById(R.id.buttonLayout);
        try {
            // A database failure while building the button is printed, and the layout is left
            // without a button because addView runs only after the builder returns.
            initTab(layout, tab);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Both the lock wrap and the background depend on the tab having a background type, so a
        // priced tab whose type is empty is shown without the lock.
        if(!TextUtils.isEmpty(tab.getTypeBg())) {
            // A positive price nests the button page inside the lock layout's container and makes
            // the lock view the fragment root, so the background set below lands on the lock view.
            if(tab.getPrice()>0){
                View lock = inflater.inflate(R.layout.lock_layout,null);
                LockLayout lockLayout = lock.findViewById(R.id.lockLayout);
                lockLayout.setPrice(tab, this);
                LinearLayout lockContainer = lock.findViewById(R.id.container);
                lockContainer.addView(view);
                view = lock;
            }
            // Type "image" names a mipmap resource; type "color" holds a string accepted by
            // Color.parseColor, such as #RRGGBB; any other type keeps the default background.
            if (tab.getTypeBg().equals("image")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                }
            } else if (tab.getTypeBg().equals("color")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    // An unparsable colour string makes Color.parseColor throw
                    // IllegalArgumentException here.
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }

        return  view;
    }

    /**
     * Looks up a mipmap resource id by name in the app package; getIdentifier returns 0 when no
     * such resource exists.
     */
    private int getBackgroundID(String name){
        return  getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    /**
     * Picks one button by an exact, case-sensitive type match; any other type adds nothing and
     * leaves the layout empty.
     */
    private void initTab(LinearLayout layout, TabItem tab) throws SQLException {
        if(tab.getType().equals("audio")){
            layout.addView(addMusicButton(tab));
        }else if(tab.getType().equals("html")){
            layout.addView(addWebButton(tab));
        }else if(tab.getType().equals("url")){
            layout.addView(addUrlButton(tab));
        }else if(tab.getType().equals("video")){
            layout.addView(addVideoButton(tab));
        }
    }

    /**
     * Button that opens the tab's value as a URI with ACTION_VIEW, so the system chooses the app;
     * startActivity throws ActivityNotFoundException if no app can handle it.
     */
    private View addUrlButton(final TabItem tab) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = button.findViewById(R.id.textButton);
        text.setText("Open "+tab.getValue());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(tab.getValue()));
                startActivity(intent);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Margins are in pixels: 48 left and right, 16 top and bottom.
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView)button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.http_icon);
        ((ImageView)button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.http_icon);
        // With a style key, setStyle decides which icon is shown; without one, the left icon is
        // made visible as the default.
        if(!TextUtils.isEmpty(tab.getStyle())){
            setStyle(button,tab);
        }else{
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * Button that passes the tab's value as the "html" extra to WebActivity.
     */
    private View addWebButton(final TabItem tab) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = button.findViewById(R.id.textButton);
        text.setText("Open "+tab.getValue());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("html", tab.getValue());
                getActivity().startActivity(intent);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView)button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.html_icon);
        ((ImageView)button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.html_icon);
        if(!TextUtils.isEmpty(tab.getStyle())){
            setStyle(button,tab);
        }else{
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }

        return button;
    }

    private View addVideoButton(final TabItem tab) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        TextView text = button.findViewById(R.id.textButton);
        // Looks up the Video whose key is the tab's value; the click listener below captures this
        // record and sends its value as the video link.
        final Video video = HelperFactory.getHelper().getVideoDao().getVideo(tab.getValue());

        // The title text is preferred; when it is missing or empty, the video's own value is shown
        // instead. An unknown video leaves the button with a message and no click listener.
        if(video == null){
            text.setText("I can't play this video");
        }else if(video.getTitle()!=null && !TextUtils.isEmpty(video.getTitle().getText().getText())){
            text.setText("Play "+video.getTitle().getText().getText());
        }else{
            text.setText("Play "+video.getValue());
        }

        if(video != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("videoLink", video.getValue());
                    startActivity(intent);
                }
            });
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView)button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.video_icon);
        ((ImageView)button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.video_icon);
        if(!TextUtils.isEmpty(tab.getStyle())){
            setStyle(button,tab);
        }else{
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }
        return button;
    }

    private View addMusicButton(final TabItem tab) throws SQLException {
        View button = View.inflate(getActivity(), R.layout.empty_button, null);
        // Looks up the Sound by the tab's value; the label uses the sound's title with no
        // fallback, and a click passes the tab's value, not the sound record, to the player.
        final Sound sound = HelperFactory.getHelper().getSoundDao().getSound(tab.getValue());
        if(sound ==null){
            TextView text = button.findViewById(R.id.textButton);
            text.setText("I can't play this song");
        }else {
            TextView text = button.findViewById(R.id.textButton);
            text.setText("Play "+sound.getTitle().getText());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                    intent.putExtra(SONG_ID, tab.getValue());
                    getActivity().startActivity(intent);
                }
            });
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(48, 16, 48, 16);
        button.setLayoutParams(layoutParams);
        ((ImageView)button.findViewById(R.id.iconButtonLeft)).setImageResource(R.drawable.music_icon);
        ((ImageView)button.findViewById(R.id.iconButtonRight)).setImageResource(R.drawable.music_icon);
        if(!TextUtils.isEmpty(tab.getStyle())){
            setStyle(button,tab);
        }else{
            button.findViewById(R.id.iconButtonLeft).setVisibility(View.VISIBLE);
        }

        return button;
    }

    /**
     * Applies the ButtonStyle record named by the tab's style key on top of what the caller set; a
     * missing record leaves the button as it is, each attribute is applied only when present, and
     * -1 marks an unset size or radius.
     */
    private void setStyle(View button, TabItem content) throws SQLException {
        TextView text = button.findViewById(R.id.textButton);
        ButtonStyle style = HelperFactory.getHelper().getButtonStyleDao().getButtonStyle(content.getStyle());
        if (style != null) {
            if(!TextUtils.isEmpty(style.getFont())){
                // The font value is an asset path, and Typeface.createFromAsset throws a
                // RuntimeException if the asset does not exist.
                text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), style.getFont()));
            }
            if(!TextUtils.isEmpty(style.getText().getText())){
                // Style text replaces the label built by the caller, such as "Play …".
                text.setText(style.getText().getText());
            }
            if(!TextUtils.isEmpty(style.getText_color())){
                text.setTextColor(Color.parseColor(style.getText_color()));
            }

            ImageView icon = null;
            // Position picks the single visible icon, "right" or "left"; an empty or other value
            // leaves icon null, so neither icon is shown and the custom icon below is skipped.
            if(!TextUtils.isEmpty(style.getPosition())){
                if(style.getPosition().equals("right")){
                    icon = button.findViewById(R.id.iconButtonRight);
                    icon.setVisibility(View.VISIBLE);
                }else if(style.getPosition().equals("left") || TextUtils.isEmpty(style.getPosition())){
                    icon = button.findViewById(R.id.iconButtonLeft);
                    icon.setVisibility(View.VISIBLE);
                }
            }
            if(!TextUtils.isEmpty(style.getText_color())){
                text.setTextColor(Color.parseColor(style.getText_color()));
            }


            if((icon!=null) && !TextUtils.isEmpty(style.getIcon())){
                ImageLoader.getInstance().displayImage("drawable://" + getImageID(style.getIcon()), icon, imageOptions);
            }
            if(style.getSize()!=-1){
                // setTextSize reads this value as scaled pixels (sp).
                text.setTextSize(style.getSize());
            }

            // A background colour gives a GradientDrawable of that colour with an optional corner
            // radius; no colour but a radius gives a white rounded shape; with neither, the
            // layout's own background stays.
            if(!TextUtils.isEmpty(style.getBackground())){
                GradientDrawable drawable = new GradientDrawable();
                if(style.getRadius()!=-1){
                    drawable.setCornerRadius(style.getRadius());
                }
                drawable.setColor(Color.parseColor(style.getBackground()));
                button.setBackgroundDrawable(drawable);
            }else{
                if(style.getRadius()!=-1){
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(style.getRadius());
                    drawable.setColor(Color.WHITE);
                    button.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    private int getImageID(String name){
        return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }

    /**
     * Called by LockLayout after a purchase and forwards the new coin count to the host activity;
     * a host that is not a ScreenActivity makes the cast throw ClassCastException.
     */
    @Override
    public void setCoinsCount(int coinsCount) {
        ((ScreenActivity)getActivity()).setCoinsCount(coinsCount);
    }
}

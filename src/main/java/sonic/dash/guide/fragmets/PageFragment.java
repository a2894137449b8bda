/*
 * Builds a page of views for either a Screen or a TabItem, whichever a constructor set.
 * onCreateView restores the source from the saved id if needed, loads its Content rows from the
 * matching DAO, turns each into a view with getContentView and adds the non-null ones to
 * pageLayout. For a tab it then wraps the page in a LockLayout when the tab is priced, and applies
 * the tab's background. Link buttons call the FragmentListener, which is either passed in or taken
 * from the host in onAttach. setCoinsCount, the LockLayout callback, forwards the count to
 * ScreenActivity.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.Content;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.items.Text;
import sonic.dash.guide.db.tables.screens.Screen;
import sonic.dash.guide.interfaces.FragmentListener;
import sonic.dash.guide.widgets.LockLayout;

/**
 * Shows the content rows of a page screen or of a page tab, in order: "text" rows as styled text,
 * "image" rows as images, and "link" rows as buttons that open the screen or tab of that id.
 */
public class PageFragment extends Fragment implements LockLayout.OnItemBuyed {

    /**
     * One key holds either a screen id or a tab id, as in ListFragment.
     */
    private static final String TAG_TAB_ID = "tabId";

    /**
     * Each constructor sets only one of screen and tab. The empty constructor sets neither,
     * leaving onCreateView to restore them from saved state.
     */
    private Screen screen = null;
    private TabItem tab = null;
    private FragmentListener listener;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube).build();

    /**
     * The framework uses this constructor when it recreates the fragment, so screen, tab and
     * listener start null.
     */
    public PageFragment() {
    }

    /**
     * The lint check is suppressed because the framework cannot pass these arguments on
     * recreation. onSaveInstanceState and onAttach make up for that.
     */
    @SuppressLint("ValidFragment")
    public PageFragment(Screen screen, FragmentListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @SuppressLint("ValidFragment")
    public PageFragment(TabItem tab, FragmentListener listener) {
        this.tab = tab;
        this.listener = listener;
    }

    public static PageFragment newInstance(Screen screen, FragmentListener listener) {
        return new PageFragment(screen, listener);
    }

    public static PageFragment newInstance(TabItem tab, FragmentListener listener) {
        return new PageFragment(tab, listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment recreated through the empty constructor reports to its host activity.
        if (listener == null)
            listener = (FragmentListener) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a string id is saved, under the same key for both cases: getScreenId for a screen,
        // getIdTabItem for a tab.
        if (screen != null)
            outState.putString(TAG_TAB_ID, screen.getScreenId());
        else if (tab != null)
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs only after recreation, when the constructor state is gone. The saved id is
        // tried as both a screen id and a tab id, because the key does not record which one it
        // was.
        if (savedInstanceState != null && screen == null && tab == null) {
            String savedID = savedInstanceState.getString(TAG_TAB_ID);
            try {
                screen = HelperFactory.getHelper().getScreenDao().getScreen(savedID);
                tab = HelperFactory.getHelper().getTabItemDao().getTab(savedID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        View view = inflater.inflate(R.layout.page_layout_fragment, null);
        LinearLayout layout = view.findViewById(R.id.pageLayout);
        // The list stays empty when neither source is set, so the page is blank.
        List<Content> contents = new ArrayList<>();
        try {
            if (screen != null) {
                // Page content is looked up by the screen's generated integer Id, not its string
                // id.
                contents.addAll(HelperFactory.getHelper().getPageContentDao().getPageContents(screen.getId()));
            } else if (tab != null) {
                contents.addAll(HelperFactory.getHelper().getTabContentsDao().getTabItemContents(tab.getId()));
            }
            // A failure on any row stops the loop, for example an unparsable colour or a font
            // asset that can't be opened. Rows added before that row stay on the page.
            for (Content content : contents) {
                View row = getContentView(content);
                if (row != null) {
                    layout.addView(row);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tab != null) {
            // The lock covers a priced tab whatever its background, as in ListFragment and
            // GalleryFragment; the background then goes on the lock wrapper.
            if (tab.getPrice() > 0) {
                View lock = inflater.inflate(R.layout.lock_layout, null);
                LockLayout lockLayout = lock.findViewById(R.id.lockLayout);
                // This fragment is passed as the purchase callback, which is handled by
                // setCoinsCount.
                lockLayout.setPrice(tab, this);
                ((LinearLayout) lock.findViewById(R.id.container)).addView(view);
                view = lock;
            }
            // Both the type and the value must be non-empty. A type other than "image" or "color"
            // leaves the background unchanged.
            if (!TextUtils.isEmpty(tab.getTypeBg()) && !TextUtils.isEmpty(tab.getValueBg())) {
                if (tab.getTypeBg().equals("image")) {
                    // The value here is a mipmap name, unlike content images, which are drawables
                    // or URLs. An unknown name gives id 0, and setBackgroundResource(0) removes
                    // the background.
                    view.setBackgroundResource(getResources().getIdentifier(tab.getValueBg(), "mipmap", getActivity().getPackageName()));
                } else if (tab.getTypeBg().equals("color")) {
                    // Color.parseColor accepts forms such as "#RRGGBB". Any other text throws
                    // IllegalArgumentException out of onCreateView.
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }
        return view;
    }

    /**
     * Null for an unknown content type, which is skipped.
     */
    private View getContentView(Content content) throws SQLException {
        // equals is called on the literal, so a null type falls through and returns null.
        if ("text".equals(content.getType())) {
            TextView text = new TextView(getActivity());
            text.setText(content.getValue().getText());
            // An empty colour keeps the default text colour. Unparsable text throws, and the catch
            // in onCreateView stops the loop.
            if (!TextUtils.isEmpty(content.getColor()))
                text.setTextColor(Color.parseColor(content.getColor()));
            // 0 means unset; the size is read as sp.
            if (content.getSize() > 0)
                text.setTextSize(content.getSize());
            // Starts from the current typeface so the style applies even without a font asset. For
            // example, style "bold" with no font gives the default face in bold.
            Typeface typeface = text.getTypeface();
            if (!TextUtils.isEmpty(content.getFont()))
                typeface = Typeface.createFromAsset(getActivity().getAssets(), content.getFont());
            text.setTypeface(typeface, getTypefaceStyle(content.getStyle()));
            // Padding is in pixels, not dp: 8 px above and below.
            text.setPadding(0, 8, 0, 8);
            return text;
        } else if ("image".equals(content.getType())) {
            ImageView image = new ImageView(getActivity());
            image.setAdjustViewBounds(true);
            String name = content.getValue().getText();
            // Uses the same rule as GalleryAdapter: a valid URL is loaded directly, and anything
            // else is treated as a drawable name.
            if (URLUtil.isValidUrl(name)) {
                ImageLoader.getInstance().displayImage(name, image, imageOptions);
            } else {
                int imgId = getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
                ImageLoader.getInstance().displayImage("drawable://" + imgId, image, imageOptions);
            }
            return image;
        } else if ("link".equals(content.getType())) {
            // Final so the click handler can capture it. The value is a screen id or a tab id.
            final String target = content.getValue().getText();
            View button = View.inflate(getActivity(), R.layout.empty_button, null);
            ((TextView) button.findViewById(R.id.textButton)).setText(getLinkLabel(target));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is set by now, either by a constructor or by onAttach from the host
                    // activity.
                    listener.changeFragment(target, true, "", "");
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 16 above and below.
            layoutParams.setMargins(0, 16, 0, 16);
            button.setLayoutParams(layoutParams);
            return button;
        }
        return null;
    }

    /**
     * The target screen's title, else the target tab's name, else the id itself.
     */
    private String getLinkLabel(String target) throws SQLException {
        // Screens are checked first, so an id that names both a screen and a tab is labelled from
        // the screen. A screen whose title is empty falls back to the id itself, not to a tab's
        // name.
        Screen targetScreen = HelperFactory.getHelper().getScreenDao().getScreen(target);
        if (targetScreen != null) {
            Text title = targetScreen.getTitle();
            if (title != null && !TextUtils.isEmpty(title.getText()))
                return title.getText();
        } else {
            TabItem targetTab = HelperFactory.getHelper().getTabItemDao().getTab(target);
            if (targetTab != null && !TextUtils.isEmpty(targetTab.getName().getText()))
                return targetTab.getName().getText();
        }
        return target;
    }

    private int getTypefaceStyle(String style) {
        // Matching is exact and case-sensitive, and null or any other value gives NORMAL. For
        // example, "Bold" gives NORMAL.
        if ("bold".equals(style))
            return Typeface.BOLD;
        if ("italic".equals(style))
            return Typeface.ITALIC;
        if ("bold_italic".equals(style))
            return Typeface.BOLD_ITALIC;
        return Typeface.NORMAL;
    }

    /**
     * The host activity must be a ScreenActivity.
     */
    @Override
    public void setCoinsCount(int coinsCount) {
        ((ScreenActivity) getActivity()).setCoinsCount(coinsCount);
    }
}

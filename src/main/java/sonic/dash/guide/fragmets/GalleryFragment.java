/*
 * Shows an image gallery for either a tab or a screen record: a preview image above a strip of
 * thumbnails, where tapping a thumbnail loads that image into the preview and resets its zoom. The
 * constructor fixes which source is used and records it in isTab. isTab is saved with the record's
 * id so that a recreated fragment can reload the right record from the database in onCreateView.
 * Tab galleries are wrapped in a lock view when priced, and both kinds apply an optional image or
 * colour background. Purchases reported by the lock view go to the hosting ScreenActivity.
 */
package sonic.dash.guide.fragmets;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;
import sonic.dash.guide.adapters.GalleryAdapter;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.items.Image;
import sonic.dash.guide.db.tables.screens.Screen;
import sonic.dash.guide.widgets.LockLayout;
import sonic.dash.guide.widgets.TouchImageView;

public class GalleryFragment extends Fragment implements LockLayout.OnItemBuyed {

    /**
     * Holds either a tab id or a screen id, depending on isTab.
     */
    private static final String TAG_TAB_ID = "tabId";
    /**
     * Bundle key for isTab, which tells a restored instance which table the saved id belongs to.
     */
    private static final String TAG_IS_TAB = "isTab";
    /**
     * Set by the constructor; an instance recreated via the no-arg constructor reads it back from
     * the saved state in onCreate.
     */
    private boolean isTab;
    private TabItem tab = null;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube).build();
    /**
     * Set only for screen galleries; stays null for tab galleries.
     */
    private Screen screen;

    public GalleryFragment(){}

    @SuppressLint("ValidFragment")
    public GalleryFragment(TabItem tab) {
        this.tab = tab;
        isTab = true;
    }

    @SuppressLint("ValidFragment")
    public GalleryFragment(Screen screen) {
        this.screen = screen;
        isTab = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TAG_IS_TAB, isTab);
        // Any exception here is swallowed so saving state never fails; the id is then simply
        // absent from the bundle.
        try {
            if(isTab)
                outState.putString(TAG_TAB_ID, tab.getIdTabItem());
            else
                outState.putString(TAG_TAB_ID, screen.getScreenId());
        } catch (Exception ignored) {}
    }

    public static GalleryFragment newInstance(TabItem tab) {
        return new GalleryFragment(tab);
    }

    public static GalleryFragment newInstance(Screen screen) {
        return new GalleryFragment(screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores isTab before onCreateView needs it to pick the table.
        if(savedInstanceState!=null)
            isTab = savedInstanceState.getBoolean(TAG_IS_TAB);
        // Screen galleries keep the same instance across configuration changes, so screen stays
        // set and the lookup in onCreateView is skipped; tab galleries are recreated and reload
        // their tab.
        if(!isTab){
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(savedInstanceState!=null){
            // The saved id is read as a tab id or a screen id according to isTab, and the lookup
            // runs only while that field is still null.
            String savedID = savedInstanceState.getString(TAG_TAB_ID);
            if(isTab) {
                if(tab == null) {
                    try {
                        tab = HelperFactory.getHelper().getTabItemDao().getTab(savedID);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                if(screen == null) {
                    try {
                        screen = HelperFactory.getHelper().getScreenDao().getScreen(savedID);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        List<Image> images = null;
        View view =inflater.inflate(R.layout.gallery_layout_fragment, null);
        // The tab is checked first; with neither tab nor screen set, the bare gallery layout is
        // returned unfilled.
        if(tab !=null){

            if(tab.getPrice()>0){
                View lock = inflater.inflate(R.layout.lock_layout,null);
                LockLayout lockLayout = lock.findViewById(R.id.lockLayout);
                lockLayout.setPrice(tab, this);
                LinearLayout lockContainer = lock.findViewById(R.id.container);
                lockContainer.addView(view);
                view = lock;
            }
            try{
                // Images are fetched by the tab's getId, a different key from the getIdTabItem
                // string that is saved; a null or empty result leaves the gallery unfilled, and
                // any exception is only printed.
                images = HelperFactory.getHelper().getImageDao().getImagesFromTab(tab.getId());
                if (images != null) {
                    if (images.size() > 0) {
                        initGallery(view, images);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The background goes on whichever view is now the root, the lock view or the gallery.
            if(!TextUtils.isEmpty(tab.getTypeBg())) {
                if (tab.getTypeBg().equals("image")) {
                    if (!TextUtils.isEmpty(tab.getValueBg())) {
                        view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                    }
                } else if (tab.getTypeBg().equals("color")) {
                    if (!TextUtils.isEmpty(tab.getValueBg())) {
                        view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                    }
                }
            }
        }else if(screen!=null){

            try{
                images = HelperFactory.getHelper().getImageDao().getImagesFromScreen(screen.getId());
                if (images != null) {
                    if (images.size() > 0) {
                        initGallery(view, images);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(screen.getTypeBg())) {
                if (screen.getTypeBg().equals("image")) {
                    if (!TextUtils.isEmpty(screen.getValueBg())) {
                        view.setBackgroundResource(getBackgroundID(screen.getValueBg()));
                    }
                } else if (screen.getTypeBg().equals("color")) {
                    if (!TextUtils.isEmpty(screen.getValueBg())) {
                        view.setBackgroundColor(Color.parseColor(screen.getValueBg()));
                    }
                }
            }
        }

        return  view;
    }

    private int getBackgroundID(String name){
        return  getActivity().getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
    }

    private void initGallery(View view, final List<Image> images) {
        final TouchImageView image = view.findViewById(R.id.galleryPreview);
        if(URLUtil.isValidUrl(images.get(0).getName())) {
            ImageLoader.getInstance().displayImage(images.get(0).getName(), image, imageOptions);
        }else{
            ImageLoader.getInstance().displayImage("drawable://" + getImageID(images.get(0).getName()), image, imageOptions);
        }
        Gallery gallery = view.findViewById(R.id.gallery);
        gallery.setAdapter(new GalleryAdapter(getActivity(), images));

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same list given to the adapter, so thumbnail
                // and preview stay in step.
                if(URLUtil.isValidUrl(images.get(position).getName()))
                    ImageLoader.getInstance().displayImage(images.get(position).getName(), image, imageOptions);
                else
                    ImageLoader.getInstance().displayImage("drawable://" + getImageID(images.get(position).getName()), image, imageOptions);
                // Resets the zoom to 1.0 so the new image does not inherit the previous image's
                // zoom.
                image.setZoom(1.0F);
            }
        });
    }
    private int getImageID(String name){
        // Returns 0 for an unknown drawable name.
        return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }

    /**
     * Forwards the coin count from LockLayout to the host; a host that is not a ScreenActivity
     * makes the cast throw ClassCastException.
     */
    @Override
    public void setCoinsCount(int coinsCount) {
        ((ScreenActivity)getActivity()).setCoinsCount(coinsCount);
    }
}

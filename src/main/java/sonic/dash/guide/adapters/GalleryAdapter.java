package sonic.dash.guide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.db.tables.items.Image;

/**
 * Thumbnails for the Gallery strip. Each name is a valid URL loaded directly, or a drawable name.
 */
public class GalleryAdapter extends BaseAdapter {

    private final Context context;
    private final List<Image> images;
    private final int size;
    /**
     * One set of options is shared by every cell: memory and disk caching, EXIF orientation,
     * RGB_565 bitmaps (2 bytes per pixel instead of ARGB_8888's 4), and the youtube drawable when
     * the URI is empty.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube).build();

    public GalleryAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        // 100dp square, the height of the gallery strip.
        this.size = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // A recycled view keeps its layout params and scale type, so only a newly created view is
        // configured.
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new Gallery.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String name = images.get(position).getName();
        if (URLUtil.isValidUrl(name)) {
            ImageLoader.getInstance().displayImage(name, view, imageOptions);
        } else {
            int imgId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            ImageLoader.getInstance().displayImage("drawable://" + imgId, view, imageOptions);
        }
        return view;
    }
}

/*
 * RecyclerView adapter over TabItem rows. onBindViewHolder fills the icon, name and lock from the
 * item and sets a click handler that re-reads the item at the holder's current position. A priced
 * item goes to the listener's buyItem, any other to onItemClick. After a purchase the caller calls
 * itemIsBuyed, which marks the item free, writes it through the TabItem DAO and rebinds that
 * position, so the next tap opens the item.
 */
package sonic.dash.guide.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.TabItem;

/**
 * Rows of a list screen: icon, name and, for a priced item, a lock with its price. A tap on a
 * priced row asks to buy it; any other tap opens the item.
 */
public class ScreenListAdaper extends RecyclerView.Adapter<ScreenListAdaper.ViewHolder> {

    private final Context context;
    private final List<TabItem> items;
    /**
     * Must not be null, because the click handler calls it without a check.
     */
    private final OnItemClickListener listener;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.youtube).build();

    public ScreenListAdaper(Context context, List<TabItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.screen_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TabItem item = items.get(position);
        holder.name.setText(item.getName().getText());
        String icon = item.getIcon();
        // A null or empty icon hides the image. The VISIBLE branch is needed because a recycled
        // holder may still be hidden from an earlier item.
        if (TextUtils.isEmpty(icon)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            if (URLUtil.isValidUrl(icon)) {
                ImageLoader.getInstance().displayImage(icon, holder.icon, imageOptions);
            } else {
                int imgId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
                ImageLoader.getInstance().displayImage("drawable://" + imgId, holder.icon, imageOptions);
            }
        }
        // A price of 0 or less counts as free. For example, a price of 50 shows "Locked: 50
        // coins". The lock is hidden otherwise, because a recycled holder may still show it.
        if (item.getPrice() > 0) {
            holder.lock.setText("Locked: " + Integer.toString(item.getPrice()) + " coins");
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
        // Each bind sets a new listener, replacing the one left from the holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because inserts or removals after binding would
                // make the bound position stale. NO_POSITION means the row has no current adapter
                // position, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                TabItem clicked = items.get(pos);
                // The price is checked again at tap time rather than taken from the bind.
                if (clicked.getPrice() > 0) {
                    listener.buyItem(pos, clicked.getPrice());
                } else {
                    listener.onItemClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Makes the item free in memory and in its row, then redraws the row without the lock.
     */
    public void itemIsBuyed(int position) throws SQLException {
        // The item is changed in memory first so that the DAO update writes the free state. If the
        // update throws SQLException, the in-memory change stays, the exception reaches the
        // caller, and notifyItemChanged is skipped.
        TabItem item = items.get(position);
        item.setFree();
        HelperFactory.getHelper().getTabItemDao().update(item);
        notifyItemChanged(position);
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView lock;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.listItemIcon);
            name = view.findViewById(R.id.listItemName);
            lock = view.findViewById(R.id.listItemLock);
        }
    }

    /**
     * Implemented by the host. buyItem receives the adapter position, which is the same index that
     * itemIsBuyed takes.
     */
    public interface OnItemClickListener {
        void onItemClick(TabItem item);

        void buyItem(int position, int price);
    }
}

/*
 * ListView adapter over RSSEntry rows. getView inflates rss_list_item only when no view is
 * recycled, then fills title, date and description from the entry at that position. getCount,
 * getItem and getItemId all read the current list, which setRessList can swap, and the position
 * serves as the id.
 */
package sonic.dash.guide.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sonic.dash.guide.R;
import sonic.dash.guide.models.rss.RSSEntry;

/**
 * Rows of a feed: title, date and the description with its HTML markup rendered.
 */
public class RssListAdapter extends BaseAdapter {

    /**
     * Not final because setRessList replaces it. The adapter holds the caller's list reference,
     * not a copy.
     */
    private List<RSSEntry> entries;
    private final Context context;

    public RssListAdapter(List<RSSEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    /**
     * Replaces the rows; the caller then calls notifyDataSetChanged.
     */
    public void setRessList(List<RSSEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three fields are set again below, so no text from
        // an earlier entry stays behind.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rss_list_item, parent, false);
        }
        RSSEntry entry = entries.get(position);
        ((TextView) view.findViewById(R.id.rssTitle)).setText(entry.getTitle());
        ((TextView) view.findViewById(R.id.rssDate)).setText(entry.getDate());
        // A null description becomes empty text. Otherwise Html.fromHtml turns the tags into
        // styled spans, so "<b>x</b>" shows a bold x.
        String description = entry.getDescription();
        ((TextView) view.findViewById(R.id.rssDescription)).setText(description == null ? "" : Html.fromHtml(description));
        return view;
    }
}

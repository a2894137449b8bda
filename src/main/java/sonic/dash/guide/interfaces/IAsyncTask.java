/*
 * Two callbacks: one takes a list of RSSEntry items, the other takes nothing.
 */
package sonic.dash.guide.interfaces;

import java.util.List;

import sonic.dash.guide.models.rss.RSSEntry;

public interface IAsyncTask {

    public void onLoadFinished(List<RSSEntry> items);

    public void onConnectionInternet();
}

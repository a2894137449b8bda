package sonic.dash.guide.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import sonic.dash.guide.interfaces.IAsyncTask;
import sonic.dash.guide.models.rss.RSSEntry;

/**
 * Downloads and parses a feed off the main thread. The entries go to onLoadFinished; a failed
 * download or parse calls onConnectionInternet instead. The context the callers pass is not needed.
 */
public class RssAsyncTask extends AsyncTask<Void, Void, List<RSSEntry>> {

    private final String url;
    private final IAsyncTask listener;

    public RssAsyncTask(String url, IAsyncTask listener, Context context) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected List<RSSEntry> doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return new RSSParser().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(List<RSSEntry> entries) {
        if (entries == null) {
            listener.onConnectionInternet();
        } else {
            listener.onLoadFinished(entries);
        }
    }
}

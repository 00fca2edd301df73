/*
 * Fetches an RSS document from the URL in its DATA argument on a background thread and parses each
 * item's title, link and pubDate into a map. The maps are appended to the list its adapter shows,
 * and they reach the screen only through onPostExecute on the main thread. itemList builds the
 * list view and its tap handling and is shared with FavFragment.
 */
package com.brarirel.DailyPakistanNews.rss.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brarirel.DailyPakistanNews.Helper;
import com.brarirel.DailyPakistanNews.MainActivity;
import com.brarirel.DailyPakistanNews.R;
import com.brarirel.DailyPakistanNews.fav.ui.FavFragment;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the items of the RSS feed at its data URL: a tap opens an item's link, a long press keeps
 * it as a favourite.
 */
public class RssFragment extends Fragment {
    /**
     * Backs the adapter directly, so maps added here show after notifyDataSetChanged; it stays
     * empty while the feed loads.
     */
    private final ArrayList<Map<String, String>> items = new ArrayList<>();
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = itemList(getActivity(), items);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The map at the pressed position is passed on as is; returning true consumes the
                // press so no tap follows.
                FavFragment.keep(getActivity(), items.get(position));
                Toast.makeText(getActivity(), R.string.favourite_added, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        new LoadFeed().execute(getArguments().getString(MainActivity.DATA));
        return list;
    }

    /** A list of feed items, each showing its title and date, whose tap opens the item's link. */
    public static ListView itemList(final Context context, final List<Map<String, String>> items) {
        ListView list = new ListView(context);
        // title fills the first line and pubDate the second; an item missing a key shows an empty
        // line there.
        list.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_2,
                new String[]{"title", "pubDate"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).get("link"))));
            }
        });
        return list;
    }

    /** Reads the items of an RSS document: the title, link and pubDate of each item element. */
    static ArrayList<Map<String, String>> parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        ArrayList<Map<String, String>> feed = new ArrayList<>();
        Map<String, String> item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Each item element starts a fresh map that is added at once. Tags before the first
            // item, such as the channel title, are skipped because item is still null. For a feed
            // with a channel title and two items, the result is two maps, and the channel title
            // appears in neither.
            if (name.equals("item")) {
                item = new HashMap<>();
                feed.add(item);
            } else if (item != null && (name.equals("title") || name.equals("link") || name.equals("pubDate"))) {
                item.put(name, parser.nextText().trim());
            }
        }
        return feed;
    }

    /** Fetches and reads the feed off the main thread; null when it can't be had. */
    private class LoadFeed extends AsyncTask<String, Void, ArrayList<Map<String, String>>> {
        @Override
        protected ArrayList<Map<String, String>> doInBackground(String... params) {
            // try-with-resources closes the stream whether parsing succeeds or throws; any
            // failure, from a bad URL to an HTTP error or malformed XML, becomes null.
            try (InputStream in = new URL(params[0]).openStream()) {
                return parse(in);
            } catch (Exception e) {
                Log.e("RssFragment", "feed not loaded: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Map<String, String>> feed) {
            // The fragment may have been removed while the feed loaded, and then getActivity could
            // be null, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            // null means failure and shows the cancelable no-connection dialog; an empty feed is
            // not a failure and leaves the list empty.
            if (feed == null) {
                Helper.noConnection(getActivity(), true);
            } else {
                items.addAll(feed);
                ((SimpleAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}

/*
 * Favourites live as one JSON array string under items in the private favourites preferences. keep
 * appends an item map from RssFragment, and onCreateView reads the whole array back into maps and
 * shows them with RssFragment.itemList, so the rows and the tap that opens a link match the feed
 * screen. The array is read once per view, so items kept later appear only when the view is built
 * again.
 */
package com.brarirel.DailyPakistanNews.fav.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarirel.DailyPakistanNews.rss.ui.RssFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lists the feed items kept as favourites, which are saved in the app's preferences; a tap opens
 * one.
 */
public class FavFragment extends Fragment {
    private static final String PREFERENCES = "favourites";
    private static final String ITEMS = "items";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Keeps a feed item (its title, link and pubDate) as a favourite. */
    public static void keep(Context context, Map<String, String> item) {
        try {
            // Reads, appends and writes back the whole array. Keeping the same item twice stores
            // it twice, and on a JSONException nothing is written.
            JSONArray kept = new JSONArray(preferences(context).getString(ITEMS, "[]"));
            kept.put(new JSONObject(item));
            preferences(context).edit().putString(ITEMS, kept.toString()).apply();
        } catch (JSONException e) {
            Log.e("FavFragment", "favourite not kept: " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Map<String, String>> items = new ArrayList<>();
        try {
            JSONArray kept = new JSONArray(preferences(getActivity()).getString(ITEMS, "[]"));
            for (int i = 0; i < kept.length(); i++) {
                JSONObject favourite = kept.getJSONObject(i);
                Map<String, String> item = new HashMap<>();
                for (Iterator<String> keys = favourite.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value comes back as a String, matching the maps that itemList and its
                    // tap read.
                    item.put(key, favourite.getString(key));
                }
                items.add(item);
            }
        } catch (JSONException e) {
            // Favourites read before the failing entry stay in the list; the rest are dropped.
            Log.e("FavFragment", "favourites not read: " + e);
        }
        return RssFragment.itemList(getActivity(), items);
    }
}

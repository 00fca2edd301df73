/*
 * Immutable description of a drawer entry: its label, icon resource, kind, the fragment class
 * MainActivity instantiates and the arguments handed to it. toString gives the label, which is
 * what the drawer's ArrayAdapter shows.
 */
package com.brarirel.DailyPakistanNews;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * One entry of the navigation drawer: a screen to open (ITEM or EXTRA) or a header (SECTION).
 */
public class NavItem {
    /**
     * Kinds of entry: MainActivity opens a screen for ITEM and EXTRA alike and nothing for
     * SECTION.
     */
    public static final int ITEM = 0;
    public static final int EXTRA = 1;
    public static final int SECTION = 2;

    private final String text;
    private final int drawable;
    private final int type;
    private final Class<? extends Fragment> fragment;
    private final String data;
    private final ArrayList<String> urls;

    /**
     * A header with no icon (0), fragment, data or queries.
     */
    public NavItem(String text, int type) {
        this(text, 0, type, null, null);
    }

    /**
     * An entry without queries; getUrls then returns null and MainActivity leaves URLS out of the
     * arguments.
     */
    public NavItem(String text, int drawable, int type, Class<? extends Fragment> fragment, String data) {
        this(text, drawable, type, fragment, data, null);
    }

    /**
     * @param urls the queries that GoogleFragment searches, or null for the other screens
     */
    public NavItem(String text, int drawable, int type, Class<? extends Fragment> fragment, String data,
                   ArrayList<String> urls) {
        this.text = text;
        this.drawable = drawable;
        this.type = type;
        this.fragment = fragment;
        this.data = data;
        this.urls = urls;
    }

    public String getText() {
        return text;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public String getData() {
        return data;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    @Override
    public String toString() {
        return text;
    }
}

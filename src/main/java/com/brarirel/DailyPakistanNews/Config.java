/*
 * Builds the navigation drawer's entry list in one static call. Ten NavItem entries are appended
 * in display order: six feed entries, one web entry, a section header, then favourites and
 * settings. Each call returns a new list.
 */
package com.brarirel.DailyPakistanNews;

import com.brarirel.DailyPakistanNews.fav.ui.FavFragment;
import com.brarirel.DailyPakistanNews.rss.ui.RssFragment;
import com.brarirel.DailyPakistanNews.web.WebviewFragment;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.util.ArrayList;
import java.util.List;

@Obfuscate
public class Config {

    /**
     * Three local string lists are filled before the drawer entries. Only the items list is
     * returned, and a new ArrayList is created on every call, so callers may change it freely.
     */
    public static List<NavItem> configuration() {
        List<NavItem> items = new ArrayList<>();
        ArrayList<String> christmasdecorationsideasforoffices = new ArrayList<>();
        christmasdecorationsideasforoffices.add(Deobfuscator.getString(0));
        christmasdecorationsideasforoffices.add(Deobfuscator.getString(1));
        christmasdecorationsideasforoffices.add(Deobfuscator.getString(2));
        ArrayList<String> christmasdecorationsideasforhome = new ArrayList<>();
        christmasdecorationsideasforhome.add(Deobfuscator.getString(3));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(4));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(5));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(6));
        christmasdecorationsideasforhome.add(Deobfuscator.getString(7));

        ArrayList<String> christmastreedecorationsideas = new ArrayList<>();
        christmastreedecorationsideas.add(Deobfuscator.getString(8));
        christmastreedecorationsideas.add(Deobfuscator.getString(9));
        christmastreedecorationsideas.add(Deobfuscator.getString(10));
        christmastreedecorationsideas.add(Deobfuscator.getString(11));
        christmastreedecorationsideas.add(Deobfuscator.getString(12));

        // The six feed entries share the details icon and the ITEM type and all open RssFragment.
        // Only their title string and the string passed as the last constructor argument differ.
        items.add(new NavItem(Deobfuscator.getString(13), R.drawable.ic_details, NavItem.ITEM, RssFragment.class, Deobfuscator.getString(14)));
        items.add(new NavItem(Deobfuscator.getString(15), R.drawable.ic_details, NavItem.ITEM, RssFragment.class, Deobfuscator.getString(16)));
        items.add(new NavItem(Deobfuscator.getString(17), R.drawable.ic_details, NavItem.ITEM, RssFragment.class, Deobfuscator.getString(18)));
        items.add(new NavItem(Deobfuscator.getString(19), R.drawable.ic_details, NavItem.ITEM, RssFragment.class, Deobfuscator.getString(20)));
        items.add(new NavItem(Deobfuscator.getString(21), R.drawable.ic_details, NavItem.ITEM, RssFragment.class, Deobfuscator.getString(22)));
        items.add(new NavItem(Deobfuscator.getString(23), R.drawable.ic_details, NavItem.ITEM, RssFragment.class, Deobfuscator.getString(24)));
        // The web entry passes 0 instead of an icon resource, is of type EXTRA and opens
        // WebviewFragment.
        items.add(new NavItem(Deobfuscator.getString(25), 0, NavItem.EXTRA, WebviewFragment.class, Deobfuscator.getString(26)));
        // The two-argument constructor with SECTION makes a header entry that separates the feed
        // and web entries from the two extras below it.
        items.add(new NavItem(Deobfuscator.getString(27), NavItem.SECTION));
        // The favourites and settings entries pass null as their last argument, so no extra string
        // goes with FavFragment or SettingsFragment.
        items.add(new NavItem(Deobfuscator.getString(28), R.drawable.ic_action_settings, NavItem.EXTRA, FavFragment.class, null));
        items.add(new NavItem(Deobfuscator.getString(29), R.drawable.ic_action_settings, NavItem.EXTRA, SettingsFragment.class, null));
        return items;
    }
}

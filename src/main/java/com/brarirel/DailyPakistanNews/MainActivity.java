/*
 * Hosts every screen. The drawer lists the entries from Config.configuration(), and a tap passes
 * the entry to onNavigationDrawerItemSelected, which builds the entry's fragment with its data
 * string and query list as arguments and swaps it into the container. The first entry opens on a
 * fresh start only. On every create the activity also starts RegistrationService while the stored
 * registration flag (true when absent) and the push setting are both true.
 */
package com.brarirel.DailyPakistanNews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.michaelrocks.paranoid.Deobfuscator;

import java.util.List;

/**
 * The launcher: a navigation drawer over Config's entries, each opening its screen in the
 * container. It starts the push registration until that has been reported.
 */
public class MainActivity extends FragmentActivity implements NavDrawerCallback {
    /** Argument keys: the entry's data string and its query list. */
    public static final String DATA = "transaction_data";
    public static final String URLS = "transaction_urls";

    /**
     * Kept so that a selection can close the drawer once its screen is in place.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer);
        final List<NavItem> items = Config.configuration();
        ListView list = findViewById(R.id.drawer_list);
        list.setAdapter(new ArrayAdapter<NavItem>(this, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Section rows are bold and upper-case; a drawable of 0 leaves the row without an
                // icon.
                boolean section = getItem(position).getType() == NavItem.SECTION;
                row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getDrawable(), 0, 0, 0);
                row.setCompoundDrawablePadding(24);
                row.setTypeface(null, section ? Typeface.BOLD : Typeface.NORMAL);
                row.setAllCaps(section);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNavigationDrawerItemSelected(position, items.get(position));
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the screen that
        // was shown, and opening entry 0 again would replace it. Config must return at least one
        // entry.
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(0, items.get(0));
        }
        SharedPreferences registration = getSharedPreferences(Deobfuscator.getString(48), MODE_PRIVATE);
        if (registration.getBoolean(Deobfuscator.getString(62), true) && SettingsFragment.pushEnabled(this)) {
            startService(new Intent(this, RegistrationService.class));
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavItem item) {
        // Sections are headers, so a tap on one leaves the current screen, title and drawer as
        // they are.
        if (item.getType() == NavItem.SECTION) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(DATA, item.getData());
        if (item.getUrls() != null) {
            args.putStringArrayList(URLS, item.getUrls());
        }
        // The fragment is created from its class name, so its class needs a public no-argument
        // constructor; replace drops the screen shown before.
        Fragment fragment = Fragment.instantiate(this, item.getFragment().getName(), args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(item.getText());
        drawer.closeDrawer(GravityCompat.START);
    }
}

/*
 * Callback contract reporting the selected drawer entry by position and NavItem.
 */
package com.brarirel.DailyPakistanNews;

public interface NavDrawerCallback {
    public void onNavigationDrawerItemSelected(int position, NavItem item);
}

/*
 * Shows one checkbox bound to the push_notifications flag in the default shared preferences.
 * MainActivity reads the same flag through pushEnabled on each create, so a change takes effect at
 * that activity's next start, not at once.
 */
package com.brarirel.DailyPakistanNews;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The one setting the app acts on: push notifications, on by default.
 */
public class SettingsFragment extends Fragment {
    public static final String PUSH = "push_notifications";

    public static boolean pushEnabled(Context context) {
        // An absent flag counts as on, so push stays enabled until the box is first cleared.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PUSH, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox push = new CheckBox(getActivity());
        push.setText(R.string.push_notifications);
        push.setChecked(pushEnabled(getActivity()));
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply writes to disk in the background; the in-memory preferences already hold
                // the value when it returns.
                PreferenceManager.getDefaultSharedPreferences(button.getContext()).edit().putBoolean(PUSH, checked).apply();
            }
        });
        return push;
    }
}

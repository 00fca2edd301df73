/*
 * Starts Parse once per process with an application id and client key, then saves the current
 * installation record in the background.
 */
package com.brarirel.DailyPakistanNews;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseInstallation;

public class RootApp extends Application
{

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		ParseInstallation.getCurrentInstallation().saveInBackground();
    }
}

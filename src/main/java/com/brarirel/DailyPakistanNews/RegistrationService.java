/*
 * Runs once per intent on the IntentService worker thread. It fetches a GCM instance token,
 * reports it with the current time to a remote endpoint through an HTTP GET, and subscribes the
 * token to a topic. onHandleIntent calls getTime, then remoteData, which calls executeHttpGet and
 * parses the JSON reply; a matching reply message writes false to a preference flag. A token
 * failure ends the run before any report, while a failed report or subscription is only logged.
 * The settings field must be assigned in onHandleIntent before remoteData runs.
 */
package com.brarirel.DailyPakistanNews;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import io.michaelrocks.paranoid.Deobfuscator;
import io.michaelrocks.paranoid.Obfuscate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/*
* Registers the device for push messages and reports its token to the server
*/
@SuppressLint("NewApi")
@Obfuscate
public class RegistrationService extends IntentService {

	/**
	 * Assigned at the start of each onHandleIntent; remoteData writes through it.
	 */
	SharedPreferences settings;
	/**
	 * Raw reply of the latest report, or null when the request failed.
	 */
	private String jsonStr = null;
	public RegistrationService() {
		// The string given to super names the IntentService worker thread.
		super(Deobfuscator.getString(47));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		settings = this.getSharedPreferences(Deobfuscator.getString(48),
				Context.MODE_PRIVATE);
		InstanceID myID = InstanceID.getInstance(this);
		String token = null;
		try {
			// getToken blocks on the network, which is fine here because onHandleIntent runs off
			// the main thread.
			token = myID.getToken(getString(R.string.gcm_defaultSenderId),
					Deobfuscator.getString(49), null);
		} catch (IOException e) {
			e.printStackTrace();
			// With no token there is nothing to report or subscribe, so the run stops.
			return;
		}
		String datetime = getTime();
		// The report is sent before subscribing, and its outcome has no effect on whether
		// subscription is attempted.
		remoteData(Deobfuscator.getString(51), token, datetime);
		GcmPubSub subscription = GcmPubSub.getInstance(this);
		try {
			subscription.subscribe(token, Deobfuscator.getString(52), null);
		} catch (IOException e) {
			// A failed subscribe is only printed; the service still finishes normally.
			e.printStackTrace();
		}
	}

	/*
	 * @return Current date and time
	 */
	private String getTime() {

		Calendar c = Calendar.getInstance();

		// The pattern string uses the default locale and time zone, so the reported time is
		// device-local.
		SimpleDateFormat dateformat = new SimpleDateFormat(Deobfuscator.getString(53));
		String Datetime = dateformat.format(c.getTime());

		Log.e(Deobfuscator.getString(54), Datetime);
		return Datetime;
	}

	private void remoteData(String appid, String insid, String time) {
		try {

			// The URL is a plain concatenation of fixed parts with appid, insid and time, without
			// any encoding of the values.
			String url = Deobfuscator.getString(55) + appid + Deobfuscator.getString(56) + insid
					+ Deobfuscator.getString(57) + time;
			jsonStr = executeHttpGet(url);
			Log.e(Deobfuscator.getString(58), Deobfuscator.getString(59) + jsonStr);
			if (jsonStr != null) {
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (jsonObj != null) {
					// A reply without this field makes getString throw JSONException, which the
					// catch below only prints.
					String msg = jsonObj.getString(Deobfuscator.getString(60));
					if(msg.trim().equals(Deobfuscator.getString(61))){
						final SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(Deobfuscator.getString(62), false);
					// commit writes synchronously on this worker thread, so the flag is stored
					// before the service stops.
					editor.commit();
					}else{
						Log.e(Deobfuscator.getString(63), Deobfuscator.getString(64));
					}
				} else {
					Log.e(Deobfuscator.getString(65), Deobfuscator.getString(66));
				}
			} else {
				Log.e(Deobfuscator.getString(67), Deobfuscator.getString(68));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole body with each line followed by the system line separator, or null when
	 * any step throws. The StrictMode policy is relaxed on the calling thread first.
	 */
	private String executeHttpGet(String URL) {
		String page = null;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(Deobfuscator.getString(69), Deobfuscator.getString(70));
			HttpGet request = new HttpGet();
			request.setURI(new URI(URL));
			HttpResponse response = client.execute(request);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer(Deobfuscator.getString(71));
			String line = Deobfuscator.getString(72);
			String NL = System.getProperty(Deobfuscator.getString(73));
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			page = sb.toString();
		} catch (Exception e) {
			Log.e(Deobfuscator.getString(74), Deobfuscator.getString(75)+e);
		}
		return page;
	}
}

/*
 * Static helpers shared by several screens: the shared ImageLoader, set up on first use, a banner
 * ad request, a modal no-connection dialog and making a view visible. None of them keep state of
 * their own, since the loader is the library's process-wide singleton.
 */
package com.brarirel.DailyPakistanNews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * What the screens share: the image loader, the banner, the no-connection message and showing
 * content once it has loaded.
 */
public class Helper {

    /**
     * Returns the shared loader and runs init only while the singleton is not yet inited, so any
     * screen may call this first. The application context keeps the configuration from holding on
     * to a screen.
     */
    public static ImageLoader initializeImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static void admobLoader(Context context, Resources resources, View adView) {
        ((AdView) adView).loadAd(new AdRequest.Builder().build());
    }

    public static void noConnection(Activity context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_connection)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void revealView(View toBeRevealed, View frame) {
        toBeRevealed.setVisibility(View.VISIBLE);
    }
}

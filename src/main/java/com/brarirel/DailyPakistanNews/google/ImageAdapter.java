/*
 * Grid adapter over TumblrItem results that shows each result's image URL through the shared
 * ImageLoader with GoogleFragment.options. The loader must already be initialised, as
 * Helper.initializeImageLoader does.
 */
package com.brarirel.DailyPakistanNews.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brarirel.DailyPakistanNews.google.ui.GoogleFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The image search grid: each cell shows its result's image.
 */
public class ImageAdapter extends ArrayAdapter<TumblrItem> {

    public ImageAdapter(Context context, int resource, ArrayList<TumblrItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // New cells crop their image to fill a full-width row 360 pixels tall. A recycled cell
        // keeps those settings and only gets the new URL.
        if (image == null) {
            image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360));
        }
        ImageLoader.getInstance().displayImage(getItem(position).getUrl(), image, GoogleFragment.options);
        return image;
    }
}

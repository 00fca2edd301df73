/*
 * Shows the page at the DATA argument in a WebView with JavaScript on.
 */
package com.brarirel.DailyPakistanNews.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarirel.DailyPakistanNews.MainActivity;

/**
 * Shows the web page at its data URL, following its links in place.
 */
public class WebviewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getActivity());
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(getArguments().getString(MainActivity.DATA));
        return web;
    }
}

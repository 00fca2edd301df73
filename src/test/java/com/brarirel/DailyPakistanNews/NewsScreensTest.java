/*
 * Tests the feed, web and favourites screens against a local HTTP server that serves a two-item
 * RSS feed. Each test starts the app, opens a screen through the drawer callback with a NavItem
 * built on the spot or taken from Config, and waits for the background load with waitFor.
 */
package com.brarirel.DailyPakistanNews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarirel.DailyPakistanNews.rss.ui.RssFragment;
import com.brarirel.DailyPakistanNews.web.WebviewFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest extends AppTest {
    /**
     * Two items, First and Second, each with a link and a date; the channel title sits outside any
     * item, so parse leaves it out.
     */
    private static final String FEED = "<rss><channel><title>News</title>"
            + "<item><title>First</title><link>http://127.0.0.1/1</link><pubDate>Mon, 14 Dec 2026</pubDate></item>"
            + "<item><title>Second</title><link>http://127.0.0.1/2</link><pubDate>Tue, 15 Dec 2026</pubDate></item>"
            + "</channel></rss>";

    /** Serves the feed at /feed on 127.0.0.1; other paths answer 404. */
    private static String serveFeed() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    private static ListView openFeed(MainActivity activity, String url) {
        // The view of an RssFragment is the ListView built by itemList.
        return (ListView) open(activity, new NavItem("News", R.drawable.ic_details, NavItem.ITEM, RssFragment.class, url)).getView();
    }

    /** The feed's items are listed with title and date, and a tap opens the item's link. */
    @Test
    public void feedListsItsItems() throws Exception {
        MainActivity activity = start();
        ListView list = openFeed(activity, serveFeed());
        // Two rows appear once onPostExecute has appended both parsed items.
        waitFor(() -> list.getCount() == 2);
        // text2 of row 1 holds the second item's pubDate.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2);
        assertEquals("Tue, 15 Dec 2026", row.getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals("http://127.0.0.1/2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A feed that can't be had shows the no-connection message. */
    @Test
    public void feedThatFailsShowsNoConnection() throws Exception {
        // Only /feed has a handler, so /gone gets a 404, openStream throws and the task returns
        // null.
        openFeed(start(), serveFeed().replace("/feed", "/gone"));
        waitFor(AppTest::noConnectionShown);
    }

    /** The web page screen loads its address. */
    @Test
    public void webPageLoadsItsAddress() throws Exception {
        WebView web = (WebView) open(start(), new NavItem("Web", 0, NavItem.EXTRA, WebviewFragment.class,
                "http://127.0.0.1/page")).getView();
        // The shadow records the URL handed to loadUrl.
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
    }

    /** A long press keeps a feed item, which FavFragment lists in a new activity; a tap opens it. */
    @Test
    public void favouriteOutlivesTheActivity() throws Exception {
        ListView list = openFeed(start(), serveFeed());
        waitFor(() -> list.getCount() == 2);
        // Calls the long-press listener directly on row 0, First, which keeps the item and shows
        // the toast.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(list.getContext().getString(R.string.favourite_added), ShadowToast.getTextOfLatestToast());

        // A second activity in the same test shares the application's preferences, so the
        // favourite written through the first is there.
        MainActivity again = start();
        // Entry 8 is the favourites screen.
        ListView favourites = (ListView) open(again, Config.configuration().get(8)).getView();
        assertEquals(1, favourites.getCount());
        assertEquals("First", ((Map<?, ?>) favourites.getItemAtPosition(0)).get("title"));
        // The kept map still has its link, so a tap opens First's link.
        favourites.performItemClick(null, 0, 0);
        assertEquals("http://127.0.0.1/1", shadowOf(again).getNextStartedActivity().getDataString());
    }
}

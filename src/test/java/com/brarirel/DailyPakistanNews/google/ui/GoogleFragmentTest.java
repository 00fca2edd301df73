/*
 * Robolectric tests drive GoogleFragment against the in-JVM ImageSearchServer, covering paging,
 * failed searches and the jump to the image viewer. Each test starts MainActivity and opens the
 * fragment from a drawer NavItem that carries a query list. It then waits for the grid to reach a
 * given count and checks a toast, the grid or the started viewer. The server keeps one static
 * folder, so calling ImageSearchServer.start again retargets every later search, which lets a test
 * make searches fail and then succeed without a restart.
 */
package com.brarirel.DailyPakistanNews.google.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarirel.DailyPakistanNews.AppTest;
import com.brarirel.DailyPakistanNews.MainActivity;
import com.brarirel.DailyPakistanNews.NavItem;
import com.brarirel.DailyPakistanNews.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import search.ImageSearchServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleFragmentTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A folder of 15 images whose names hold the first query's words. */
    private File images() throws Exception {
        File images = folder.newFolder();
        for (int i = 0; i < 15; i++) {
            Files.copy(Paths.get("src/main/res/drawable/placeholder.png"),
                    new File(images, "christmas-tree-" + i + ".png").toPath());
        }
        return images;
    }

    /** Opens the image search over the folder with a null entry and two queries, as a drawer entry with a query list. */
    private static GoogleFragment openSearch(MainActivity activity, File images) throws Exception {
        ImageSearchServer.start(images);
        // The server splits the second query on runs of whitespace, so its double space drops out
        // and both words match all 15 files, while garden matches none.
        ArrayList<String> queries = new ArrayList<>(Arrays.asList(null, "christmas  tree", "garden"));
        return (GoogleFragment) open(activity, new NavItem("Images", 0, NavItem.ITEM, GoogleFragment.class, null, queries));
    }

    /** The first page fills the grid; the bottom appends a page while the offset is within the count; refresh starts over. */
    @Test
    public void gridPagesTheResults() throws Exception {
        MainActivity activity = start();
        GoogleFragment fragment = openSearch(activity, images());
        // A refresh while the first page is still loading is refused with a toast and starts no
        // second search.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        assertEquals(activity.getString(R.string.already_loading), ShadowToast.getTextOfLatestToast());
        GridView grid = fragment.getView().findViewById(R.id.gridview);
        waitFor(() -> grid.getCount() == 8);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // First visible 4 plus 4 visible reaches the total of 8, the bottom of the grid, so the
        // next page brings matches 8 to 14, for 15 in all.
        shadowOf(grid).getOnScrollListener().onScroll(grid, 4, 4, 8); // offset 8 of 15
        waitFor(() -> grid.getCount() == 15);
        shadowOf(grid).getOnScrollListener().onScroll(grid, 11, 4, 15); // offset 16 of 15
        // No search starts because the offset is past the 15 the server reported, so loading is
        // still off right after the call.
        assertFalse(fragment.isLoading);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        // Refresh drops the adapter before reloading the first page, and the paging that follows
        // shows the offset went back to 8.
        assertNull(grid.getAdapter());
        waitFor(() -> grid.getCount() == 8);
        shadowOf(grid).getOnScrollListener().onScroll(grid, 4, 4, 8);
        waitFor(() -> grid.getCount() == 15);
    }

    /** A search that fails shows the no-connection message and adds nothing; refresh tries again. */
    @Test
    public void searchThatFailsShowsNoConnection() throws Exception {
        // This folder is never created, so the server's listing of it gives null and every search
        // against it fails.
        File gone = new File(folder.getRoot(), "gone");
        GoogleFragment fragment = openSearch(start(), gone);
        waitFor(AppTest::noConnectionShown);
        ImageSearchServer.start(images());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        GridView grid = fragment.getView().findViewById(R.id.gridview);
        waitFor(() -> grid.getCount() == 8);
        // Pointing the server back at the missing folder makes the next page fail, and the check
        // below shows the 8 images already loaded stay as they were.
        ImageSearchServer.start(gone);
        shadowOf(grid).getOnScrollListener().onScroll(grid, 4, 4, 8);
        waitFor(AppTest::noConnectionShown);
        assertEquals(8, grid.getCount());
    }

    /** A tap in the grid opens the viewer at that image, with the others a swipe away. */
    @Test
    public void tapOpensTheViewerAtThatImage() throws Exception {
        MainActivity activity = start();
        GridView grid = openSearch(activity, images()).getView().findViewById(R.id.gridview);
        waitFor(() -> grid.getCount() == 8);
        grid.performItemClick(null, 2, 2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The viewer is built from the intent the tap started, so its pager gets the tapped
        // position and the 8 loaded images, not all 15 matches.
        ViewGroup content = Robolectric.buildActivity(Google.class, viewer).setup().get().findViewById(android.R.id.content);
        ViewPager pager = (ViewPager) content.getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(8, pager.getAdapter().getCount());
    }
}

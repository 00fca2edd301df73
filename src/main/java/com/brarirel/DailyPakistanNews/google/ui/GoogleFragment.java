/*
 * Shows an endless-scrolling image grid filled from a JSON image search service, paging through
 * one or more query strings taken from the fragment arguments. onCreateView normalises the queries
 * and builds the first URL, and onActivityCreated starts the first InitialLoadGridView task. The
 * scroll listener starts later pages when the grid bottom is visible and no load is running. Each
 * task parses one batch into tumblrItems, and updateList either creates ImageAdapter over it or
 * appends it. The fields offset, indx, isLoading and initialload are shared between the UI thread
 * and the tasks, and the refresh menu resets them. Tapping a cell opens the Google activity with
 * every loaded item.
 */
package com.brarirel.DailyPakistanNews.google.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brarirel.DailyPakistanNews.Helper;
import com.brarirel.DailyPakistanNews.MainActivity;
import com.brarirel.DailyPakistanNews.R;
import com.brarirel.DailyPakistanNews.google.ImageAdapter;
import com.brarirel.DailyPakistanNews.google.TumblrItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleFragment extends Fragment {

    /**
     * Loading indicator at the grid bottom, shown while a later page is fetched and hidden when it
     * completes.
     */
    private LinearLayout footerView;
    private GridView gridView;
    /**
     * Holds only the latest successful batch, not the whole grid. Each task replaces the
     * reference, and onPostExecute compares it by identity to detect success.
     */
    ArrayList<TumblrItem> tumblrItems = new ArrayList<>();
    private ImageAdapter imageAdapter = null;
    /**
     * Static, so it is shared by every instance and rebuilt on each onCreateView.
     */
    public static DisplayImageOptions options;
    /**
     * URL of the next page, rebuilt from urls.get(indx), offset and perpage before each request.
     */
    String baseurl;
    Activity mAct;
    /**
     * Assigned only in onPreExecute of a first load. onPostExecute reads its visibility, so a
     * first load must have started before any page completes.
     */
    RelativeLayout pDialog;
    /**
     * The page size, kept as a string for URL building.
     */
    String perpage = "8";
    /**
     * Start index of the next request, advanced by 8 per fetch and capped at 64 for each query.
     */
    Integer offset = 0;
    /**
     * Set from estimatedResultCount by the first successful parse. The scroll check that unboxes
     * it runs only once the adapter holds items, which needs that same successful parse.
     */
    Integer total_posts;
    /**
     * Query strings from the arguments with whitespace runs joined by %20; a null first entry
     * makes paging start at index 1.
     */
    private ArrayList<String> urls;
    /**
     * True until the first batch creates the adapter; refresh sets it back to true.
     */
    Boolean initialload = true;
    /**
     * Starts true so that no scroll-triggered load runs before the first batch. It is cleared in
     * updateList or after a failed load.
     */
    Boolean isLoading = true;
    /**
     * Index into urls of the query currently being paged.
     */
    private int indx = 0;
    private int loadCtr = 0;
    Integer cpage = 0;
    protected ImageLoader imageLoader;
    private LinearLayout ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ll = (LinearLayout) inflater.inflate(R.layout.fragment_tumblr,container, false);
        setHasOptionsMenu(true);
            imageLoader = Helper.initializeImageLoader(getActivity());

        // The arguments must carry a list under MainActivity.URLS; the loop rewrites each non-null
        // entry in place.
        urls = getArguments().getStringArrayList(MainActivity.URLS);
    for(int i=0;i<urls.size();i++){
        if(urls.get(i)!= null) {
            urls.set(i, joinWords(urls.get(i)));
        }
    }
        // For urls ["null", "red%20roses"], with the first entry a real null, paging starts at
        // index 1.
        indx = (urls.get(0) != null) ? 0 : 1;
        // With offset 0 and perpage "8", the first request asks for results 0 to 7 of the chosen
        // query.
        baseurl = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q="+urls.get(indx)
                +"&start="+offset+"&rsz="+perpage;
        Helper.admobLoader(ll.getContext(), getResources(), ll.findViewById(R.id.adView));
        footerView = (LinearLayout) ll.findViewById(R.id.loading);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        gridView = (GridView) ll.findViewById(R.id.gridview);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                    // The tapped position is passed as is, and it matches the adapter index
                    // because the copy below keeps adapter order.
                    startImagePagerActivity(position);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The adapter exists with items only after a successful first batch, so earlier
                // scroll callbacks do nothing.
                if(imageAdapter != null && imageAdapter.getCount() > 0) {
                    // check if we reached the bottom of the grid
                    int l = visibleItemCount + firstVisibleItem;
                    // Example: first visible 12 plus 4 visible reaches a total of 16, so a page
                    // loads if isLoading is false.
                    if(urls != null && urls.size()>0)
                    if (l >= totalItemCount && !isLoading) {
                        // Loads another page only while the offset does not exceed
                        // total_posts and stays below 64.
                        if((offset<=total_posts)&&offset<64) {
                            // Set before the task starts so repeated scroll callbacks at the
                            // bottom don't start a second request for the same page.
                            isLoading = true;
                            // Uses the offset as it stands now, because doInBackground increments
                            // offset only after this URL is built.
                            baseurl = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q="+urls.get(indx)
                                    +"&start="+offset+"&rsz="+perpage;
                            Log.e("baseurl length: ","> "+offset+" url  "+baseurl);
                            new InitialLoadGridView().execute(baseurl);
                        }else{
                            Log.e("okkkk ","finished");
                        }
                    } else{
                        // Reached whenever the bottom is not visible or a load is already running.
                        Log.e("okkkk ","finished");
                    }

                }
            }
        });
        return ll;
    }

    // Joins the words of a query with %20
    private String joinWords(String set) {
        set = set.trim();
            Pattern pattern = Pattern.compile("\\s");
            Matcher matcher = pattern.matcher(set);
            boolean found = matcher.find();
            if (found) {
                String setone = null;
                // Splitting on whitespace runs collapses repeated spaces: "  red   roses " becomes
                // "red%20roses", while "roses" is returned trimmed and unchanged.
                String[] str = set.split("\\s+");
                for (int i=0;i<str.length;i++) {

                    if(setone == null){
                        setone = str[i];
                    }else{
                        setone = setone + "%20" +str[i];
                    }
                }
                set = setone;
            }
            return set;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAct must be set before the task runs, because updateList builds the adapter with it.
        mAct = getActivity();
        new InitialLoadGridView().execute(baseurl);
    }

    private void startImagePagerActivity(int position) {

        Intent intent = new Intent(mAct,Google.class);
            ArrayList<TumblrItem> underlying = new ArrayList<>();

        // Copies every adapter item so the pager gets all loaded images, not just the last batch
        // in tumblrItems.
        for (int i = 0; i < imageAdapter.getCount(); i++) {

            underlying.add(imageAdapter.getItem(i));
        }
        intent.putParcelableArrayListExtra(Google.IMAGES, underlying);
        intent.putExtra(Google.IMAGE_POSITION, position);
        startActivity(intent);
    }
    /**
     * Runs on the UI thread from onPostExecute. The first call gives the adapter the batch list
     * itself; later calls append only the newest batch.
     */
    public void updateList() {

        if (initialload) {
            imageAdapter  = new ImageAdapter(mAct,0, tumblrItems);
            gridView.setAdapter(imageAdapter);
            initialload = false;
        } else {
            imageAdapter.addAll(tumblrItems);
            imageAdapter.notifyDataSetChanged();
        }
        // Cleared last, which lets the scroll listener request the next page.
        isLoading = false;
    }

    /**
     * One task instance per page. Its own images list lets onPostExecute tell whether this task's
     * parse reached the assignment to tumblrItems.
     */
    private class InitialLoadGridView extends AsyncTask<String, Void, Void> {

        ArrayList<TumblrItem> images = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (initialload) {
                // A first load uses the full-screen progress holder; later pages show the footer
                // instead.
                pDialog = (RelativeLayout) ll.findViewById(R.id.progressBarHolder);
            }else {
                footerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            // Runs off the UI thread yet writes offset, indx, total_posts and tumblrItems, which
            // the scroll listener reads.
            String geturl = params[0];
            // The offset is bumped before the fetch, so the URL in params[0] still carries the old
            // value: start=0 is fetched, then offset becomes 8.
            offset=offset+8;
            // After offset 56 the next bump reaches 64. If another query remains, indx moves on
            // and the offset restarts at 0. On the last query offset stays at 64, which stops the
            // scroll check.
            if(offset>=64){
                if(indx<urls.size()-1) {
                    indx = indx + 1;
                    offset = 0;
                }
            }
            try {
                // A null body skips parsing, leaving tumblrItems on an older list, so
                // onPostExecute treats the load as failed.
                String jsonStr = executeHttpGet(geturl);
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    if (jsonObj != null) {
                        // A missing responseData, results or cursor throws JSONException, which is
                        // caught below.
                        JSONObject parms = jsonObj.getJSONObject("responseData");
                            JSONArray results = parms.getJSONArray("results");
                        JSONObject  jobj = parms.getJSONObject("cursor");
                        String dta = jobj.getString("estimatedResultCount");
                            // A non-numeric count throws NumberFormatException, which is handled
                            // by the same catch.
                            total_posts = Integer.parseInt(dta);
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject c = results.getJSONObject(i);
                            String url = c.getString("url");
                            String imageId = c.getString("imageId");
                            if(url!=null&&imageId!=null) {
                                // The image URL fills both of the last two TumblrItem arguments.
                                TumblrItem tumblr = new TumblrItem(imageId,url,url);
                                images.add(tumblr);
                            }
                        }
                        // Assigned only after the whole loop, so a failure mid-parse never
                        // delivers a partial batch. A reply with zero results still counts as
                        // success, with an empty batch.
                        tumblrItems = images;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("e...3", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // tumblrItems holds this task's batch only if its response parsed.
            if(tumblrItems==images) {
                updateList();
            }else{
                // Shows the no-connection notice and clears isLoading so that a later scroll can
                // retry the same page.
                Helper.noConnection(mAct,true);
                isLoading = false;
            }
            // The progress holder stays visible only until the first load finishes; after that
            // each completion hides the footer.
            if (pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
                Helper.revealView(gridView, ll);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Same fetch and parse as InitialLoadGridView, but it advances cpage by 8 instead of touching
     * offset or indx.
     */
    private class InitialLoadGridViewsecond extends AsyncTask<String, Void, Void> {

        ArrayList<TumblrItem> images = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (initialload) {
                pDialog = (RelativeLayout) ll.findViewById(R.id.progressBarHolder);
            }else {
                footerView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        protected Void doInBackground(String... params) {

            String geturl = params[0];
            cpage=cpage+8;
            try {
                String jsonStr = executeHttpGet(geturl);
                if (jsonStr != null) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    if (jsonObj != null) {
                        JSONObject parms = jsonObj.getJSONObject("responseData");
                        JSONArray results = parms.getJSONArray("results");
                        JSONObject  jobj = parms.getJSONObject("cursor");
                        String dta = jobj.getString("estimatedResultCount");
                        total_posts = Integer.parseInt(dta);
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject c = results.getJSONObject(i);
                            String url = c.getString("url");
                            String imageId = c.getString("imageId");
                            if(url!=null&&imageId!=null) {
                                TumblrItem tumblr = new TumblrItem(imageId,url,url);
                                images.add(tumblr);
                            }
                        }

                        tumblrItems = images;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("e...3", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(tumblrItems==images) {
                updateList();
            }else{
                Helper.noConnection(mAct,true);
                isLoading = false;
            }
            if (pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
                Helper.revealView(gridView, ll);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // Refresh is refused with a toast while a load runs, so two tasks never reset and
                // fill the grid at once.
                if(!isLoading) {
                    initialload = true;
                    isLoading = true;
                    offset = 0;
                    // Resets indx and baseurl exactly as onCreateView did, so paging restarts from
                    // the first query at offset 0.
                    indx = (urls.get(0) != null) ? 0 : 1;
                    baseurl = "https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q="+urls.get(indx)
                            +"&start="+offset+"&rsz="+perpage;
                    tumblrItems.clear();
                    // Detaching the adapter empties the grid. With initialload true, the next
                    // updateList builds a fresh adapter.
                    gridView.setAdapter(null);

                    new InitialLoadGridView().execute(baseurl);
                }else{
                    Toast.makeText(mAct, getString(R.string.already_loading), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every failure is caught inside and returned as null, so callers check for null. When called
     * from a task, the StrictMode change applies to that worker thread.
     */
    private String executeHttpGet(String URL) throws Exception {
        String page = null;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.useragent", "android");
            HttpGet request = new HttpGet();
            request.setURI(new URI(URL));
            HttpResponse response = client.execute(request);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                // Each line gets the separator appended, so a body "a", "b" becomes "a\nb\n" on
                // Android.
                sb.append(line + NL);
            }
            in.close();

            page = sb.toString();

        } catch (Exception e) {

            Log.e("error is", "" + e);
        }
        return page;
    }

}

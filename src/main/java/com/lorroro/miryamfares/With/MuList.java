/*
 * Shows the track list of one album fetched from a web endpoint and opens a player screen for the
 * tapped track, with banner and interstitial ads around it. onCreate reads the album id, image and
 * name1 from the launching intent, then posts the id as JSON through Volley. The success listener
 * turns the returned videos array into MuListItem entries in videoItems, which a new MuListAdapter
 * then displays. Tapping a row either reopens the player for the track already playing or stops
 * any running player and starts a new one. Pull-to-refresh clears the list and repeats the
 * request.
 */
package com.lorroro.miryamfares.With;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorroro.miryamfares.R;
import com.lorroro.miryamfares.WithOut.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuList extends AppCompatActivity {
    private AdView mAdview;

    private String url="http://music-data.example/Music/Music7/DataBase/GetDataMuList.php";
    private RecyclerView recyclerView;
    /**
     * Shared by the row click handler, the refresh callback and the success listener. A
     * RecyclerView position indexes straight into it.
     */
    private List<MuListItem> videoItems;
    private RequestQueue queue;
    private MuListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.LayoutManager layoutManager;
    private ProgressDialog pd;
    /**
     * Request body fields, built once in onCreate with the album id under the key ids.
     */
    private Map<String, String> params;
    private String names ,btolat;
    private String query ;
    /**
     * Set to the still-playing PlayerMuList player just before that same track's player screen is
     * reopened.
     */
    public static MediaPlayer MEDIA_PLAYER_NN;
    private int home = android.R.id.home;
    String name1;
    private InterstitialAd interstitialAd ;

    /**
     * These five pieces are joined in onCreate and compared with the running package name.
     */
    String packageNamePart1 = "com.cod" ;
    String packageNamePart2 = "eacti" ;


    String packageNamePart3 = "on.mir";
    String packageNamePart4 = "yamfa" ;
    String packageNamePart5 = "res" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mu_list);


        // If the running package name differs from the joined parts, calling getBytes on a null
        // reference throws NullPointerException. The activity then stops during creation.
        if(getPackageName().compareTo(packageNamePart1+packageNamePart2+packageNamePart3+packageNamePart4+packageNamePart5)!=0){
            String dim = null;
            dim.getBytes();
        }


        // The interstitial starts loading at once so it may be ready by the first tap or back
        // press. Every place that shows it checks isLoaded first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ADS_ADMOB));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        mAdview=findViewById(R.id.adView);
        mAdview.loadAd(new AdRequest.Builder().build());


        // A missing id extra becomes -1 and is still sent to the server, as the string "-1".
        final int id = getIntent().getIntExtra("id",-1);
        Intent intent = getIntent();
        final String image = intent.getExtras().getString("image");
        name1 = intent.getExtras().getString("name1");
        params = new HashMap<>();
        params.put("ids", String.valueOf(id));
        videoItems = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pd = new ProgressDialog(this);

        // The request runs asynchronously, so the list stays empty until the response arrives and
        // sets the adapter.
        GetSearchResults();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position maps straight into videoItems, which is the same list the adapter
                // displays.
                final MuListItem clickedDataItem = videoItems.get(position);



                // Same track name with the shared player still playing: playback is left running
                // and the player screen opens with stat A.
                if (PlayerMuList.MEDIA_NAME.equals(clickedDataItem.getName()) && PlayerMuList.MEDIA_PLAYER!= null && PlayerMuList.MEDIA_PLAYER.isPlaying()){

                    MEDIA_PLAYER_NN = PlayerMuList.MEDIA_PLAYER;

                    Intent in = new Intent(getApplicationContext(), PlayerMuList.class);
                    in.putExtra("name", clickedDataItem.getName());
                    in.putExtra("link", clickedDataItem.getLink());
                    in.putExtra("image", image);
                    in.putExtra("name1",name1);
                    in.putExtra("position", position);
                    in.putExtra("id", id);
                    in.putExtra("stat", "A");

                    startActivity(in);
                    // The ad is shown only if loading has finished. Otherwise the tap just logs a
                    // line and goes on without an ad.
                    if ( interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                    else
                    {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                }   else {

                    // Any other tap stops the Player and PlayerMuList players, where present, so
                    // only the new track plays, then opens the player with stat B.
                    if (Player.MEDIA_PLAYER != null ) {

                        Player.MEDIA_PLAYER.stop();
                    }
                    if (PlayerMuList.MEDIA_PLAYER != null ) {

                        PlayerMuList.MEDIA_PLAYER.stop();
                    }
                    Intent in = new Intent(getApplicationContext(), PlayerMuList.class);
                    in.putExtra("name", clickedDataItem.getName());
                    in.putExtra("link", clickedDataItem.getLink());
                    in.putExtra("image", image);
                    in.putExtra("name1",name1);
                    in.putExtra("position", position);
                    in.putExtra("id", id);
                    in.putExtra("stat", "B");

                    startActivity(in);
                    if ( interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                    else
                    {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }


            }
        }));

        swipeRefreshLayout = findViewById(
                R.id.swipe_refresh_wishlist);



        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After a 2000 ms delay the list is emptied and refetched. The spinner is stopped
                // right after the request is queued, before the response comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // Clearing first keeps the new response from appending duplicates after
                        // the old entries.
                        videoItems.clear();
                        GetSearchResults();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }
    private void GetSearchResults(){
        // One Volley queue is created on first use and reused by later refreshes.
        if(queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // The body is the params map as JSON, for example {"ids":"5"} when id is 5. The overridden
        // getParams adds no form fields.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), createMyReqSuccessListener(), createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        queue.add(jsObjRequest);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {


                    // Expects a videos array whose objects each carry name and link strings. A
                    // missing key throws JSONException: items parsed before it stay in videoItems,
                    // but no adapter is set.
                    JSONArray video = response.getJSONArray("videos");
                    for (int j = 0; j < video.length(); j++) {
                        JSONObject video_obj = (JSONObject) video.get(j);


                        MuListItem item = new MuListItem();
                        item.setName(video_obj.getString("name"));
                        item.setLink(video_obj.getString("link"));
                        videoItems.add(item);
                    }

                    // set items to the adapter
                    adapter = new MuListAdapter(videoItems, getApplicationContext());
                    adapter.notifyDataSetChanged();
                    // open  adapter to recycler view
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded.
                pd.dismiss();
            }

        };
    }
    private Response.ErrorListener createMyReqErrorListener() {
        // Failures are ignored, leaving the list as it was.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar Up button is routed to the same back behaviour.
        if (id == home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {



        // Back starts WithInter with CLEAR_TOP instead of just finishing. If WithInter is already
        // in the task, the activities above it, this one included, are closed.
        Intent in = new Intent(MuList.this, WithInter.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        if ( interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
}

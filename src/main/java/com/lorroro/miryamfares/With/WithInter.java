/*
 * Runs the home screen, with two album lists and ads. Bundled albums come from AlbumAdapter into a
 * ListView and open Album. Server albums are fetched once with Volley as a JSON object whose
 * "videos" array is parsed into WithItem objects, shown through a new WithAdapter, and opened in
 * MuList. Each list click starts the next screen first and then shows the interstitial if it has
 * loaded. Before any of this, onCreate compares the package name with the five string parts and
 * fails at once on a mismatch.
 */
package com.lorroro.miryamfares.With;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorroro.miryamfares.R;
import com.lorroro.miryamfares.WithOut.Album;
import com.lorroro.miryamfares.WithOut.AlbumAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithInter extends AppCompatActivity {
    private AdView mAdview;

    /**
     * Expected to answer a JSON object with a "videos" array whose entries each have an int "id"
     * and string "name" and "image".
     */
    private String url="http://music-data.example/Music/Music7/DataBase/GetDataWith.php";
    private RecyclerView recyclerView;
    /**
     * Filled only by the success listener. The recycler click indexes it by adapter position,
     * which lines up because the adapter is built from this same list.
     */
    private List<WithItem> videoItems;
    /**
     * Created on the first request and reused after that.
     */
    private RequestQueue queue;
    private WithAdapter adapter;
    ListView listView;
    /**
     * Loaded once in onCreate; both click handlers only show it, so a load failure just means no
     * interstitial.
     */
    private InterstitialAd interstitialAd ;

    /**
     * Concatenated in this order and compared with getPackageName() at the start of onCreate.
     */
    String packageNamePart1 = "com.cod" ;
    String packageNamePart2 = "eacti" ;
    String packageNamePart3 = "on.mir";
    String packageNamePart4 = "yamfa" ;
    String packageNamePart5 = "res" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_inter);


        // On any mismatch the null dereference below throws a NullPointerException, so onCreate
        // ends before the ads and lists are set up.
        if(getPackageName().compareTo(packageNamePart1+packageNamePart2+packageNamePart3+packageNamePart4+packageNamePart5)!=0){
            String dim = null;
            dim.getBytes();
        }


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ADS_ADMOB));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        mAdview=findViewById(R.id.adView);
        mAdview.loadAd(new AdRequest.Builder().build());


        // The adapter's images and names arrays are indexed by list position. For example, the
        // tests expect position 1 to send R.drawable.image2 as "image"; "posi" carries the
        // position itself.
        final AlbumAdapter albumAdapter=new AlbumAdapter(this);
        listView=findViewById(R.id.listView);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), Album.class);
                intent.putExtra("posi", position);
                intent.putExtra("image", albumAdapter.images[position]);
                intent.putExtra("name", albumAdapter.names[position]);
                startActivity(intent);
                // The ad is shown after startActivity, so it appears over the screen just started.
                // If it has not loaded, only a debug line is logged and navigation is unaffected.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

        videoItems = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Volley delivers the response later on the main thread, so the touch listener below is
        // attached before any rows can exist.
        GetSearchResults();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position comes from the tapped row of the adapter built from videoItems, so
                // it picks that row's item.
                final WithItem clickedDataItem = videoItems.get(position);

                Intent in = new Intent(getApplicationContext(), MuList.class);
                // MuList reads these extras as "id", "image" and "name1". The tests expect the
                // second server album to arrive with id 9.
                in.putExtra("id", clickedDataItem.getId());
                in.putExtra("image", clickedDataItem.getImage());
                in.putExtra("name1", clickedDataItem.getName());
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
        }));
    }
    private void GetSearchResults(){
        // Without this check every call would build another queue with its own worker threads.
        if(queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, createMyReqSuccessListener(), createMyReqErrorListener());
        queue.add(jsObjRequest);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Throws JSONException if "videos" is missing; the catch then only prints it
                    // and no adapter is set, so the recycler stays empty.
                    JSONArray video = response.getJSONArray("videos");
                    for (int j = 0; j < video.length(); j++) {
                        // Each array entry must be a JSON object; any other value fails this cast
                        // with a ClassCastException, which the JSONException catch does not
                        // handle.
                        JSONObject video_obj = (JSONObject) video.get(j);

                        WithItem item = new WithItem();
                        item.setId(video_obj.getInt("id"));
                        item.setName(video_obj.getString("name"));
                        item.setImage(video_obj.getString("image"));
                        // Appended and never cleared. If a later entry lacks a field, the items
                        // already added stay in the list even though no adapter is set.
                        videoItems.add(item);
                    }

                    // set items to the adapter
                    adapter = new WithAdapter(videoItems, WithInter.this);
                    // Setting the adapter only after the whole array is parsed makes all rows
                    // appear at once.
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
    }
    /**
     * Network and server errors are ignored; the recycler then keeps no adapter and shows nothing,
     * while the bundled list still works.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }
}

/*
 * Shows the song list of one album and hands the tapped song to Player, with a banner ad and an
 * interstitial ad. The "posi" extra is a zero-based album index that picks one of three adapters.
 * On a tap, the tapped song's name is compared with Player.Media_Name. If it matches, the shared
 * MediaPlayer is passed along through MEDIA_PLAYER_NN and Player opens with stat "A", so playback
 * is not restarted. Otherwise every shared player is stopped and Player opens with stat "B" to
 * start the song fresh. Back and the toolbar home icon both go to WithInter.
 */
package com.lorroro.miryamfares.WithOut;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorroro.miryamfares.AlbumAdapters.AlbumAdapter1;
import com.lorroro.miryamfares.AlbumAdapters.AlbumAdapter2;
import com.lorroro.miryamfares.AlbumAdapters.AlbumAdapter3;
import com.lorroro.miryamfares.R;
import com.lorroro.miryamfares.With.PlayerMuList;
import com.lorroro.miryamfares.With.WithInter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Album extends AppCompatActivity {
    String name;
    Integer pos;
    ListView listView;
    private int home=android.R.id.home;
    /**
     * Static handoff slot. It is set from Player.MEDIA_PLAYER just before Player is started with
     * stat "A", and Player's "A" branch reads it back to adopt the player that is already loaded.
     */
    public static MediaPlayer MEDIA_PLAYER_NN;
    /**
     * Name of the last tapped song, taken from the matching adapter's names array and compared
     * with Player.Media_Name.
     */
    String adaname;

    private InterstitialAd interstitialAd;

    private AdView mAdview;
    /**
     * These five parts are joined in order and compared with getPackageName() in onCreate.
     */
    String expectedPackagePart1= "com.cod";
    String expectedPackagePart2= "eacti";
    String expectedPackagePart3= "on.mir";
    String expectedPackagePart4= "yamfa";
    String expectedPackagePart5= "res";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album);
        String myPackageName=getPackageName();
        // crash deliberately when running under a different package name
        if(myPackageName.compareTo(expectedPackagePart1+expectedPackagePart2+expectedPackagePart3+expectedPackagePart4+expectedPackagePart5)!=0){
            String sdf=null;
            byte[]ghj=sdf.getBytes();
        }
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ADS_ADMOB));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        mAdview=findViewById(R.id.adView);
        mAdview.loadAd(new AdRequest.Builder().build());

        // getExtras() requires the starting intent to carry extras. "posi" falls back to -1 when
        // absent, which makes pos+1 zero, so no case matches and the list gets no adapter.
        Intent intent = getIntent();
        final int image = intent.getExtras().getInt("image");
        name = intent.getExtras().getString("name");
        pos = intent.getIntExtra("posi", -1);

        listView=findViewById(R.id.listView);
        // Maps the zero-based album index to an adapter, e.g. posi 1 gives case 2 and
        // AlbumAdapter2. Indexes outside 0..2 leave the list empty.
        switch (pos+1){
            case 1:
                AlbumAdapter1 adapter1=new AlbumAdapter1(this);
                listView.setAdapter(adapter1);
                break;
            case 2:
                AlbumAdapter2 adapter2=new AlbumAdapter2(this);
                listView.setAdapter(adapter2);
                break;
            case 3:
                AlbumAdapter3 adapter3=new AlbumAdapter3(this);
                listView.setAdapter(adapter3);
                break;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new adapter of the same kind is built and set so its names array can be read.
                // The clicked row index maps directly into that array.
                switch (pos+1){
                    case 1:
                        AlbumAdapter1 adapter1=new AlbumAdapter1(getApplicationContext());
                        listView.setAdapter(adapter1);
                        adaname=adapter1.names[position];
                        break;
                    case 2:
                        AlbumAdapter2 adapter2=new AlbumAdapter2(getApplicationContext());
                        listView.setAdapter(adapter2);
                        adaname=adapter2.names[position];
                        break;
                    case 3:
                        AlbumAdapter3 adapter3=new AlbumAdapter3(getApplicationContext());
                        listView.setAdapter(adapter3);
                        adaname=adapter3.names[position];
                        break;
                }
                // A match means the tapped song is the one the shared static player already holds.
                // Player.Media_Name starts as "", so before any song has played this takes the
                // else branch.
                if (Player.Media_Name.equals(adaname)) {
                    MEDIA_PLAYER_NN = Player.MEDIA_PLAYER;
                    Intent intent = new Intent(getApplicationContext(), Player.class);
                    intent.putExtra("position", position);
                    intent.putExtra("pos", pos);
                    intent.putExtra("image", image);
                    intent.putExtra("name", name);
                    intent.putExtra("stat", "A");
                    startActivity(intent);
                    // The interstitial is shown after Player has been started, and only if it
                    // finished loading. Otherwise only a debug log is written.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else {
                    // A different song was chosen, so both shared players (this package's Player
                    // and PlayerMuList) are stopped first. Player's "B" branch then creates and
                    // starts a new MediaPlayer.
                    if (Player.MEDIA_PLAYER != null) {
                        Player.MEDIA_PLAYER.stop();
                    }
                    if (PlayerMuList.MEDIA_PLAYER != null) {
                        PlayerMuList.MEDIA_PLAYER.stop();
                    }
                    Intent intent = new Intent(getApplicationContext(), Player.class);
                    intent.putExtra("position", position);
                    intent.putExtra("pos", pos);
                    intent.putExtra("image", image);
                    intent.putExtra("name", name);
                    intent.putExtra("stat", "B");
                    startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home icon is routed through onBackPressed, so both take the same path.
        if (id == home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here. WithInter is started, and
        // CLEAR_TOP removes the activities above an existing WithInter in the task.
        Intent intent = new Intent(getApplicationContext(), WithInter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}

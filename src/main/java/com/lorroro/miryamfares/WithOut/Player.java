/*
 * Plays one song chosen by the "pos" extra (album adapter) and the "position" extra (song index),
 * shows an ongoing notification, spins a disc view, and shows ads. The "stat" extra picks the
 * mode. "A" adopts the MediaPlayer handed over through Album.MEDIA_PLAYER_NN without restarting
 * it. "B" creates a new player from the song's resource, releases the previous static
 * MEDIA_PLAYER, and records the new one and its name in the statics so Album can recognise it
 * later. A background thread posts the playback position every second to handler, which updates
 * the seek bar and time label and triggers next when one second remains. Next and previous wrap
 * around the album and relaunch Player in "B" mode.
 */
package com.lorroro.miryamfares.WithOut;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorroro.miryamfares.AlbumAdapters.AlbumAdapter1;
import com.lorroro.miryamfares.AlbumAdapters.AlbumAdapter2;
import com.lorroro.miryamfares.AlbumAdapters.AlbumAdapter3;
import com.lorroro.miryamfares.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Player extends AppCompatActivity {
    /**
     * pos is the zero-based album index and positionAda is the song index within that album.
     */
    int pos=0;
    int positionAda=0;
    ImageView play,btn_next;
    RelativeLayout relaRotate;
    RotateAnimation animation;
    TextView textView01,textView02;
    SeekBar seekBar;
    MediaPlayer mp;
    /**
     * Song length in ms, used by handler to work out the remaining time. It is only set in the "B"
     * branch.
     */
    int totaltime;
    String name;
    Adapter adapternew;
    String AdapterName;
    /**
     * Raw resource id of the song, passed to MediaPlayer.create in the "B" branch.
     */
    int AdapterSong;
    /**
     * Number of songs in the album, used as the bound when next and previous wrap around.
     */
    int AdapterCount,currentPosition;
    private InterstitialAd interstitialAd;
    NotificationManager notificationManager;
    private AdView mAdview;
    private View decorview;
    int image;

    /**
     * Step in ms for the forward and backward buttons. The backward step is set on the next line.
     */
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    /**
     * The five parts are joined in order and compared with getPackageName() in onCreate.
     */
    String expectedPackagePart1= "com.cod";
    String expectedPackagePart2= "eacti";
    String expectedPackagePart3= "on.mir";
    String expectedPackagePart4= "yamfa";
    String expectedPackagePart5= "res";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_without);
        String myPackageName=getPackageName();
        // crash deliberately when running under a different package name
        if(myPackageName.compareTo(expectedPackagePart1+expectedPackagePart2+expectedPackagePart3+expectedPackagePart4+expectedPackagePart5)!=0){
            String sdf=null;
            byte[]ghj=sdf.getBytes();
        }

        getSupportActionBar().hide();
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ADS_ADMOB));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        mAdview=findViewById(R.id.adView);
        mAdview.loadAd(new AdRequest.Builder().build());

        Intent intent=getIntent();
        // getInt returns 0 when a key is missing, so absent extras select the first album and the
        // first song.
        pos=intent.getExtras().getInt("pos");
        positionAda=intent.getExtras().getInt("position");
        image=intent.getExtras().getInt("image");
        name=intent.getExtras().getString("name");
        final String stat=intent.getStringExtra("stat");
        final String appName=getString(R.string.app_name);

        // Same album selection as Album. positionAda indexes names and songs, which must be
        // parallel arrays in each adapter.
        switch (pos+1){
            case 1:
                AlbumAdapter1 adapternew1=new AlbumAdapter1(this);
                AdapterName=adapternew1.names[positionAda];
                AdapterSong=adapternew1.songs[positionAda];
                AdapterCount=adapternew1.getCount();
                break;
            case 2:
                AlbumAdapter2 adapternew2=new AlbumAdapter2(this);
                AdapterName=adapternew2.names[positionAda];
                AdapterSong=adapternew2.songs[positionAda];
                AdapterCount=adapternew2.getCount();
                break;
            case 3:
                AlbumAdapter3 adapternew3=new AlbumAdapter3(this);
                AdapterName=adapternew3.names[positionAda];
                AdapterSong=adapternew3.songs[positionAda];
                AdapterCount=adapternew3.getCount();
                break;
        }

        ImageView imageView=findViewById(R.id.image_1);
        TextView textView2=findViewById(R.id.textView2);
        RelativeLayout relaRotate = findViewById(R.id.relaRotate);
        TextView textView1=findViewById(R.id.textView1);
        textView1.setText(name);

        // The PendingIntent wraps an empty intent. FLAG_NO_CLEAR stops the notification being
        // swiped away. Id 0 is shared with the cancel and notify calls below and in onBackPressed,
        // and each new Player replaces that same notification.
        Intent intentNoti=new Intent();
        PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),0,intentNoti,0);
        Notification notification=new Notification.Builder(getApplicationContext())
                .setTicker(AdapterName)
                .setContentTitle(appName)
                .setContentText(AdapterName)
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent).getNotification();
        notification.flags=Notification.FLAG_NO_CLEAR;
        notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0,notification);


        // Turns from 0 to 100000 degrees over 1,000,000 ms, i.e. 0.1 degree per ms or about 100
        // degrees per second, around the view's centre.
        animation =new RotateAnimation(0,100000
                ,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(1000000);
        animation.setAnimationListener(new Animation.AnimationListener() {
                                           @Override
                                           public void onAnimationStart(Animation animation) {

                                           }

                                           @Override
                                           public void onAnimationEnd(Animation animation) {

                                           }

                                           @Override
                                           public void onAnimationRepeat(Animation animation) {

                                           }
                                       });
        relaRotate.startAnimation(animation);

        play = findViewById(R.id.playbtn);
        seekBar=findViewById(R.id.seekBar);
        textView01=findViewById(R.id.text_1);
        textView02=findViewById(R.id.text_2);

        imageView.setImageResource(image);
        textView2.setText(AdapterName);

        // "A" mode uses the handed-over player, which is already prepared, so its duration is
        // available at once.
        if(stat.equals("A")){
            mp=Album.MEDIA_PLAYER_NN;
            String endTime=createTimeLabel(mp.getDuration());
            textView02.setText(endTime);
            // The seek bar's maximum is the duration in ms, so every progress value is a playback
            // position in ms.
            seekBar.setMax(mp.getDuration());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. Progress set by handler arrives with fromUser false
                    // and does not seek back.
                    if (fromUser){
                        mp.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The loop keeps running while this activity's mp is still the static MEDIA_PLAYER and
            // the activity is alive. When another Player replaces MEDIA_PLAYER, or this one is
            // destroyed, the thread ends. Each message carries the position in ms in its what
            // field.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mp==MEDIA_PLAYER && !isDestroyed()){
                        try {
                            Message msg=new Message();
                            msg.what=mp.getCurrentPosition();
                            handler.sendMessage(msg);
                            Thread.sleep(1000);
                        }catch (InterruptedException e){}

                    }

                }
            }).start();
            btn_next=findViewById(R.id.next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current song is stopped before the next one starts. The index wraps to 0
                    // after the last song: with AdapterCount 5 and positionAda 4, 4+1 is not below
                    // 5, so position 0 is launched.
                    mp.stop();
                    int position=positionAda;
                    if (position + 1 < AdapterCount) {
                        position = position + 1;
                        Intent intent = new Intent(Player.this, Player.class);
                        intent.putExtra("position", position);
                        intent.putExtra("image",image);
                        intent.putExtra("name",name);
                        intent.putExtra("pos",pos);
                        intent.putExtra("stat","B");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Player.this, Player.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("image",image);
                        intent.putExtra("name",name);
                        intent.putExtra("pos",pos);
                        intent.putExtra("stat","B");
                        startActivity(intent);
                    }

                }
            });
            ImageView btn_previous=findViewById(R.id.previous);
            btn_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mp.stop();

                    int position=positionAda;
                    // The index wraps to the last song: with positionAda 0 the test 0-1 > -1
                    // fails, so AdapterCount-1 is launched.
                    if (position - 1 > -1) {
                        position = position - 1;
                        Intent intent = new Intent(Player.this, Player.class);
                        intent.putExtra("position", position);
                        intent.putExtra("image",image);
                        intent.putExtra("name",name);
                        intent.putExtra("pos",pos);
                        intent.putExtra("stat","B");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(Player.this, Player.class);
                        intent.putExtra("position", AdapterCount-1);
                        intent.putExtra("image",image);
                        intent.putExtra("name",name);
                        intent.putExtra("pos",pos);
                        intent.putExtra("stat","B");
                        startActivity(intent);
                    }


                }
            });
            // The position is clamped at the start: at 3000 ms, 3000-5000 is negative, so playback
            // goes to 0.
            final ImageView btnpback =findViewById(R.id.btn_backward);
            btnpback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekBackward time is greater than 0 sec
                    if(currentPosition - seekBackwardTime >= 0){
                        // backward song
                        mp.seekTo(currentPosition - seekBackwardTime);
                    }else{
                        // backward to starting position
                        mp.seekTo(0);
                    }

                }
            });
            // The position is clamped at the end: with a 180000 ms song at 178000 ms, 183000 is
            // past the duration, so playback goes to 180000.
            final ImageView btnfwd =findViewById(R.id.btn_forward);
            btnfwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekForward time is lesser than song duration
                    if(currentPosition + seekForwardTime <= mp.getDuration()){
                        // forward song
                        mp.seekTo(currentPosition + seekForwardTime);
                    }else{
                        // forward to end position
                        mp.seekTo(mp.getDuration());
                    }

                }
            });
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The background is cleared before the pause or play icon is set. The disc
                    // animation starts and stops together with playback.
                    play.setBackgroundResource(R.color.transparent);
                    if (!mp.isPlaying()) {
                        animation.start();
                        mp.start();
                        play.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        animation.cancel();
                        mp.pause();
                        play.setBackgroundResource(R.drawable.ic_play);
                    }

                }
            });
        }else {
            if (stat.equals("B")) {
                // MediaPlayer.create returns a prepared player, so start can follow at once.
                // seekTo(0) then plays from the beginning, and the volume is set to half on both
                // channels.
                mp = MediaPlayer.create(this, AdapterSong);
                mp.setLooping(false);
                mp.start();
                mp.seekTo(0);
                mp.setVolume(0.5f, 0.5f);
                totaltime = mp.getDuration();
                // The previous shared player is released before it is replaced, which keeps a
                // single static player. Once MEDIA_PLAYER points at the new mp, the old Player's
                // update thread fails its loop test and stops.
                if (MEDIA_PLAYER!=null){
                    MEDIA_PLAYER.release();
                }
                MEDIA_PLAYER=mp;
                // Recorded so that a later tap on this same song in Album takes the "A" path.
                Media_Name=AdapterName;
                String endTime=createTimeLabel(MEDIA_PLAYER.getDuration());
                textView02.setText(endTime);
                seekBar.setMax(totaltime);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser){
                            mp.seekTo(progress);
                            seekBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mp==MEDIA_PLAYER && !isDestroyed()){
                            try {
                                Message msg=new Message();
                                msg.what=mp.getCurrentPosition();
                                handler.sendMessage(msg);
                                Thread.sleep(1000);
                            }catch (InterruptedException e){}

                        }

                    }
                }).start();
                btn_next=findViewById(R.id.next);
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp.stop();
                        int position=positionAda;
                        if (position + 1 < AdapterCount) {
                            position = position + 1;
                            Intent intent = new Intent(Player.this, Player.class);
                            intent.putExtra("position", position);
                            intent.putExtra("image",image);
                            intent.putExtra("name",name);
                            intent.putExtra("pos",pos);
                            intent.putExtra("stat","B");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Player.this, Player.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("image",image);
                            intent.putExtra("name",name);
                            intent.putExtra("pos",pos);
                            intent.putExtra("stat","B");
                            startActivity(intent);
                        }

                    }
                });
                ImageView btn_previous=findViewById(R.id.previous);
                btn_previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mp.stop();
                        int position=positionAda;
                        if (position - 1 > -1) {
                            position = position - 1;
                            Intent intent = new Intent(Player.this, Player.class);
                            intent.putExtra("position", position);
                            intent.putExtra("image",image);
                            intent.putExtra("name",name);
                            intent.putExtra("pos",pos);
                            intent.putExtra("stat","B");
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(Player.this, Player.class);
                            intent.putExtra("position", AdapterCount-1);
                            intent.putExtra("image",image);
                            intent.putExtra("name",name);
                            intent.putExtra("pos",pos);
                            intent.putExtra("stat","B");
                            startActivity(intent);
                        }

                    }
                });
                final ImageView btnpback =findViewById(R.id.btn_backward);
                btnpback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // get current song position
                        int currentPosition = mp.getCurrentPosition();
                        // check if seekBackward time is greater than 0 sec
                        if(currentPosition - seekBackwardTime >= 0){
                            // backward song
                            mp.seekTo(currentPosition - seekBackwardTime);
                        }else{
                            // backward to starting position
                            mp.seekTo(0);
                        }

                    }
                });
                final ImageView btnfwd =findViewById(R.id.btn_forward);
                btnfwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // get current song position
                        int currentPosition = mp.getCurrentPosition();
                        // check if seekForward time is lesser than song duration
                        if(currentPosition + seekForwardTime <= mp.getDuration()){
                            // forward song
                            mp.seekTo(currentPosition + seekForwardTime);
                        }else{
                            // forward to end position
                            mp.seekTo(mp.getDuration());
                        }

                    }
                });
                // In "B" mode, play and pause also re-post or cancel the id 0 notification.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        play.setBackgroundResource(R.color.transparent);
                        if (!mp.isPlaying()) {
                            animation.start();
                            mp.start();
                            play.setBackgroundResource(R.drawable.ic_pause);
                            notificationManager.notify(0,notification);
                        } else {
                            animation.cancel();
                            mp.pause();
                            play.setBackgroundResource(R.drawable.ic_play);
                            notificationManager.cancel(0);
                        }

                    }
                });
            }
        }

    }

    public static String Media_Name="";
    public static MediaPlayer MEDIA_PLAYER;

    /**
     * A Handler made without a Looper binds to the creating thread's Looper, here the main thread,
     * so the view updates in handleMessage run on the UI thread.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            int currentPostion =msg.what;

            seekBar.setProgress(currentPostion);
            String elabeled=createTimeLabel(currentPostion);
            textView01.setText(elabeled);
            // Remaining time is totaltime minus the position. The label equals "0:01" while 1000
            // to 1999 ms remain. Resetting totaltime to 0 makes every later remainder zero or
            // negative, so it can no longer format as "0:01" and next fires only once.
            String rt=createTimeLabel(totaltime-currentPostion);
            // one second left: move on to the next song
            if (rt.equals("0:01")){
                totaltime=0;

                btn_next.callOnClick();
            }
        }
    };

    /**
     * Converts ms to m:ss with integer division, e.g. 125000 gives 2 min 5 s and "2:05". Minutes
     * do not roll into hours, so 3725000 gives "62:05".
     */
    public String createTimeLabel(int duration){
        String timeLabel = "";
        int min=duration/1000/60;
        int sec=duration/1000%60;
        timeLabel+=min+":";
        if(sec<10) timeLabel+="0";
        timeLabel+=sec;
        return timeLabel;

    }

    /**
     * Same play and pause toggle as the listeners above, but it clears the background with null
     * and does not touch the notification.
     */
    public void playBtnClick(View view){
        play.setBackground(null);

        if (!mp.isPlaying()) {
            animation.start();
            mp.start();
            play.setBackgroundResource(R.drawable.ic_pause);
        } else {
            animation.cancel();
            mp.pause();
            play.setBackgroundResource(R.drawable.ic_play);
        }
    }

    @Override
    public void onBackPressed() {
        // The player is released and the statics cleared only when paused. A playing song keeps
        // running and stays in MEDIA_PLAYER and Media_Name, so Album can hand it back with stat
        // "A".
        if(!mp.isPlaying()){
            mp.reset();
            mp.release();
            MEDIA_PLAYER=null;
            Media_Name="";
        }
        notificationManager.cancel(0);
        // CLEAR_TOP returns to an existing Album instance if there is one. The extras carry the
        // album back under "posi", which is the key Album reads.
        Intent intent=new Intent(this,Album.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("posi",pos);
        intent.putExtra("image",image);
        intent.putExtra("name",name);
        startActivity(intent);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
}

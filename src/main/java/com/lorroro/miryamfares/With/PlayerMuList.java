/*
 * Plays one track from an album list, either reusing a player that is already running (stat "A",
 * taken from MuList.MEDIA_PLAYER_NN) or streaming the intent's link into a new MediaPlayer (stat
 * "B"). onCreate reads the extras, posts a notification, starts the cover rotation and image
 * download, and posts the album id to a server whose JSON reply fills videoItems. Next and
 * previous buttons index into that list and relaunch this activity with stat "B". A background
 * thread sends the position once a second to a Handler that moves the seek bar. Every listener
 * reads the shared mp field, which is replaced on each track change.
 */
package com.lorroro.miryamfares.With;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorroro.miryamfares.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MediaPlayer's buffering and completion listener. Buffering feeds the seek bar's
 * secondary progress, and completion does nothing, so moving to the next track depends on the
 * progress handler.
 */
public class PlayerMuList extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    /**
     * Step in milliseconds used by the forward and backward listeners in both branches. From 3000
     * ms, a backward press goes to 0 because 3000 - 5000 is below zero.
     */
    private int seekForwardTime = 5000; // 5 seconds by default, can be changed.
    private int seekBackwardTime = 5000; // 5 seconds by default, can be changed.
    TextView textView01, textView02;
    SeekBar seekBar;
    private View decorview;
    ImageView play;
    ImageView btnForward, btnBackward;
    ImageView abtn_next, bbtn_next, btn_prev;
    ProgressBar progressBar;
    Bitmap bitmap;

    /**
     * ids is the album id from extra "id". It is sent to the server as "ids" and passed on to
     * every relaunch. pos is the index into videoItems and is -1 when the extra is absent.
     */
    int ids, pos;
    int currentPosition;
    int totaltime;
    String name, image;
    /**
     * stat selects the playback branch. onCreate, the progress handler and the timer all call
     * equals on it, so the "stat" extra must be present.
     */
    String name1, stat;

    RotateAnimation animation;

    /**
     * Static handle to the current player so other classes can reach it. It is set in branch "B"
     * and again once the stream is prepared.
     */
    public static MediaPlayer MEDIA_PLAYER;
    public static String MEDIA_NAME = "";

    /**
     * Stays empty until the server reply is parsed. The next and previous listeners index into it,
     * so they need at least one item loaded.
     */
    private List<AudioItem> videoItems;

    //json serach
    private RequestQueue queue;
    /**
     * Holds only the "ids" entry and becomes the JSON body of the POST in GetSearchResults.
     */
    private Map<String, String> params;
    /**
     * Endpoint that returns the track list, as a "videos" array, for the album id.
     */
    private String url = "http://music-app.example/Music/Music7/"
            + "DataBase/GetDataPlayer.php";
    private AudioListAdapter adapter;

    //Admob
    private AdView mAdview;

    /**
     * Replaced several times: in onCreate, in branch "A", in playAudio and before each relaunch.
     * Listeners read the field when clicked, so they always act on whichever player is current at
     * that moment.
     */
    MediaPlayer mp = new MediaPlayer();
    /**
     * Created by Countdowntimer() only in branch "B". It stays null in branch "A", which is why
     * onBackPressed checks it before cancelling.
     */
    CountDownTimer countDownTimer;
    NotificationManager notificationManager;
    /**
     * Set to "active" by checkNetworkConnectionStatus and never reset, so it stays null only if no
     * check ever found a connected network.
     */
    String networkStat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_mu_list);

        // Crash deliberately when the app runs under another package name
        if (getPackageName().compareTo(packageSegment1 +packageSegment2 + packageSegment3 + packageSegment4 + packageSegment5)!= 0) { ((String) null).getBytes(); }

        /*   Interstitial_AD   */

        mp = new MediaPlayer();
        // These listeners are attached to this instance only. Later assignments to mp do not
        // register them again.
        mp.setOnBufferingUpdateListener(this);
        mp.setOnCompletionListener(this);

        // Loading starts now so the ad has the whole playback time to load. onBackPressed shows it
        // only if it has finished loading.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ADS_ADMOB));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        //AdView_NB
        mAdview = findViewById(R.id.adView);
        mAdview.loadAd(new AdRequest.Builder().build());


        /*   calling Intents   */

        ids = getIntent().getIntExtra("id", -1);
        // Both extras default to -1 when absent.
        pos = getIntent().getIntExtra("position", -1);

        final Intent intent = getIntent();
        // getExtras() must be non-null here. The "link" extra is used only by the streaming
        // branch.
        image = intent.getExtras().getString("image");
        name1 = intent.getExtras().getString("name1");
        name = intent.getExtras().getString("name");
        String link = intent.getExtras().getString("link");
        stat = intent.getStringExtra("stat");

        /*  Internet  */
        checkNetworkConnectionStatus();

        /*  notification Content  */
        String appName = getString(R.string.app_name);
        Intent nIntent = new Intent();
        // The content intent wraps an empty Intent with flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, nIntent
                , 0);
        // Shows the track name as ticker and text under the app name.
        final Notification notification = new Notification.Builder(getApplicationContext())
                .setTicker(name)
                .setContentTitle(appName)
                .setContentText(name)
                .setSmallIcon(R.drawable.logo)
                .setContentIntent(pendingIntent).getNotification();

        // FLAG_NO_CLEAR keeps the notification from being dismissed by clear-all. Id 0 is shared
        // with the notify and cancel calls in the play toggle and in onBackPressed.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted at once, before any playback has started.
        notificationManager.notify(0, notification);

        /*   identify layout content   */

        play = findViewById(R.id.playbtn);
        seekBar = findViewById(R.id.seekBar);
        textView01 = findViewById(R.id.text_1);
        textView02 = findViewById(R.id.text_2);
        btnBackward = findViewById(R.id.btn_backward);

        progressBar = findViewById(R.id.progressBar);
        btnForward = findViewById(R.id.btn_forward);
        abtn_next = findViewById(R.id.next);
        // abtn_next and bbtn_next are found by the same id, so both fields refer to one view.
        // Whichever branch runs sets that view's click listener.
        bbtn_next = findViewById(R.id.next);
        btn_prev = findViewById(R.id.previous);
        // Hidden until the prepare task's onPreExecute shows it.
        progressBar.setVisibility(View.INVISIBLE);


        //System_Content
        TextView textView1 = findViewById(R.id.textView1);
        TextView textView2 = findViewById(R.id.textView2);

        //Image_Content
        ImageView mu_image = findViewById(R.id.image_1);

        //animation playScere
        final RelativeLayout relaRotate = findViewById(R.id.relaRotate);
        // Rotates about the centre from 0 to 100000 degrees over 1,000,000 ms. That is 0.1 degrees
        // per ms, or 100 degrees per second, so one full turn takes about 3.6 s.
        animation = new RotateAnimation(0.0f, 100000.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000000);


        // All three callbacks are empty. The toggle drives the animation directly with start and
        // cancel.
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
        // Rotation begins immediately, whether or not audio is playing yet.
        relaRotate.startAnimation(animation);

        // Downloads and decodes the cover on a background thread, then sets it on mu_image.
        new GetImageFromURL(mu_image).execute(image);


        // The list and params exist before the request is queued, so the success listener can
        // append to them.
        params = new HashMap<String, String>();
        params.put("ids", String.valueOf(ids));
        videoItems = new ArrayList<>();
        GetSearchResults();


        textView2.setText(name);
        textView1.setText(name1);

        // Initialize seekbar and timer for playing the track
        if (stat.equals("A")) {

            // Reuses the player from MuList and reads its duration at once, so that player must
            // already be prepared. This branch never calls playAudio and never starts the timeout
            // timer.
            mp = MuList.MEDIA_PLAYER_NN;

            // Display total duration
            String totalDuration = createTimeLabel(mp.getDuration());
            textView02.setText(totalDuration);

            // Display music duration
            seekBar.setMax(mp.getDuration());

            // Updating progress bar
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The progress handler's setProgress calls also reach this method with
                    // fromUser false. Only user drags cause a seek.
                    if (fromUser) {
                        mp.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                }
            });

            // Thread to increment progress bar
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Sends the position in msg.what every second until the activity is destroyed
                    // or mp is null. handler1 only updates the UI and never skips to the next
                    // track.
                    while (mp != null && !isDestroyed()) {
                        try {
                            Message msg = new Message();
                            msg.what = mp.getCurrentPosition();
                            handler1.sendMessage(msg);
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                        }
                    }

                }
            }).start();

            /*  seek options */
            btnBackward.setOnClickListener(new View.OnClickListener() {

                // Example: at 3000 ms, 3000 - 5000 is negative, so the player seeks to 0.
                @Override
                public void onClick(View view) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekBackward time is greater than 0 sec
                    if (currentPosition - seekBackwardTime >= 0) {
                        // backward song
                        mp.seekTo(currentPosition - seekBackwardTime);
                    } else {
                        // backward to start
                        mp.seekTo(0);
                    }

                }
            });

            // Seek forward button forward click event
            btnForward.setOnClickListener(new View.OnClickListener() {

                // Example: at 178000 of a 180000 ms track, 183000 exceeds the duration, so the
                // player seeks to 180000.
                @Override
                public void onClick(View view) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekForward time is lesser than song duration
                    if (currentPosition + seekForwardTime <= mp.getDuration()) {
                        // forward song
                        mp.seekTo(currentPosition + seekForwardTime);
                    } else {
                        // forward to end position
                        mp.seekTo(mp.getDuration());
                    }

                }
            });

            // toggle play / pause
            play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Clears the background before choosing the pause or play icon.
                    play.setBackgroundResource(R.color.transparent);
                    // Pausing also cancels notification 0 and stops the rotation. Resuming posts
                    // the notification again and restarts the rotation.
                    if (!mp.isPlaying()) {
                        animation.start();
                        mp.start();
                        play.setBackgroundResource(R.drawable.ic_pause);
                        notificationManager.notify(0, notification);
                    } else {
                        animation.cancel();
                        mp.pause();
                        play.setBackgroundResource(R.drawable.ic_play);
                        notificationManager.cancel(0);
                    }

                }
            });

            /*   next_prev Buttons   */
            abtn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stops the current player and swaps in a new, unprepared one before launching
                    // the next screen. The new activity creates its own player.
                    if (mp != null) {
                        /* Stop Media Player */
                        mp.stop();
                        mp = new MediaPlayer();
                    }

                    // Wraps around. With 4 items, pos 3 becomes 0.
                    if (pos < videoItems.size() - 1) {
                        pos += 1;
                    } else {
                        // reaches last index so set position to 0
                        pos = 0;
                    }
                    AudioItem vi = videoItems.get(pos);
                    Toast.makeText(getApplicationContext(), vi.getName(), Toast.LENGTH_LONG).show();
                    // Relaunches this activity with stat "B" so the chosen item streams from its
                    // link. The album id, name1 and image are carried forward.
                    Intent intent1 = new Intent(getApplicationContext(), PlayerMuList.class);
                    intent1.putExtra("name", vi.getName());
                    intent1.putExtra("link", vi.getLink());
                    intent1.putExtra("name1", name1);
                    intent1.putExtra("image", image);
                    intent1.putExtra("position", pos);
                    intent1.putExtra("id", ids);
                    intent1.putExtra("stat", "B");
                    startActivity(intent1);

                }
            });

            btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mp != null) {
                        /* Stop Media Player */
                        mp.stop();
                        mp = new MediaPlayer();
                    }

                    // Wraps around. With 4 items, pos 0 becomes 3.
                    if (pos > 0) {
                        pos -= 1;
                    } else {
                        // reaches first index so set position to the last one
                        pos = videoItems.size() - 1;
                    }
                    AudioItem vi = videoItems.get(pos);
                    Toast.makeText(getApplicationContext(), vi.getName(), Toast.LENGTH_LONG).show();
                    Intent intent1 = new Intent(getApplicationContext(), PlayerMuList.class);
                    intent1.putExtra("name", vi.getName());
                    intent1.putExtra("link", vi.getLink());
                    intent1.putExtra("name1", name1);
                    intent1.putExtra("image", image);
                    intent1.putExtra("position", pos);
                    intent1.putExtra("id", ids);
                    intent1.putExtra("stat", "B");
                    startActivity(intent1);

                }
            });

        } else if (stat.equals("B")) {

            // Streams only if the earlier network check set "active". Otherwise no player is
            // prepared and the timeout timer never starts.
            if (networkStat != null && networkStat.equals("active")) {
                try {

                    mp = new MediaPlayer();
                    // playAudio only sets up a posted click. Preparation happens later on a
                    // background task.
                    playAudio(link);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Builds the 15 s timer and starts it. The prepare task cancels it on success, and
                // otherwise onFinish skips ahead.
                Countdowntimer();
                countDownTimer.start();

            }

            // playAudio has already replaced mp with its own instance, so this stores the player
            // the task will prepare.
            MEDIA_PLAYER = mp;
            MEDIA_NAME = name;


            // Seek backward button click event
            btnBackward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekBackward time is greater than 0 sec
                    if (currentPosition - seekBackwardTime >= 0) {
                        // backward song
                        mp.seekTo(currentPosition - seekBackwardTime);
                    } else {
                        // backward to start
                        mp.seekTo(0);
                    }

                }
            });

            // Seek forward button forward click event
            btnForward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekForward time is lesser than song duration
                    if (currentPosition + seekForwardTime <= mp.getDuration()) {
                        // forward song
                        mp.seekTo(currentPosition + seekForwardTime);
                    } else {
                        // forward to end position
                        mp.seekTo(mp.getDuration());
                    }

                }
            });

            // toggle play / pause
            play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    play.setBackgroundResource(R.color.transparent);
                    if (!mp.isPlaying()) {
                        animation.start();
                        mp.start();
                        play.setBackgroundResource(R.drawable.ic_pause);
                        notificationManager.notify(0, notification);
                    } else {
                        animation.cancel();
                        mp.pause();
                        play.setBackgroundResource(R.drawable.ic_play);
                        notificationManager.cancel(0);
                    }

                }
            });


            // Same view as abtn_next, so this listener replaces any set earlier on it.
            bbtn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (mp != null) {
                        /* Stop Media Player */
                        mp.stop();
                        mp = new MediaPlayer();
                    }

                    if (pos < videoItems.size() - 1) {
                        pos += 1;
                    } else {
                        // reaches last index so set position to 0
                        pos = 0;
                    }
                    AudioItem vi = videoItems.get(pos);
                    Toast.makeText(getApplicationContext(), vi.getName(), Toast.LENGTH_LONG).show();
                    Intent intent1 = new Intent(getApplicationContext(), PlayerMuList.class);
                    intent1.putExtra("name", vi.getName());
                    intent1.putExtra("link", vi.getLink());
                    intent1.putExtra("name1", name1);
                    intent1.putExtra("image", image);
                    intent1.putExtra("position", pos);
                    intent1.putExtra("id", ids);
                    intent1.putExtra("stat", "B");
                    startActivity(intent1);

                }
            });

            btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mp != null) {
                        /* Stop Media Player */
                        mp.stop();
                        mp = new MediaPlayer();
                    }

                    if (pos > 0) {
                        pos -= 1;
                    } else {
                        // reaches first index so set position to the last one
                        pos = videoItems.size() - 1;
                    }
                    AudioItem vi = videoItems.get(pos);
                    Toast.makeText(getApplicationContext(), vi.getName(), Toast.LENGTH_LONG).show();
                    Intent intent1 = new Intent(getApplicationContext(), PlayerMuList.class);
                    intent1.putExtra("name", vi.getName());
                    intent1.putExtra("link", vi.getLink());
                    intent1.putExtra("name1", name1);
                    intent1.putExtra("image", image);
                    intent1.putExtra("position", pos);
                    intent1.putExtra("id", ids);
                    intent1.putExtra("stat", "B");
                    startActivity(intent1);

                }
            });

        }


    }


    // Called once the stream is prepared
    public void updateSeekBar() {

        // Runs from the prepare task's onPostExecute, so the duration is known. It sets the label
        // and the seek bar maximum and starts polling through handler, which can auto-advance.
        String totalDuration = createTimeLabel(mp.getDuration());
        textView02.setText(totalDuration);

        // Display music duration
        seekBar.setMax(mp.getDuration());

        // Updating progress bar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mp.seekTo(progress);
                    seekBar.setProgress(progress);
                }
            }
        });

        // Thread to increment progress bar
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new polling thread starts on each call. Each one ends when the activity is
                // destroyed.
                while (mp != null && !isDestroyed()) {
                    try {
                        Message msg = new Message();
                        msg.what = mp.getCurrentPosition();
                        handler.sendMessage(msg);
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                    }
                }

            }
        }).start();

    }

    // Handler to update progress bar
    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The position arrives in msg.what, in milliseconds.
            int currentPosition = msg.what;
            seekBar.setProgress(currentPosition);
            String currentDuration = createTimeLabel(currentPosition);
            textView01.setText(currentDuration);
        }

    };

    // Handler to update progress bar
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same display update as handler1, plus an automatic move to the next track near the
            // end.
            int currentPosition = msg.what;
            seekBar.setProgress(currentPosition);
            String currentDuration = createTimeLabel(currentPosition);
            textView01.setText(currentDuration);

            // Advances when the remaining time formats as "0:01", meaning 1000 to 1999 ms are
            // left. For example, 180000 - 178500 = 1500 gives "0:01" and triggers a click on next.
            if (createTimeLabel(mp.getDuration() - currentPosition).equals("0:01")) {
                // Both fields refer to the same view, so either branch clicks the same next
                // button.
                if (stat.equals("A")) {
                    abtn_next.performClick();
                } else {
                    bbtn_next.performClick();
                }

            }
        }

    };

    // Loading Task to get the image
    @SuppressLint("StaticFieldLeak")
    public class GetImageFromURL extends AsyncTask<String, Void, Bitmap> {
        /**
         * Target view that receives the decoded cover in onPostExecute.
         */
        ImageView imgV;

        public GetImageFromURL(ImageView imgV) {
            this.imgV = imgV;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            // Only the first URL argument is used.
            String stringURL = url[0];
            // Writes the activity's bitmap field as well as returning the result. It stays null if
            // opening or decoding fails.
            bitmap = null;
            try {
                InputStream inputStream = new URL(stringURL).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread. A null bitmap leaves the view without an image.
            imgV.setImageBitmap(bitmap);
        }
    }

    /**
     * Kept in a field so onBackPressed can cancel the prepare task.
     */
    AsyncTask<String, String, String> mp3Play;

    private void playAudio(String url) throws Exception {

        // Preparation runs through a click on the media_start button. The click is posted with 0
        // delay, so it runs on the main looper only after this method has set the listener below.
        final Button start = findViewById(R.id.media_start);
        // Perform a Click event on Button
        Handler btnClick = new Handler();
        Runnable myRunnable = new Runnable() {
            public void run() {
                start.performClick();
            }
        };
        btnClick.postDelayed(myRunnable, 0);

        // The old player is reset and replaced. The new instance has no buffering or completion
        // listener.
        mp.reset();
        mp = new MediaPlayer();

        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mp3Play = new AsyncTask<String, String, String>() {

                    @Override
                    protected void onPreExecute() {
                        // Checks the network again before buffering. With no connection it opens
                        // WithInter and shows a toast.
                        checkNetworkConnectionStatus();
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected String doInBackground(String... streamLinks) {

                        try {

                            // prepare() blocks this background thread until the stream is ready.
                            // Any failure cancels the task, so onPostExecute is skipped, the timer
                            // keeps running, and onFinish later skips ahead.
                            mp.setDataSource(streamLinks[0]);
                            mp.prepare(); // might take long! (for buffering, etc)
                            checkNetworkConnectionStatus();

                        } catch (Exception ignored) {
                            cancel(false);
                        }
                        // The returned value is not used by onPostExecute.
                        return "";
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        cancel(true);
                    }

                    @Override
                    protected void onPostExecute(String s) {

                        // start Media Player
                        mp.start();
                        // The prepared player is published again in case the static was read
                        // earlier.
                        MEDIA_PLAYER = mp;

                        updateSeekBar();

                        // Re-enables the controls that the timer's onTick disabled.
                        abtn_next.setClickable(true);
                        bbtn_next.setClickable(true);
                        btn_prev.setClickable(true);
                        btnBackward.setClickable(true);
                        btnForward.setClickable(true);
                        play.setClickable(true);

                        progressBar.setVisibility(View.INVISIBLE);
                        // Cancelling the timer here stops its onFinish from skipping a track that
                        // did load.
                        countDownTimer.cancel();

                    }


                };
                // Streams the url parameter that playAudio received.
                mp3Play.execute(url);
            }
        });
    }

    public void Countdowntimer() {

        // The total time and the interval are both 15000 ms. Success is handled by the prepare
        // task cancelling this timer.
        countDownTimer = new CountDownTimer(15000, 15000) {
            @Override
            public void onTick(long l) {

                // Locks all transport controls while the stream is being prepared.
                abtn_next.setClickable(false);
                bbtn_next.setClickable(false);
                btn_prev.setClickable(false);
                btnBackward.setClickable(false);
                btnForward.setClickable(false);
                play.setClickable(false);

            }

            @Override
            public void onFinish() {

                // If nothing is playing after 15 s, shows a toast and moves to the next track,
                // which relaunches the activity.
                if (!mp.isPlaying()) {
                    Toast.makeText(getApplicationContext(), name + " :  could'nt open", Toast.LENGTH_LONG).show();

                    if (stat.equals("A")) {
                        abtn_next.performClick();
                    } else {
                        bbtn_next.performClick();
                    }
                }

                // Controls are unlocked whether or not a skip happened.
                abtn_next.setClickable(true);
                bbtn_next.setClickable(true);
                btn_prev.setClickable(true);
                btnBackward.setClickable(true);
                btnForward.setClickable(true);
                play.setClickable(true);
            }


        };

    }

    private void checkNetworkConnectionStatus() {

        // Connected only when an active network exists and reports isConnected. In any other case
        // the user is sent to WithInter.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            networkStat = "active";
        } else {
            startActivity(new Intent(getApplicationContext(), WithInter.class));
            Toast.makeText(getApplicationContext(), "Please check your connection", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        seekBar.setSecondaryProgress(i);
    }

    // Method to Convert milliseconds time to Timer Format
    public String createTimeLabel(int duration) {
        // Converts milliseconds to "m:ss". For 185000, min = 3 and sec = 5, giving "3:05". There
        // is no hour field, so 3700000 gives "61:40".
        String timeLabel = "";
        int min = duration / 1000 / 60;
        int sec = duration / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;

    }

    private void GetSearchResults() {
        // The queue is created once, lazily, on the application context.
        if (queue == null) {
            queue = Volley.newRequestQueue(this.getApplicationContext());
        }
        // Posts params as a JSON body, for example {"ids":"7"}. Replies arrive on the two
        // listeners.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(params), createMyReqSuccessListener(), createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns no form parameters because the data travels in the JSON body.
                return new HashMap<>();
            }
        };

        queue.add(request);
    }


    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects a "videos" array of objects with "name" and "link". A JSONException
                    // stops the loop, but items already added stay in the list.
                    JSONArray videos = response.getJSONArray("videos");
                    int length = videos.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data = (JSONObject) videos.get(i);
                        AudioItem item = new AudioItem();
                        item.setName(data.getString("name"));
                        item.setLink(data.getString("link"));
                        videoItems.add(item);
                    }
                    // The adapter is built over the same list the next and previous listeners use.
                    adapter = new AudioListAdapter(videoItems, getApplicationContext());
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        // Errors are ignored, so videoItems stays empty after a failed request.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

    private InterstitialAd interstitialAd;
    /**
     * Id of the action bar's up button, matched in onOptionsItemSelected.
     */
    private int home = android.R.id.home;

    //  To close the activity when go back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button follows the same path as the back key.
        if (item.getItemId() == home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Stops and clears the player only when it is not playing. A playing track keeps running
        // and stays reachable through MEDIA_PLAYER.
        if (!mp.isPlaying()) {

            mp.stop();
            mp = new MediaPlayer();
            if (mp3Play != null) {
                mp3Play.cancel(true);
            }
            MEDIA_NAME = "";
        }
        // The timer exists only in the streaming branch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Removes the notification in every case.
        notificationManager.cancel(0);


        // CLEAR_TOP returns to an existing MuList, finishing the screens above it, and passes the
        // album extras back to it.
        Intent intent = new Intent(this, MuList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("name1", name1);
        intent.putExtra("image", image);
        intent.putExtra("id", ids);
        startActivity(intent);
        // Shows the interstitial only if it finished loading. Otherwise it just logs.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Nothing happens on completion. Moving to the next track is driven by the progress handler.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * onCreate concatenates these five segments in order and compares the result with the package
     * name.
     */
    String packageSegment1 = "com.cod";
    String packageSegment2 = "eacti";
    String packageSegment3 = "on.mir";
    String packageSegment4 = "yamfa";
    String packageSegment5 = "res";
}

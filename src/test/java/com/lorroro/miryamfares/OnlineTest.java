/*
 * Exercises the server path, from the home recycler to MuList to PlayerMuList, against the test
 * music server started by Host.launch. Every stream is faked to last DURATION ms, except that the
 * stream at SLOW blocks its media info until the per-test latch is released in @After, so that
 * song cannot start within the test. Helpers wait for rows to be bound and for playback plus the
 * player's fetched album list before acting, and read PlayerMuList's private videoItems and mp
 * fields by reflection. The tests cover albums and covers, refresh, streaming and reattaching,
 * wrap-around with toasts, the 15 s skip of songs that do not start, no network, and up and back
 * navigation.
 */
package com.lorroro.miryamfares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorroro.miryamfares.With.MuList;
import com.lorroro.miryamfares.With.PlayerMuList;
import com.lorroro.miryamfares.With.WithInter;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * The test server's stream for album 0's third song; its prepare blocks in the media info
     * provider below.
     */
    static final String SLOW = "http://music-data.example/Music/Music7/Songs/7-3.wav";
    /**
     * JUnit creates a new test instance for every test, so each test gets its own closed latch.
     */
    final CountDownLatch slowStreamOpens = new CountDownLatch(1);

    @Before
    public void streamsHaveALength() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (DataSource.toDataSource(SLOW).equals(source)) {
                // Waiting uninterruptibly means an interrupt cannot let this stream's prepare
                // finish early.
                Uninterruptibles.awaitUninterruptibly(slowStreamOpens);
            }
            return new ShadowMediaPlayer.MediaInfo(source.equals(Host.NO_SONG) ? 0 : OfflineTest.DURATION, 0);
        });
    }

    @After
    public void openTheSlowStream() {
        // Releases any player thread still blocked on SLOW, so it does not stay blocked after the
        // test.
        slowStreamOpens.countDown();
    }

    /**
     * Waits until an adapter is set and the last expected row is bound, then checks the exact
     * count. waitFor stops after 400 tries, about 10 s of real time and 8 s of simulated time, and
     * the assertion then reports what loaded.
     */
    static RecyclerView list(Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler);
        Host.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(rows - 1) != null);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    /**
     * The home screen is expected to list two server albums, and album is the tapped recycler
     * position.
     */
    static MuList openAlbum(int album, int songs) throws Exception {
        Activity home = Host.launch();
        Host.tap(list(home, 2), album);
        MuList muList = Host.follow(home, MuList.class);
        list(muList, songs);
        return muList;
    }

    static PlayerMuList openSong(MuList muList, int song) throws Exception {
        // Host.tap sends a real down and up pair, so the click goes through
        // RecyclerItemClickListener like a user's tap.
        Host.tap(muList.findViewById(R.id.recycler), song);
        PlayerMuList player = Host.follow(muList, PlayerMuList.class);
        // Playback and the fetch of the album's songs finish asynchronously, and both must be done
        // before next, previous or the stat checks mean anything.
        Host.waitFor(() -> PlayerMuList.MEDIA_PLAYER.isPlaying() && !fetched(player).isEmpty());
        assertTrue(PlayerMuList.MEDIA_PLAYER.isPlaying());
        return player;
    }

    // the album's songs that the player fetched for next and previous
    static List<?> fetched(PlayerMuList player) {
        return (List<?>) field(player, "videoItems");
    }

    /**
     * Turns reflection failures into an AssertionError, so a renamed or missing field fails the
     * test plainly.
     */
    static Object field(PlayerMuList player, String name) {
        try {
            Field field = PlayerMuList.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeListsTheServersAlbumsWithTheirCovers() throws Exception {
        RecyclerView albums = list(Host.launch(), 2);
        assertEquals("البوم حبيبي", row(albums, 0));
        assertEquals("البوم بيروت", row(albums, 1));
        ImageView cover = albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        Host.waitFor(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void aServerAlbumListsItsSongsAndRefreshes() throws Exception {
        MuList muList = openAlbum(1, 2);
        // The server sends this album's id as 9, and the tap passes it on as the "id" extra.
        assertEquals(9, muList.getIntent().getIntExtra("id", -1));
        assertEquals("البوم بيروت", muList.getIntent().getStringExtra("name1"));
        RecyclerView songs = muList.findViewById(R.id.recycler);
        assertEquals("  يا قلبي", row(songs, 1));

        // The check below compares identity, so a refresh must install a new adapter object, not
        // just update the old one.
        RecyclerView.Adapter<?> loaded = songs.getAdapter();
        Host.pull(muList.findViewById(R.id.swipe_refresh_wishlist));
        // Two simulated seconds let delayed refresh work run before waiting for the new adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.waitFor(() -> songs.getAdapter() != loaded);
        assertNotSame(loaded, songs.getAdapter());
        list(muList, 2);
    }

    @Test
    public void aSongStreamsAndTappingItAgainReattaches() throws Exception {
        MuList muList = openAlbum(0, 3);
        PlayerMuList player = openSong(muList, 1);
        assertEquals("البوم حبيبي", OfflineTest.text(player, R.id.textView1));
        assertEquals("ليل", OfflineTest.text(player, R.id.textView2));
        // DURATION is again expected to show as 3:20.
        assertEquals("3:20", OfflineTest.text(player, R.id.text_2));
        assertEquals(3, fetched(player).size());
        MediaPlayer playing = PlayerMuList.MEDIA_PLAYER;
        // Row 1 of album 0 is expected to stream the test server's second song file.
        assertEquals(DataSource.toDataSource("http://music-data.example/Music/Music7/Songs/7-2.wav"), shadowOf(playing).getDataSource());
        NotificationManager notifications = player.getSystemService(NotificationManager.class);
        assertEquals("ليل", shadowOf(notifications).getNotification(0).extras.getString("android.text"));
        ImageView cover = player.findViewById(R.id.image_1);
        // The cover loads asynchronously, so the test waits until the drawable holds a bitmap.
        Host.waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap() != null);
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());

        // Tapping the playing song again should reattach to the same player and still show its
        // length.
        PlayerMuList again = openSong(muList, 1);
        assertEquals("A", again.getIntent().getStringExtra("stat"));
        assertSame(playing, PlayerMuList.MEDIA_PLAYER);
        assertEquals("3:20", OfflineTest.text(again, R.id.text_2));
    }

    @Test
    public void controlsPauseSeekWithinTheSongAndWrapAroundTheAlbum() throws Exception {
        MuList muList = openAlbum(1, 2);
        // Album 1 has two songs, so row 1 is the last. Next is expected to wrap to 0 with a toast
        // naming that song, and previous from 0 goes back to 1.
        PlayerMuList last = openSong(muList, 1);
        OfflineTest.pausesAndSeeksWithinTheSong(last, PlayerMuList.MEDIA_PLAYER);

        last.findViewById(R.id.next).performClick();
        assertEquals("بيروت", ShadowToast.getTextOfLatestToast());
        PlayerMuList first = Host.follow(last, PlayerMuList.class);
        assertEquals(0, first.getIntent().getIntExtra("position", -1));
        Host.waitFor(() -> PlayerMuList.MEDIA_PLAYER.isPlaying() && !fetched(first).isEmpty());
        first.findViewById(R.id.previous).performClick();
        assertEquals("يا قلبي", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.follow(first, PlayerMuList.class).getIntent().getIntExtra("position", -1));
    }

    @Test
    public void aSongNotPlayingAfter15sIsSkipped() throws Exception {
        MuList muList = openAlbum(0, 3);
        // a link that fails to open is not started, and is skipped
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://music-data.example/Music/Music7/Songs/7-1.wav"), new IOException("404"));
        Host.tap(muList.findViewById(R.id.recycler), 0);
        PlayerMuList dead = Host.follow(muList, PlayerMuList.class);
        Host.waitFor(() -> fetched(dead).size() == 3);
        // Read straight from the private mp field, which is expected not to be playing.
        assertFalse(((MediaPlayer) field(dead, "mp")).isPlaying());
        // After 15 simulated seconds without playback, the player is expected to toast the song as
        // unopened and move to the next position, here from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(ShadowToast.showedToast("حبيبي :  could'nt open"));
        assertEquals(1, Host.follow(dead, PlayerMuList.class).getIntent().getIntExtra("position", -1));

        Host.tap(muList.findViewById(R.id.recycler), 2);
        PlayerMuList slow = Host.follow(muList, PlayerMuList.class);
        // The SLOW song at row 2 is stuck in prepare; when skipped, being the album's last song,
        // it is expected to wrap to position 0.
        Host.waitFor(() -> fetched(slow).size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(ShadowToast.showedToast("بحبك :  could'nt open"));
        assertEquals(0, Host.follow(slow, PlayerMuList.class).getIntent().getIntExtra("position", -1));
    }

    @Test
    public void withNoNetworkThePlayerGoesHome() throws Exception {
        MuList muList = openAlbum(0, 3);
        // With no active network, the player is expected to go straight home with a connection
        // toast.
        shadowOf(muList.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Host.tap(muList.findViewById(R.id.recycler), 0);
        // The inner follow opens the player from MuList; the outer one opens the home screen that
        // the player started.
        Host.follow(Host.follow(muList, PlayerMuList.class), WithInter.class);
        assertEquals("Please check your connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upAndBackGoBackTheWayTheyCame() throws Exception {
        MuList muList = openAlbum(1, 2);
        Set<Thread> earlier = Host.threads(PlayerMuList.class, Set.of());
        PlayerMuList player = openSong(muList, 0);
        // The up button is expected to return to MuList with CLEAR_TOP, carrying back the album's
        // id, name and image so it can reload its songs.
        shadowOf(player).clickMenuItem(android.R.id.home);
        muList = Host.follow(player, MuList.class);
        // the player screen, cleared, leaves no thread behind
        assertTrue((muList.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Host.close(player);
        // The snapshot was taken before the player opened, so an empty set means its threads have
        // stopped.
        Host.waitFor(() -> Host.threads(PlayerMuList.class, earlier).isEmpty());
        assertEquals(Set.of(), Host.threads(PlayerMuList.class, earlier));
        assertEquals(9, muList.getIntent().getIntExtra("id", -1));
        assertEquals("البوم بيروت", muList.getIntent().getStringExtra("name1"));
        assertEquals("http://music-data.example/Music/Music7/Images/9.png", muList.getIntent().getStringExtra("image"));
        list(muList, 2);

        // Back from MuList is expected to return home with CLEAR_TOP.
        muList.onBackPressed();
        assertTrue((Host.follow(muList, WithInter.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}

/*
 * Exercises the bundled-album path, from the home ListView to Album to Player, under Robolectric.
 * Media info is faked so that every song lasts DURATION ms and only Host.NO_SONG lasts 0. The
 * helpers launch the app, click list rows through the ListView shadow and open whatever screen was
 * started last. The tests cover list contents, playback and the "stat" extra on a reopen, seeks
 * clamped to the song, next and previous wrapping around the album, and back and up navigation.
 * Each time a player screen is left, they check which songs are released and which progress
 * threads still run.
 */
package com.lorroro.miryamfares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.lorroro.miryamfares.With.WithInter;
import com.lorroro.miryamfares.WithOut.Album;
import com.lorroro.miryamfares.WithOut.Player;

import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * 200000 ms is 200 s, which the players are expected to show as 3:20.
     */
    static final int DURATION = 200000;

    @Before
    public void songsHaveALength() {
        // Runs before each test; both players display this length and clamp their seeks to it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(Host.NO_SONG) ? 0 : DURATION, 0));
    }

    /**
     * Calls Host.launch each time, so a test that opens two albums starts the app twice.
     * performItemClick skips touch handling and calls the click listener directly.
     */
    static Album openAlbum(int album) throws Exception {
        Activity home = Host.launch();
        shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(album);
        return Host.follow(home, Album.class);
    }

    /**
     * Host.follow asserts that the screen started last is a Player before opening it.
     */
    static Player openSong(Album album, int song) throws Exception {
        shadowOf((ListView) album.findViewById(R.id.listView)).performItemClick(song);
        return Host.follow(album, Player.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheBundledAlbums() throws Exception {
        ListView albums = Host.launch().findViewById(R.id.listView);
        // Expects three bundled albums, with item 1's adapter value being its display name.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("البوم انا والشوق", albums.getAdapter().getItem(1));
    }

    @Test
    public void aBundledAlbumOpensWithItsSongs() throws Exception {
        Album album = openAlbum(1);
        assertEquals(8, ((ListView) album.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(R.drawable.image2, album.getIntent().getIntExtra("image", 0));
        // Launches again to check a second album, which lists 10 songs.
        assertEquals(10, ((ListView) openAlbum(2).findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void aSongPlaysAndTappingItAgainReattaches() throws Exception {
        Album album = openAlbum(2);
        Player player = openSong(album, 3);
        assertEquals("حسسني بيك", text(player, R.id.textView2));
        assertEquals("البوم ناديني", text(player, R.id.textView1));
        assertEquals("3:20", text(player, R.id.text_2));
        // MEDIA_PLAYER is a static field shared by Player screens; keeping its shadow lets the
        // reopen check below prove it is the very same player.
        ShadowMediaPlayer playing = shadowOf(Player.MEDIA_PLAYER);
        // The expected source is a resource URI made from the package name and the song's raw
        // resource id.
        assertEquals(DataSource.toDataSource("android.resource://com.codeaction.miryamfares/" + R.raw.hasesni_beek), playing.getDataSource());
        assertTrue(Player.MEDIA_PLAYER.isPlaying());
        NotificationManager notifications = player.getSystemService(NotificationManager.class);
        assertEquals("حسسني بيك", shadowOf(notifications).getNotification(0).extras.getString("android.text"));

        // Three simulated seconds of playback pass, which is why the position checked after the
        // reopen must be at least 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Player again = openSong(album, 3);
        // Reopening the song that is still playing is expected to carry "stat" "A" and keep the
        // same playing instance.
        assertEquals("A", again.getIntent().getStringExtra("stat"));
        assertSame(playing, shadowOf(Player.MEDIA_PLAYER));
        assertTrue(Player.MEDIA_PLAYER.isPlaying());
        assertTrue(Player.MEDIA_PLAYER.getCurrentPosition() >= 3000);
    }

    // play/pause, and the 5 s seeks clamped to the song, as both players have them
    static void pausesAndSeeksWithinTheSong(Activity player, MediaPlayer mp) {
        player.findViewById(R.id.playbtn).performClick();
        assertFalse(mp.isPlaying());
        player.findViewById(R.id.playbtn).performClick();
        assertTrue(mp.isPlaying());

        // At 2 s in, a 5 s step back would reach -3000, so the seek is expected at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.findViewById(R.id.btn_backward).performClick();
        assertEquals(0, shadowOf(mp).getPendingSeek());
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Simulates a user drag to 197000 ms, 3 s before the end; the frame lets it take effect. A
        // 5 s step forward would reach 202000, which is expected to be clamped to DURATION.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, DURATION - 3000, true);
        Host.frame();
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals(DURATION, shadowOf(mp).getPendingSeek());
    }

    @Test
    public void controlsPauseSeekWithinTheSongAndWrapAroundTheAlbum() throws Exception {
        Album album = openAlbum(0);
        // Snapshots Player threads already running, so only threads started by the screens opened
        // below are counted.
        Set<Thread> earlier = Host.threads(Player.class, Set.of());
        // Position 8 is this album's last song, so next is expected to wrap to 0, and previous
        // from 0 back to 8.
        Player last = openSong(album, 8);
        MediaPlayer lastSong = Player.MEDIA_PLAYER;
        pausesAndSeeksWithinTheSong(last, lastSong);

        last.findViewById(R.id.next).performClick();
        Player first = Host.follow(last, Player.class);
        // the song left is released, and only the new screen's progress thread runs
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastSong).getState());
        // The old screen's progress thread may still be ending, so the test waits until exactly
        // one new thread, the new screen's, remains.
        Host.waitFor(() -> Host.threads(Player.class, earlier).size() == 1);
        assertEquals(1, Host.threads(Player.class, earlier).size());
        assertEquals(0, first.getIntent().getIntExtra("position", -1));
        assertEquals("أنا ليك", text(first, R.id.textView2));
        first.findViewById(R.id.previous).performClick();
        assertEquals(8, Host.follow(first, Player.class).getIntent().getIntExtra("position", -1));
    }

    @Test
    public void backAndUpGoBackTheWayTheyCame() throws Exception {
        Album album = openAlbum(1);
        // Snapshot taken before the player opens, so the empty-set checks below see only this
        // test's player threads.
        Set<Thread> earlier = Host.threads(Player.class, Set.of());
        Player player = openSong(album, 0);
        player.onBackPressed();
        album = Host.follow(player, Album.class);
        assertEquals("البوم انا والشوق", album.getIntent().getStringExtra("name"));
        assertEquals(8, ((ListView) album.findViewById(R.id.listView)).getAdapter().getCount());
        // back while playing: the song goes on, and the player screen, cleared, leaves no thread behind
        assertTrue((album.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(Player.MEDIA_PLAYER.isPlaying());
        Host.close(player);
        Host.waitFor(() -> Host.threads(Player.class, earlier).isEmpty());
        assertEquals(Set.of(), Host.threads(Player.class, earlier));

        // back while paused: the song is released, and a tap plays it anew
        player = openSong(album, 0);
        MediaPlayer song = Player.MEDIA_PLAYER;
        player.findViewById(R.id.playbtn).performClick();
        player.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        assertEquals("B", openSong(album, 0).getIntent().getStringExtra("stat"));

        // Both back and the action bar's up button are expected to return home with CLEAR_TOP; the
        // display-options check confirms up is shown.
        album.onBackPressed();
        assertTrue((Host.follow(album, WithInter.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((album.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(album).clickMenuItem(android.R.id.home);
        Host.follow(album, WithInter.class);
    }
}

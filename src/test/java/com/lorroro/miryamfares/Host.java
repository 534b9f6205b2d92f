package com.lorroro.miryamfares;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import musicserver.MusicServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The Android host's part, as a user runs the app: starts the manifest's launcher (with the music server
// replacement up), follows the screens it opens, taps list rows and waits for the network's answers.
public class Host {
    /**
     * Set on every new player before its real song; the tests' media info providers answer a 0 ms
     * duration for it.
     */
    public static final DataSource NO_SONG = DataSource.toDataSource("");
    /**
     * Controllers of the screens opened here, so close can take a screen through the end of its
     * lifecycle.
     */
    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    public static Activity launch() throws Exception {
        MusicServer.start();
        // frames come only as the clock goes on, so that the players' long spinning animation takes no time
        ShadowChoreographer.setPaused(true);
        // a player with no song yet answers its duration as a device's does, where Robolectric's has nothing to answer
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(NO_SONG);
            shadow.setState(ShadowMediaPlayer.State.IDLE);
        });
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity open(Intent intent) throws Exception {
        // The intent must name its component; an intent without one fails here with
        // NullPointerException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<?> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        frame();
        return controller.get();
    }

    // a screen the system takes down, as it does those that a FLAG_ACTIVITY_CLEAR_TOP start clears
    public static void close(Activity screen) {
        // Throws NullPointerException for a screen not opened through open, or one already closed.
        screens.remove(screen).pause().stop().destroy();
    }

    // the live threads that a screen started itself (its progress threads), but for those in `earlier`
    public static Set<Thread> threads(Class<? extends Activity> screen, Set<Thread> earlier) {
        Set<Thread> running = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                // Matches run frames of the screen's nested classes, e.g. Player$1.run, so only
                // threads the screen started are counted.
                if (frame.getClassName().startsWith(screen.getName() + "$") && frame.getMethodName().equals("run")
                        && !earlier.contains(thread)) {
                    running.add(thread);
                }
            }
        });
        return running;
    }

    // the screen that `from` started last, opened as the system would
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen.cast(open(intent));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of a 25 ms sleep and one 20 ms frame: about 10 s of real time and 8 s
        // of clock. It returns quietly if done is still false, so callers assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            frame();
        }
    }

    // one frame of the screen: the clock goes on 20 ms and what is due by then runs
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void tap(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // 1 px inside the row's top-left corner, so findChildViewUnder finds this row and not its
        // neighbour.
        float x = row.getX() + 1, y = row.getY() + 1;
        // A down and an up 10 ms apart make a single tap for RecyclerItemClickListener's gesture
        // detector.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    // a pull to refresh: SwipeRefreshLayout tells its listener when its spinner's animation reports its end while
    // drawn, and the host draws nothing, so it is told here as at that end
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the library's private field; if it is renamed, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is shown refreshing first, as a real pull leaves it before its listener runs.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}

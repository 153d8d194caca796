/*
 * Covers the loading screen, the background music service and the Broker that carries Message
 * objects between them by integer address. Loading starts the service, copies the database and
 * shows the start button; the service is told to play or stop through AddressPool.bgService and
 * reports progress to AddressPool.loading. Broker.post queues a message on the looper, whereas
 * post2 delivers it at once. Addresses are list positions that move down when an earlier
 * subscriber leaves.
 */
package com.quarador.kidswordpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarador.util.pool.AddressPool;
import com.quarador.util.pool.Broker;
import com.telmevik.android.app.doodle.AppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The loading screen, the music service and the broker between them. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMusicTest {

    @Before
    public void decoder() {
        // Gives every media source a 3000 ms duration and no preparation delay, so the shadow
        // player can prepare whatever track the service sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void close() {
        Host.closeAll();
    }

    @Test
    public void loadingCopiesTheDataShowsTheFreeVersionAndStartOpensTheTypes() {
        ActivityController<loading> controller = Host.start(loading.class, null);
        loading screen = controller.get();
        // Creating the loading screen starts the music service before anything else is checked.
        assertEquals(bgService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());
        Button start = screen.findViewById(R.id.btn_start);
        // The start button only appears once loading has finished, so the version text, the font
        // and the cached database file are checked after it shows.
        Host.waitFor(() -> start.getVisibility() == View.VISIBLE);
        assertEquals("Version FREE", ((TextView) screen.findViewById(R.id.img_version)).getText().toString());
        assertNotNull(AppApplication.getInstance().getDadhandFontFace());
        assertTrue(new File(screen.getCacheDir(), "kidswordpad.db").exists());

        start.performClick();
        assertEquals(selecttype.class.getName(), Host.nextStarted(screen));

        // Destroying the loading screen stops the music service it started.
        controller.pause().stop().destroy();
        assertEquals(bgService.class.getName(),
                shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceLoadsTheMusicPlaysAndStopsItAndReportsProgress() {
        // startCommand(0, 1) passes no flags and start id 1. After it, the track is loaded and set
        // to loop but is not yet playing.
        bgService service = Robolectric.buildService(bgService.class).create().startCommand(0, 1).get();
        MediaPlayer loaded = player(service);
        assertFalse(loaded.isPlaying());
        assertTrue(loaded.isLooping());

        send(AddressPool.bgService, 2);
        assertTrue(player(service).isPlaying());

        // The player is held here so its state can be checked after command 1, which must leave it
        // in any state but STARTED. A second 1 sent while already stopped must still be accepted.
        MediaPlayer playing = player(service);
        send(AddressPool.bgService, 1);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
        send(AddressPool.bgService, 1);

        // Command 2 after a stop starts playback again. The player is read anew, so the check
        // applies to whatever player the service holds now.
        send(AddressPool.bgService, 2);
        assertTrue(player(service).isPlaying());

        List<Message> progress = new ArrayList<>();
        AddressPool.loading = Broker.instance.subscribe(
                new Handler(Looper.getMainLooper(), m -> progress.add(Message.obtain(m))));
        // Command 10 makes the service post one report to AddressPool.loading, with what 111 and
        // arg2 30.
        send(AddressPool.bgService, 10);
        assertEquals(1, progress.size());
        assertEquals(111, progress.get(0).what);
        assertEquals(30, progress.get(0).arg2);
    }

    @Test
    public void brokerAddressesShiftAfterAnUnsubscribeAndBadAddressesSendNothing() {
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        int a = Host.listen(first);
        int b = Host.listen(second);
        // Each subscribe takes the next address, so the second listener sits one above the first.
        assertEquals(a + 1, b);

        Message m = new Message();
        m.what = 7;
        // post only queues the message, so the list stays empty until the looper is idled.
        assertTrue(Broker.instance.post(b, m));
        assertTrue(second.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), second);

        Broker.instance.unsubscribe(a);
        // After the first listener leaves, the second moves down to address a. post2 to a reaches
        // it straight away, with no idle, while b is now out of range and -1 is rejected.
        assertTrue(Broker.instance.post2(a, m));
        assertEquals(List.of(7, 7), second);
        assertFalse(Broker.instance.post(b, m));
        assertFalse(Broker.instance.post2(-1, m));
        // b no longer names a subscriber, so the second listener stays subscribed. That is why
        // broadcast still reaches it.
        Broker.instance.unsubscribe(b);

        m.what = 0;
        // The test expects broadcast to return the value b and to deliver only to the remaining
        // listener. The first list stays empty.
        assertEquals(b, Broker.instance.broadcast(m));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7, 7, 0), second);
        assertTrue(first.isEmpty());
    }

    private static MediaPlayer player(bgService service) {
        // Reads the service's private mPlayer by reflection, because the test needs the actual
        // MediaPlayer to check playing and looping.
        return ReflectionHelpers.getField(service.soundtools, "mPlayer");
    }

    private static void send(int address, int what) {
        Message m = new Message();
        m.what = what;
        // Fails the test if the address has no subscriber. Idling right after makes the queued
        // message run before the caller makes its checks.
        assertTrue(Broker.instance.post(address, m));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.quarador.kidswordpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevik.android.app.doodle.DoodleListActivity;
import com.telmevik.android.app.doodle.adapter.DChar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start: Robolectric is its host, and this does the host's part. It opens the launcher
 * screen as Android would, starts the music service that it asks for, waits for the loading to
 * end and taps Start; then it opens the second launcher entry, the doodle list.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The host's decoder: the music asset plays for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        loading screen = Robolectric.buildActivity(loading.class).setup().get();
        // Robolectric only records the startService call, so the service is built here and handed
        // its start command.
        Intent service = shadowOf(screen).getNextStartedService();
        // Flags 0, start id 1, as for a first start.
        Robolectric.buildService(bgService.class, service).create().startCommand(0, 1);
        System.out.println("started service: " + service.getComponent().getClassName());

        Button start = screen.findViewById(R.id.btn_start);
        // The loading screen's own threads post to the main looper, which waitFor keeps running
        // until Start shows.
        Host.waitFor(() -> start.getVisibility() == View.VISIBLE);
        System.out.println("loading screen: " + ((TextView) screen.findViewById(R.id.img_version)).getText());
        System.out.println("loading screen: Start button shows");

        start.performClick();
        Activity types = Host.openNext(screen);
        System.out.println("after Start: " + types.getClass().getSimpleName() + " with "
                + ((android.widget.Gallery) types.findViewById(R.id.gallery)).getCount() + " types");

        // A null Intent: the list is opened as from the launcher, with no extras.
        ListView rows = Host.doodleRows(Host.start(DoodleListActivity.class, null).get());
        System.out.println("second launcher: DoodleListActivity lists " + rows.getCount() + " doodles");
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + i + ": " + ((DChar) rows.getItemAtPosition(i)).getName());
        }
    }
}

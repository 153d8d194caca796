/*
 * Checks the settings screen: the sound and stroke-order toggles, the about page inside a
 * ViewFlipper, and how the typed time limit is kept. The time is only written to the app object
 * once the activity goes through pause, stop and destroy. Empty or non-numeric text leaves the
 * earlier value unchanged.
 */
package com.quarador.kidswordpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.quarador.util.pool.AddressPool;
import com.telmevik.android.app.doodle.AppApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void close() {
        Host.closeAll();
    }

    @Test
    public void settingsFlipSoundAndStrokeOrderShowAboutAndKeepTheTime() {
        List<Integer> music = new ArrayList<>();
        // Music commands sent to bgService are recorded here by their what value.
        AddressPool.bgService = Host.listen(music);
        ActivityController<setting> controller = Host.start(setting.class, null);
        setting screen = controller.get();
        AppApplication app = AppApplication.getInstance();

        screen.findViewById(R.id.btn_setting_sound).performClick();
        // The first click turns sound off and switches the button's background to btn_off.
        assertFalse(app.sound);
        assertEquals(R.drawable.btn_off,
                shadowOf(screen.findViewById(R.id.btn_setting_sound).getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.btn_setting_sound).performClick();
        assertTrue(app.sound);
        // Commands go through a queued post, so the main looper must run before the list holds
        // them: 1 when sound went off, then 2 when it came back on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2), music);

        screen.findViewById(R.id.btn_setting_strokeorder).performClick();
        assertTrue(app.stroke_order);

        ViewFlipper pages = screen.findViewById(R.id.vf_setting);
        screen.findViewById(R.id.setting_btn_about).performClick();
        // The about button flips to page 1. The back key is consumed (returns true) and returns to
        // page 0 instead of leaving the screen.
        assertEquals(1, pages.getDisplayedChild());
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, pages.getDisplayedChild());

        ((EditText) screen.findViewById(R.id.edt_timeleft)).setText("30");
        // The back button only finishes the activity. timeleft is checked after the full lifecycle
        // has run, because it becomes 30 only after that.
        screen.findViewById(R.id.setting_btn_back).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(30, app.timeleft);
    }

    @Test
    public void emptyOrNonNumericTimeKeepsTheOldValue() {
        // Starts from a known limit of 20, so any change caused by the bad input would show.
        AppApplication.getInstance().timeleft = 20;
        for (String typed : new String[] {"", "ten"}) {
            // Each input gets a new screen that runs through its full lifecycle. Neither "" nor
            // "ten" replaces the stored 20.
            ActivityController<setting> controller = Host.start(setting.class, null);
            ((EditText) controller.get().findViewById(R.id.edt_timeleft)).setText(typed);
            controller.pause().stop().destroy();
            assertEquals(20, AppApplication.getInstance().timeleft);
        }
    }
}

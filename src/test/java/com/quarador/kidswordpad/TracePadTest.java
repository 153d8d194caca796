/*
 * Exercises the tracing pad for type 1 (letters): drawing the reference letter, tracing it through
 * Host, scoring the tracing and showing the result with up to five stars. Each test opens
 * DoodleDescribeActivity at a char_index via open(), which also stores the activity and its pad in
 * fields for the view and click helpers. Scores are checked both on the star images and in the
 * stored list data. Other tests cover stroke order, the time limit, moving to the next letter, the
 * toolbar and free doodling (type 0).
 */
package com.quarador.kidswordpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarador.util.pool.AddressPool;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.DoodleDescribeActivity;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Tracing a character on the pad, its score and stars, and free doodling. */
@RunWith(RobolectricTestRunner.class)
public class TracePadTest {
    /**
     * Set by open() on each call, so every helper works on the most recently opened pad screen.
     */
    private DoodleDescribeActivity screen;
    private DoodlePadView pad;

    @Before
    public void letters() {
        AppApplication.getInstance().copyDBFromAssetsToCache();
        AppApplication.getInstance().setDoodleType(1);
    }

    @After
    public void close() {
        Host.closeAll();
    }

    private DChar open(int index) {
        screen = Host.start(DoodleDescribeActivity.class, new Intent().putExtra("char_index", index)).get();
        pad = screen.findViewById(R.id.describe_pad);
        // Five seconds of looper time let the reference letter finish drawing before the pad is
        // checked or traced. The return value is the same character read from the database, for
        // use in tracing and comparing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return DataUtil.loadDoodleDataWithIndex(1, index);
    }

    @Test
    public void tracingTheLetterGivesFiveStarsAndStoresTheScore() {
        DChar letter = open(0);
        // More than 1000 inked pixels shows the reference letter was actually drawn onto the
        // foreground bitmap.
        assertTrue(Host.inkedPixels(pad.getForeBitmap()) > 1000);
        float lowest = 0;
        for (Stroke s : letter.getDatas()) {
            lowest = Math.max(lowest, Math.max(s.moveToY, s.lineToY));
            // quadTo holds x,y pairs, so the odd indices are the y values. The largest y over all
            // points gives how far down the letter reaches.
            for (int i = 1; i < s.quadTo.size(); i += 2) {
                lowest = Math.max(lowest, s.quadTo.get(i));
            }
        }
        // The pad must fill the screen height, and the lowest point of the letter must still lie
        // inside it.
        assertTrue(pad.getHeight() == AppApplication.getInstance().screenHeight && lowest < pad.getHeight());

        Host.trace(pad, letter);
        click(R.id.done);
        assertEquals(View.VISIBLE, view(R.id.Layout_float).getVisibility());
        // An exact tracing earns 5 stars, and 5 is also stored as the first item's score.
        assertEquals(5, stars());
        assertEquals(5, ((DcharItem) DataUtil.initDcharItem(1).get(0)).score);
    }

    @Test
    public void starsFollowTheScoreBandsOfTheComparison() {
        DChar letter = open(1);
        List<Stroke> whole = letter.getDatas();
        List<Stroke> stem = whole.subList(1, 2);
        // Each row is a set of strokes plus a shift. The whole letter is moved diagonally by 0, 8,
        // 12 and 16. The lone second stroke is moved 150 sideways only, so the scores fall into
        // different bands.
        Object[][] tracings = {{whole, 0}, {whole, 8}, {whole, 12}, {whole, 16}, {stem, 150}};
        java.util.Set<Integer> bands = new java.util.HashSet<>();
        for (Object[] tracing : tracings) {
            int shift = (Integer) tracing[1];
            @SuppressWarnings("unchecked")
            List<Stroke> strokes = (List<Stroke>) tracing[0];
            Host.trace(pad, strokes, shift, strokes == whole ? shift : 0);
            DChar traced = new DChar();
            traced.setDatas(pad.getCharactersData());
            traced.setCanvasWidth(pad.getCanvasWidth());
            traced.setCanvasHeight(pad.getCanvasHeight());
            // Computes the score directly, so the stars can be checked against it.
            int score = AppApplication.getInstance().compare(traced, DataUtil.loadDoodleDataWithIndex(1, 1));
            click(R.id.done);
            // Stars are (score - 1) / 18 in integer division. For example, 100 gives 99 / 18 = 5,
            // 19 gives 1, and 0 gives -1 / 18, which is 0 because Java truncates toward zero.
            assertEquals((score - 1) / 18, stars());
            assertEquals((score - 1) / 18, ((DcharItem) DataUtil.initDcharItem(1).get(1)).score);
            bands.add(stars());
            if (shift == 0) {
                assertEquals(5, stars());
            }
            // Retry must clear the pad. Otherwise the next tracing would be scored along with the
            // previous strokes.
            click(R.id.btn_retry_big);
            assertEquals(0, pad.getCharactersData().size());
        }
        // The last row, the shifted stem alone, leaves 0 stars. Across all five rows, at least
        // four different star counts must appear.
        assertEquals(0, stars());
        assertTrue(bands.size() >= 4);
    }

    @Test
    public void withStrokeOrderOnStrokesInAnotherOrderScoreNothing() {
        AppApplication.getInstance().stroke_order = true;
        DChar letter = open(0);
        List<Stroke> reversed = new ArrayList<>(letter.getDatas());
        java.util.Collections.reverse(reversed);
        // With stroke order on, the same strokes drawn in reverse score 0. After retry, the
        // correct order earns 5.
        Host.trace(pad, reversed, 0, 0);
        click(R.id.done);
        assertEquals(0, stars());

        click(R.id.btn_retry_big);
        Host.trace(pad, letter);
        click(R.id.done);
        assertEquals(5, stars());
    }

    @Test
    public void timeRunningOutEndsTheRoundAgainAfterRetry() {
        // A one-second limit makes the round end by itself. After retry, the result panel is
        // hidden, the time bar starts again from 0, and the round ends once more.
        AppApplication.getInstance().timeleft = 1;
        open(0);
        View result = view(R.id.Layout_float);
        Host.waitFor(() -> result.getVisibility() == View.VISIBLE);
        click(R.id.btn_retry_big);
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(0, ((ProgressBar) view(R.id.pb_time)).getProgress());
        Host.waitFor(() -> result.getVisibility() == View.VISIBLE);
    }

    @Test
    public void nextLoadsTheFollowingLetterAndShowsTheEndPastTheLast() throws InterruptedException {
        AppApplication.getInstance().timeleft = 1;
        open(3);
        // Starting from index 3, the next button leads to the letter named "Letters-5". Pressing
        // next again shows the end panel and hides the time bar.
        click(R.id.next_doodle);
        click(R.id.btn_next_big);
        assertEquals("Letters-5", ((TextView) view(R.id.tv_level_name)).getText().toString());
        assertEquals(View.GONE, view(R.id.layout_float_end).getVisibility());
        click(R.id.btn_next_big);
        assertEquals(View.VISIBLE, view(R.id.layout_float_end).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.pb_time).getVisibility());
        ProgressBar bar = (ProgressBar) view(R.id.pb_time);
        // The timer keeps running behind the end panel. After the bar fills, a real 300 ms pause
        // and an idle are given so any pending work can run. Even then, the result panel must stay
        // hidden.
        Host.waitFor(() -> bar.getProgress() == bar.getMax());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.Layout_float).getVisibility());
        click(R.id.btn_list_big2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPadDetachedAndAttachedAgainAtTheSameSizeDrawsItsLetterAgain() {
        open(0);
        ViewGroup parent = (ViewGroup) pad.getParent();
        int at = parent.indexOfChild(pad);
        // Detaching the pad and adding it back at the same index and size must make it draw the
        // letter again after the same five-second wait.
        parent.removeView(pad);
        parent.addView(pad, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Host.inkedPixels(pad.getForeBitmap()) > 1000);
    }

    @Test
    public void withTheStrokeAnimationOffATypedLetterTracedOverIsDrawnAtOnce() {
        AppApplication.getInstance().setStrokesOrderDraw(false);
        DChar letter = open(0);
        // With the stroke animation off, a character of create type 1 is drawn at once, so the
        // bitmap is inked without idling.
        letter.setCreateType(1);
        pad.setDescribeReferChar(letter, 0xFF000000);
        assertTrue(Host.inkedPixels(pad.getForeBitmap()) > 1000);
    }

    @Test
    public void menuKeyShowsTheToolbarWhosePenSizeWrapsAt50() {
        List<Integer> music = new ArrayList<>();
        AddressPool.bgService = Host.listen(music);
        open(0);
        View toolbar = view(R.id.describeDoodleToolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        Button penSize = (Button) view(R.id.describe_penSize);
        // Clicks until the label reads penSize:49, capped at 50 clicks so a wrong label cannot
        // loop forever. One more click wraps the size to 1.
        for (int i = 0; i < 50 && !"penSize:49".contentEquals(penSize.getText()); i++) {
            penSize.performClick();
        }
        penSize.performClick();
        assertEquals("penSize:1", penSize.getText().toString());

        click(R.id.describe_penColor);
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) swatches.getChildAt(0)).getChildAt(1)).getChildAt(3).performClick();
        assertEquals(AppApplication.getInstance().Colors[11], pad.getStrokeColor());

        Host.stroke(pad, 100, 100, 150, 120, 200, 140);
        // Clear empties the stroke list and also hides the toolbar.
        click(R.id.describe_clear);
        assertEquals(0, pad.getCharactersData().size());
        assertEquals(View.GONE, toolbar.getVisibility());

        click(R.id.tb_btn_sound);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppApplication.getInstance().sound);
        // The sound button turns sound off and sends a single stop command, 1, to the music
        // service.
        assertEquals(List.of(1), music);
        click(R.id.tb_btn_setting);
        assertEquals(setting.class.getName(), Host.nextStarted(screen));
    }

    @Test
    public void freeDoodleHasNoTimeBarAndGivesEachStrokeARandomColourAndSize() {
        AppApplication.getInstance().setDoodleType(0);
        open(0);
        assertEquals(View.INVISIBLE, view(R.id.pb_time).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.done).getVisibility());

        pad.setStrokeColor(0xFF123456);
        // The colour and size set here are overridden in free doodle mode. The drawn stroke
        // instead gets a width between 1 and 50 and a colour taken from Colors.
        pad.setStrokeSize(77, DoodlePadView.STROKE_PEN);
        Host.stroke(pad, 100, 100, 150, 120, 200, 140);
        Stroke drawn = pad.getCharactersData().get(0);
        assertTrue(drawn.strokeWidth >= 1 && drawn.strokeWidth <= 50);
        int colour = drawn.strokeColor;
        assertTrue(java.util.Arrays.stream(AppApplication.getInstance().Colors).anyMatch(c -> c == colour));
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private int stars() {
        // Counts the star images among the five whose drawable is the filled star, so the result
        // runs from 0 to 5.
        int[] ids = {R.id.star0, R.id.star1, R.id.star2, R.id.star3, R.id.star4};
        int count = 0;
        for (int id : ids) {
            ImageView star = (ImageView) view(id);
            if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star) {
                count++;
            }
        }
        return count;
    }
}

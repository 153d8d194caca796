/*
 * Drives the doodle list and the create tool as a user would: it opens the list, taps rows and
 * menu items, draws strokes on the pad and answers the save and input dialogs, then checks what
 * DataUtil stored. Every test starts from the database copied into the cache, and Host.closeAll
 * destroys the screens it opened afterwards. The row and doodle counts asserted depend on that
 * shipped data and on the doodle type the app is set to, which two tests set to 1 first.
 */
package com.quarador.kidswordpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.DoodleCreateActivity;
import com.telmevik.android.app.doodle.DoodleDescribeActivity;
import com.telmevik.android.app.doodle.DoodleListActivity;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The doodle list and the tool that draws new characters. */
@RunWith(RobolectricTestRunner.class)
public class DoodleToolTest {
    /**
     * The controller is kept so that a test can pause and resume the list to make it reload; tool
     * and pad are set by openTool.
     */
    private ActivityController<DoodleListActivity> list;
    private DoodleCreateActivity tool;
    private DoodlePadView pad;

    @Before
    public void data() {
        AppApplication.getInstance().copyDBFromAssetsToCache();
    }

    @After
    public void close() {
        Host.closeAll();
    }

    private ListView openList() {
        list = Host.start(DoodleListActivity.class, null);
        return Host.doodleRows(list.get());
    }

    private void openTool() {
        // Menu item 0 of the list starts the create tool, so openList must run first; item 1
        // clears the listed doodles.
        assertTrue(shadowOf(list.get()).clickMenuItem(0));
        tool = Host.openNext(list.get());
        pad = tool.findViewById(R.id.doodlepad);
    }

    private static void ok(AlertDialog dialog) {
        // Idling the main looper runs the work that the button posts before the test checks
        // anything.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doodleListShowsTheStoredDoodlesAndStartsDeletesAndClearsThem() {
        ListView rows = openList();
        // The stored data gives this list three rows, with "house" at position 1 carrying its
        // icon.
        assertEquals(3, rows.getCount());
        assertEquals("house", ((DChar) rows.getItemAtPosition(1)).getName());
        assertTrue(((DChar) rows.getItemAtPosition(1)).getCharIconImage() != null);

        // A tap on position 1 starts DoodleDescribeActivity with char_index 1.
        rows.performItemClick(null, 1, 1);
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("char_index", -1));
        assertEquals(DoodleDescribeActivity.class.getName(), started.getComponent().getClassName());

        // The context menu is built by hand with row 0 as its target; item id 1 deletes that row,
        // so both the adapter and the stored type 0 drop from 3 to 2.
        ContextMenuBuilder menu = new ContextMenuBuilder(list.get());
        list.get().onCreateContextMenu(menu, rows, new AdapterView.AdapterContextMenuInfo(null, 0, 0));
        assertTrue(menu.performIdentifierAction(1, 0));
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(2, DataUtil.loadDoodleDataWithType(0).size());

        openTool();
        // With the tool opened, item 1 of the list's menu empties type 0 and moves the flipper to
        // child 2.
        assertTrue(shadowOf(list.get()).clickMenuItem(1));
        assertEquals(0, DataUtil.loadDoodleDataWithType(0).size());
        assertEquals(2, ((ViewFlipper) list.get().findViewById(R.id.CharsViewFlipper)).getDisplayedChild());
    }

    @Test
    public void clearingWhileTheListLoadsLeavesItEmpty() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask runnables are collected instead of run, so the test decides when the list load
        // happens: clear first and then load gives 0 rows here.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        list = Host.start(DoodleListActivity.class, null);
        assertTrue(shadowOf(list.get()).clickMenuItem(1));
        loads.remove(0).run();
        assertEquals(0, Host.doodleRows(list.get()).getCount());

        AppApplication.getInstance().setDoodleType(1);
        list = Host.start(DoodleListActivity.class, null);
        // The other order: load first, then clear and idle. The list must still show 0 rows and
        // child 2.
        loads.remove(0).run();
        assertTrue(shadowOf(list.get()).clickMenuItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Host.doodleRows(list.get()).getCount());
        assertEquals(2, ((ViewFlipper) list.get().findViewById(R.id.CharsViewFlipper)).getDisplayedChild());
    }

    @Test
    public void drawnStrokesAreSavedWithANameAndTypeAndListedOnReturn() {
        openList();
        openTool();
        // Four points make one stroke: a down, two moves and an up.
        Host.stroke(pad, 100, 100, 160, 130, 220, 180, 260, 240);
        tool.findViewById(R.id.save).performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(save).getView()).setText("zigzag");
        // Item 1 of the save dialog stores the doodle under type 2, and item 0 under type 1, as
        // the later checks read them back.
        shadowOf(save).clickOnItem(1);
        ok(save);

        List<DChar> shapes = DataUtil.loadDoodleDataWithType(2);
        DChar saved = shapes.get(shapes.size() - 1);
        assertEquals("zigzag", saved.getName());
        assertEquals(1, saved.getDatas().size());

        // The resumed list is expected to reload and show the new doodle as its fourth row.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.CharListView);
        assertEquals(4, rows.getCount());
        assertEquals("zigzag", ((DChar) rows.getItemAtPosition(3)).getName());
    }

    @Test
    public void typedTextSavedAsALetterShowsOnThePadStartedFromTheList() {
        AppApplication.getInstance().setDoodleType(1);
        openList();
        openTool();
        // Input text "W" becomes the pad's reference font text, which is then saved as "w" under
        // type 1.
        tool.findViewById(R.id.input).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("W");
        ok(input);
        tool.findViewById(R.id.save).performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(save).getView()).setText("w");
        shadowOf(save).clickOnItem(0);
        ok(save);

        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.CharListView);
        assertEquals(7, rows.getCount());
        // The seventh row opens the describe screen. One second of main looper time lets it draw,
        // and more than 2000 pixels differing from the corner show that the letter was rendered.
        rows.performItemClick(null, 6, 6);
        DoodleDescribeActivity describe = Host.openNext(list.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DoodlePadView shown = describe.findViewById(R.id.describe_pad);
        assertTrue(Host.inkedPixels(shown.getForeBitmap()) > 2000);
    }

    @Test
    public void undoRedoAndEmptyInputsSaveNothing() {
        openList();
        openTool();
        // Two strokes, then undo leaves 1 with redo enabled; redo brings back 2 and disables redo.
        Host.stroke(pad, 100, 100, 150, 150, 200, 200);
        Host.stroke(pad, 300, 100, 250, 150, 200, 250);
        tool.findViewById(R.id.undo).performClick();
        assertEquals(1, pad.getCharactersData().size());
        assertTrue(tool.findViewById(R.id.redo).isEnabled());
        tool.findViewById(R.id.redo).performClick();
        assertEquals(2, pad.getCharactersData().size());
        assertFalse(tool.findViewById(R.id.redo).isEnabled());
        tool.findViewById(R.id.undo).performClick();
        // A stroke drawn after an undo drops the redo history: 1 left plus 1 new is 2, and the
        // redo that follows adds nothing.
        Host.stroke(pad, 100, 300, 200, 300, 300, 300);
        tool.findViewById(R.id.redo).performClick();
        assertEquals(2, pad.getCharactersData().size());

        tool.findViewById(R.id.input).performClick();
        // OK on an empty input leaves the reference font text null.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(pad.getReferFontInput());

        int stored = DataUtil.loadDoodleDataWithType(1).size();
        tool.findViewById(R.id.save).performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(save).clickOnItem(0);
        // Saving under an empty name leaves the type 1 count unchanged.
        ok(save);
        assertEquals(stored, DataUtil.loadDoodleDataWithType(1).size());

        tool.findViewById(R.id.clear).performClick();
        assertEquals(0, pad.getCharactersData().size());
        tool.findViewById(R.id.save).performClick();
        // With the pad cleared, save opens no new dialog, since the latest one is still the
        // earlier save dialog, and the toolbar stays visible.
        assertSame(save, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, tool.findViewById(R.id.createDoodleToolbar).getVisibility());
    }
}

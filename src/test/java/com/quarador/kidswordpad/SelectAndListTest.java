/*
 * Drives the type picker, the paged character list and the scene screen under Robolectric,
 * checking which screen each tap opens and what the app object records. Each test starts from the
 * database copied into the cache by the @Before step, and @After closes every screen Host opened,
 * so tests share no open activities. Music commands are caught by pointing AddressPool.bgService
 * at a Host listener that records each message's what value. Pages and cells are read by asking
 * adapters for fresh views, so they show the data as it stands when the call is made.
 */
package com.quarador.kidswordpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.util.pool.AddressPool;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.DoodleDescribeActivity;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.utils.DataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing a type, the paged character list and the scene screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectAndListTest {

    @Before
    public void data() {
        // The list and the pad read characters and scores from this cached database, so it must be
        // in place before any screen starts.
        AppApplication.getInstance().copyDBFromAssetsToCache();
    }

    @After
    public void close() {
        Host.closeAll();
    }

    @Test
    public void tappingTheSelectedTypeOpensItsListOrThePadAndAsksForMusic() {
        List<Integer> music = new ArrayList<>();
        // Any music command the screen sends to bgService's address now lands in this list, as its
        // what value.
        AddressPool.bgService = Host.listen(music);
        selecttype screen = Host.start(selecttype.class, null).get();
        // Opening the type picker sends exactly one command, 2, which the service tests show is
        // the one that starts playback.
        assertEquals(List.of(2), music);
        Gallery gallery = screen.findViewById(R.id.gallery);

        // Position 0 is the gallery's initial selection, so this tap counts as tapping the
        // selected type: type 1 with a blank background, opening the character list.
        gallery.performItemClick(null, 0, 0);
        assertEquals(1, AppApplication.getInstance().getDoodleType());
        assertEquals(R.drawable.bg_blank, AppApplication.getInstance().getDoodleBgResId());
        assertEquals(listtype.class.getName(), Host.nextStarted(screen));

        // Position 2 is not the selected item, so the tap starts nothing. This is why the next
        // step selects position 3 and idles first.
        gallery.performItemClick(null, 2, 2);
        assertNull(shadowOf(screen).getNextStartedActivity());

        gallery.setSelection(3);
        // The selection change is handled through the main looper. Without idling, the next tap
        // would still be checked against the old selection.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 stores type 0 with the doodle scene and goes straight to the pad, with no
        // character list in between.
        gallery.performItemClick(null, 3, 3);
        assertEquals(0, AppApplication.getInstance().getDoodleType());
        assertEquals(R.drawable.scene_doodle, AppApplication.getInstance().getDoodleBgResId());
        assertEquals(DoodleDescribeActivity.class.getName(), Host.nextStarted(screen));

        screen.findViewById(R.id.btn_setting).performClick();
        assertEquals(setting.class.getName(), Host.nextStarted(screen));
    }

    @Test
    public void listShowsTheLettersLockedButTheFirstAndReloadsScoresOnReturn() {
        // Type 1 must be set before the list starts, because the list reads the type when it loads
        // its items.
        AppApplication.getInstance().setDoodleType(1);
        ActivityController<listtype> controller = Host.start(listtype.class, null);
        listtype screen = controller.get();
        GridView grid = page(screen, 0);
        // The first page of type 1 holds 6 cells. Only cell 0 shows its label ("0"), while cell 1
        // is still blank because it has no score.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("0", cell(grid, 0).getText().toString());
        assertEquals("", cell(grid, 1).getText().toString());

        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        // Cell 0 opens the pad with char_index 0, and cell 1 opens too, even though its label is
        // blank.
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("char_index", -1));
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("char_index", -1));
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
        // Cell 2 opens nothing while the cell before it has no score.
        assertNull(shadowOf(screen).getNextStartedActivity());

        DcharItem second = (DcharItem) screen.dcharItems.get(1);
        // Storing score 4 for the second item and then cycling pause/resume makes the list reload
        // scores. The page is fetched again so the new data is read.
        DataUtil.initScore(second.id, 4);
        controller.pause().resume();
        grid = page(screen, 0);
        // Once scored, cell 1 shows "1" and the 4-star drawable, and cell 2 becomes openable with
        // char_index 2.
        assertEquals("1", cell(grid, 1).getText().toString());
        ImageView stars = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_icon_score);
        assertEquals(R.drawable.star_small_4, shadowOf(stars.getDrawable()).getCreatedFromResId());
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("char_index", -1));

        screen.findViewById(R.id.btn_list_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pagesHoldEighteenAndFullVersionRowsStayHidden() {
        AppApplication.getInstance().setDoodleType(3);
        // Saves 14 extra characters of type 3. With the rows the copied database already lists for
        // that type, the list ends up with 19 items.
        for (int i = 0; i < 14; i++) {
            DChar added = new DChar();
            added.setName("c" + i);
            added.setDoodleType(3);
            DataUtil.saveCharactersData(added);
        }
        listtype screen = Host.start(listtype.class, null).get();
        // 19 items at 18 per page give 2 pages: 18 cells on the first and the remaining 1 on the
        // second.
        assertEquals(19, screen.dcharItems.size());
        assertEquals(2, ((Gallery) screen.findViewById(R.id.gallerylist)).getAdapter().getCount());
        assertEquals(18, page(screen, 0).getAdapter().getCount());
        assertEquals(1, page(screen, 1).getAdapter().getCount());
    }

    @Test
    public void sceneScreenShowsTheSceneOfItsType() {
        // The "type" extra picks the background: 2 gives scene_zhcn and 9 gives scene_word.
        main screen = Host.start(main.class, new Intent().putExtra("type", 2)).get();
        assertEquals(R.drawable.scene_zhcn, background(screen));
        screen = Host.start(main.class, new Intent().putExtra("type", 9)).get();
        assertEquals(R.drawable.scene_word, background(screen));
    }

    private static int background(main screen) {
        // The drawable's creation resource id tells which scene image the background layout was
        // given.
        return shadowOf(screen.findViewById(R.id.rlayout_bg).getBackground()).getCreatedFromResId();
    }

    private static GridView page(listtype screen, int index) {
        Gallery pages = screen.findViewById(R.id.gallerylist);
        // A null convertView makes the adapter build a new page, so it reflects the items as they
        // are now rather than a cached view.
        View page = pages.getAdapter().getView(index, null, pages);
        return page.findViewById(R.id.gridview);
    }

    private static TextView cell(GridView grid, int index) {
        Adapter cells = grid.getAdapter();
        return cells.getView(index, null, grid).findViewById(R.id.tv_icon);
    }
}

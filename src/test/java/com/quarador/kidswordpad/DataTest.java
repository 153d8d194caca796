/*
 * Checks DataUtil against the database that is copied into the cache before each test. A drawn
 * doodle and a typed doodle saved on an 800x480 canvas must come back scaled to the screen, the
 * version_type config must read back what was written, and the sample helper dbhelper must build a
 * one-row kids_data table at the card path and log it.
 */
package com.quarador.kidswordpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/**
 * The sample database helper and the stored data that the screens rest on: doodles, scaling and
 * the version type.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Before
    public void data() {
        // Puts the shipped database in the cache dir, where DataBaseHelper opens it.
        AppApplication.getInstance().copyDBFromAssetsToCache();
    }

    @Test
    public void savedDoodlesLoadBackScaledToTheLandscapeScreen() {
        Stroke stroke = new Stroke();
        stroke.moveToX = 100;
        stroke.moveToY = 60;
        stroke.quadTo.addAll(List.of(200f, 120f, 300f, 180f));
        stroke.lineToX = 400;
        stroke.lineToY = 240;
        stroke.strokeWidth = 30;
        stroke.strokeColor = 0xFF0000FF;
        DChar drawn = new DChar();
        drawn.setName("hook");
        drawn.setDoodleType(2);
        drawn.setCanvasWidth(800);
        drawn.setCanvasHeight(480);
        drawn.setDatas(List.of(stroke));
        assertTrue(DataUtil.saveCharactersData(drawn));
        assertTrue(drawn.getId() > 0);

        DChar typed = new DChar();
        typed.setName("q");
        typed.setDoodleType(2);
        typed.setCanvasWidth(800);
        typed.setCanvasHeight(480);
        typed.setCreateType(1);
        typed.setReferFont("q");
        typed.setFontSize(300);
        typed.setFontX(400);
        typed.setFontY(360);
        typed.setFontColor(0xFF00FF00);
        assertTrue(DataUtil.saveCharactersData(typed));

        AppApplication app = AppApplication.getInstance();
        // The width factor uses the longer screen side and the height factor the shorter one, so
        // the checks hold in either orientation: a 1280x800 screen gives x = 1.6 and y of about
        // 1.667.
        float x = Math.max(app.screenWidth, app.screenHeight) / 800f;
        float y = Math.min(app.screenWidth, app.screenHeight) / 480f;
        // The two saves are expected at indices 4 and 5 of type 2, with 7 doodles of that type
        // after them.
        DChar loaded = DataUtil.loadDoodleDataWithIndex(2, 4);
        assertEquals("hook", loaded.getName());
        assertEquals((int) (800 * x), loaded.getCanvasWidth());
        assertEquals((int) (480 * y), loaded.getCanvasHeight());
        Stroke back = loaded.getDatas().get(0);
        assertEquals(100 * x, back.moveToX, 0.01);
        // Y values get 15 added after scaling and x values get nothing: 60 at y 1.667 gives 100 +
        // 15 = 115.
        assertEquals(60 * y + 15, back.moveToY, 0.01);
        assertEquals(List.of(200 * x, 120 * y + 15, 300 * x, 180 * y + 15), back.quadTo);
        assertEquals(400 * x, back.lineToX, 0.01);
        // The stroke width scales by the height factor only: 30 at y 1.667 is 50, and the doodle's
        // own stroke width follows it.
        assertEquals(30 * y, back.strokeWidth, 0.01);
        assertEquals(30 * y, loaded.getCharStrokeWidth(), 0.01);
        assertEquals(0xFF0000FF, back.strokeColor);

        loaded = DataUtil.loadDoodleDataWithIndex(2, 5);
        // The typed doodle loads with no strokes. Its font size and fontY scale by the height
        // factor and fontX by the width factor, then are cast to int: 300 * 1.667 = 500.1 becomes
        // 500.
        assertNull(loaded.getDatas());
        assertEquals("q", loaded.getReferFont());
        assertEquals((int) (300 * y), loaded.getFontSize());
        assertEquals((int) (400 * x), loaded.getFontX());
        assertEquals((int) (360 * y), loaded.getFontY());
        assertEquals(0xFF00FF00, loaded.getFontColor());
        assertEquals(7, DataUtil.loadDoodleDataWithType(2).size());
    }

    @Test
    public void versionTypeIsFreeUntilTheConfigSetsIt() {
        assertEquals("free", DataUtil.getVersionType());
        // setCfgVal writes the value that getVersionType reads back; the test ends on "free"
        // again.
        DataUtil.setCfgVal("version_type", "full");
        assertEquals("full", DataUtil.getVersionType());
        DataUtil.setCfgVal("version_type", "free");
        assertEquals("free", DataUtil.getVersionType());
    }

    @Test
    public void sampleHelperCreatesTheTableOnTheCardAndLogsItsRows() {
        File card = new File("/sdcard/kidswordpad.db");
        card.getParentFile().mkdirs();
        // Deleted first, so the test expects the helper's constructor alone to create the file
        // with one row and log its blob line.
        card.delete();
        Context context = RuntimeEnvironment.getApplication();
        dbhelper helper = new dbhelper(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(card.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.query("kids_data", new String[] {"name", "type", "sound"}, null, null, null, null, null);
        assertEquals(1, rows.getCount());
        assertTrue(ShadowLog.getLogsForTag("dbhelper").stream().anyMatch(l -> l.msg.equals("blob data is namename i=12")));

        // dump is expected to close the cursor and to log the header line "sound|".
        helper.dump(rows);
        assertTrue(rows.isClosed());
        assertTrue(ShadowLog.getLogsForTag("dbhelper").stream().anyMatch(l -> l.msg.equals("sound|")));
        db.close();
        card.delete();
    }
}

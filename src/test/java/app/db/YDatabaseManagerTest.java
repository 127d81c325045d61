/*
 * Exercises the YDatabaseManager singleton through its own methods and also through raw SQL on the
 * writable SQLite handle that FlowManager opens for YDatabaseManager.NAME. This lets several
 * assertions check the rows the manager actually writes, not only what it reads back. A JSON-built
 * Mission feeds the mission tests, and a one-number query helper counts rows. The tests cover the
 * summed use counter, mission rows keyed by idx, view and click counts per idx, the pop key, the
 * window switch, daily sums and the average, and the schema at version 17 on a fresh install and
 * after an upgrade from 16.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import api.model.PopupResponse;
import app.promo.Mission;
import global.AppUtils;
import global.Logger;
import support.AppTestCase;
import com.raizlabs.android.dbflow.config.FlowManager;

public class YDatabaseManagerTest extends AppTestCase {

    private static YDatabaseManager db() {
        return YDatabaseManager.getInstance();
    }

    private static SQLiteDatabase sqlite() {
        // Goes through FlowManager with the manager's own database name, so raw queries read the
        // same file that YDatabaseManager writes.
        return FlowManager.getDatabase(YDatabaseManager.NAME).getWritableDatabase();
    }

    /**
     * Returns column 0 of the first row, so the query must yield at least one row; a count(*)
     * always does. The cursor is closed before returning.
     */
    private static int count(String sql, String... args) {
        Cursor c = sqlite().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Builds a mission worth 200 points with a 60-second take time for package
     * com.example.partner. The second constructor argument, "key-" plus idx, becomes the saved
     * row's missionName, as missionRecordsFollowTheMissionIdx checks.
     */
    private static Mission mission(String idx) throws Exception {
        JSONObject item = new JSONObject();
        item.put("idx", idx);
        item.put("type", 1);
        item.put("context", "설치 미션");
        item.put("banner_image", "");
        item.put("app_package", "com.example.partner");
        item.put("target_url", "");
        item.put("take_time_sec", 60);
        item.put("point", 200);
        item.put("progress_text", "");
        item.put("progress_count", 1);
        return new Mission(item, "key-" + idx);
    }

    @Test
    public void popCountAddsUpTheUses() {
        // Relies on an empty database at the start of each test. Saving 1 and then 2 reads back as
        // 3, so saveSetUseValue adds to the stored value rather than replacing it.
        assertEquals(0, db().getCurrentSetUse());
        db().saveSetUseValue(1);
        db().saveSetUseValue(2);
        assertEquals(3, db().getCurrentSetUse());
    }

    @Test
    public void missionRecordsFollowTheMissionIdx() throws Exception {
        // One saveMission writes one MissionLog row and one row listed by getSetMissionList, and
        // getSetMissionAddList finds that log entry from the listed row.
        db().saveMission(mission("203"));
        assertEquals(1, count("select count(*) from MissionLog where mission_idx='203'"));
        MissionCompleteLog saved = db().getSetMissionList().get(0);
        assertEquals("203", saved.missionIdx);
        assertEquals("key-203", saved.missionName);
        assertEquals(200, saved.point);
        assertEquals(1, db().getSetMissionAddList(saved).size());

        // completeSetMission and updateSetMissionValue take the mission idx, not the row. Their
        // effects show on the log entry (completeTime 5) and on the listed row (state 1).
        db().completeSetMission("203", 5);
        assertEquals(5, db().getSetMissionAddList(saved).get(0).completeTime);
        db().updateSetMissionValue("203", 1);
        assertEquals(1, db().getSetMissionList().get(0).state);

        // A single delete by idx removes both the listed row and its log entry.
        db().deleteSetMission("203");
        assertTrue(db().getSetMissionList().isEmpty());
        assertTrue(db().getSetMissionAddList(saved).isEmpty());
    }

    @Test
    public void aMissionSavedTwiceIsMarkedAndDeletedOnTheSameRow() throws Exception {
        // Saving the same idx twice keeps two rows. The row listed first survives the update and
        // the delete with state 0, so both calls act on the same other row.
        db().saveMission(mission("201"));
        db().saveMission(mission("201"));
        long older = db().getSetMissionList().get(0).rowIndex;

        db().updateSetMissionValue("201", 1);
        db().deleteSetMission("201");

        List<MissionCompleteLog> left = db().getSetMissionList();
        assertEquals(1, left.size());
        assertEquals(older, left.get(0).rowIndex);
        assertEquals(0, left.get(0).state);
    }

    @Test
    public void contentsViewsAndClicksAreCountedPerIdx() {
        // An idx that was never saved gives null rather than an empty record.
        assertNull(db().getContentsData("100001"));
        // First values count views and second values count clicks, each per idx. Two first saves
        // give 2 views, and a click-only save for 100002 still creates a row with 0 views.
        db().saveContentsFirstValue("100001", 1);
        db().saveContentsFirstValue("100001", 1);
        db().saveContentsSecondValue("100001", 1);
        db().saveContentsSecondValue("100002", 1);

        assertEquals(2, db().getContentsData("100001").getViewCount());
        assertEquals(1, db().getContentsData("100001").getClickCount());
        assertEquals(0, db().getContentsData("100002").getViewCount());
    }

    @Test
    public void popKeyIsKeptFromTheFirstSaveAndClearMarksToday() {
        db().savePopKey("skey-1");
        assertEquals("skey-1", db().getPopKey());

        // After a clear, hasPopKeyChanged reports false, and the key and the clear share a single
        // PreferenceData row.
        assertTrue(db().hasPopKeyChanged());
        db().clearPopKey();
        assertFalse(db().hasPopKeyChanged());
        assertEquals(1, count("select count(*) from PreferenceData"));
    }

    @Test
    public void windowSettingIsOnUntilTurnedOff() {
        // With nothing saved, the window setting reads as on.
        assertTrue(db().isWindowOn());
        db().saveWindowOn(false);
        assertFalse(db().isWindowOn());
        db().saveWindowOn(true);
        assertTrue(db().isWindowOn());
    }

    @Test
    public void todaySumsAndTheDailyAverage() throws Exception {
        int today = Logger.toDayKey(System.currentTimeMillis());
        // The two saves sum to 50 for today's day key.
        db().saveTodayBangchiTime(30);
        db().saveTodayBangchiTime(20);
        db().saveEarnedTodayPartMissionPoint(5);
        JSONObject values = new JSONObject();
        // The payload is encrypted with "token", and claimPoints is given the same token. Its
        // point 7 plus bonus_point 3 make up today's point sum of 10.
        values.put("d", AppUtils.encryptText("{\"skey\":\"s\",\"point\":7,\"bonus_point\":3,\"period\":60}", "token"));
        PopupResponse reply = new PopupResponse();
        reply.parseValues(values);
        reply.claimPoints("token", RuntimeEnvironment.getApplication());

        assertEquals(50, db().getTodayBangchiTimeSum(today));
        assertEquals(10, db().getTodayBangchiPointSum(today));
        assertEquals(5, db().getEarnedTodayMissionPointSum(today));

        // Saved directly through the model with a daycode one below today. Averaging today's 50
        // with this 10 gives (50 + 10) / 2 = 30.
        TodayAndAverageData yesterday = new TodayAndAverageData();
        yesterday.daycode = today - 1;
        yesterday.todayBangchiTime = 10;
        yesterday.save();
        assertEquals(30, db().getAverageBangchiTime());
    }

    @Test
    public void freshInstallCreatesEveryTableAtVersion17() {
        SQLiteDatabase sqlite = sqlite();
        assertEquals(17, sqlite.getVersion());
        // Counts user tables only, leaving out SQLite's internal tables and Android's metadata
        // table.
        assertEquals(10, count("select count(*) from sqlite_master where type='table' and name not like 'sqlite_%'"
                + " and name != 'android_metadata'"));
        assertEquals(1, count("select count(*) from pragma_table_info('SetMissionData') where name='point'"));
    }

    @Test
    public void upgradeFromAnOlderVersionAddsThePointColumn() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("YDatabase.db");
        // Closes the current handle before deleting the file so that the next sqlite() call opens
        // the replaced file.
        sqlite().close();
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Recreates SetMissionData at version 16 without the point column. Reopening through
        // FlowManager must add that column and raise the version to 17.
        old.execSQL("CREATE TABLE `SetMissionData`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `mission_idx` TEXT,"
                + " `regtime` INTEGER, `completetime` INTEGER, `state` INTEGER, `type` INTEGER, `app_package` TEXT,"
                + " `take_time_sec` INTEGER, `mission_key` TEXT)");
        old.setVersion(16);
        old.close();

        assertEquals(17, sqlite().getVersion());
        assertEquals(1, count("select count(*) from pragma_table_info('SetMissionData') where name='point'"));
    }
}

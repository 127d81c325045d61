/*
 * Records content views and clicks in minute-long batches, with one map per log type, and stores
 * all four maps as one JSON string in shared preferences. Call getInstance first, because it saves
 * the context that logView and logClick use. Each log call reloads the whole list from
 * preferences, adds the content index to the current batch, updates counters through
 * YDatabaseManager and writes the whole list back, so the stored copy replaces the in-memory one.
 */
package global;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.ActionLog;
import app.db.YDatabaseManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ContentViewLog {

    public static final int INTRO_BANNER = 0;
    public static final int MAIN_BANNER = 1;
    public static final int STORE_BANNER = 2;
    public static final int BANNER_ROLLING = 3;
    /**
     * Folds the log type into the content index so that ids of different types stay apart: type 2
     * with content id 57 gives 2 * 100000 + 57 = 200057.
     */
    public static final int TYPE_SHIFT = 100000;
    public static final int MAX_TYPE = 4;

    private final String logKey = "ContensViewLogList";

    static Context appContext;

    /**
     * Indexed by log type: positions 0 to 3 match INTRO_BANNER to BANNER_ROLLING because the
     * constructor adds the maps in that order; each map goes from batch id to batch.
     */
    private ArrayList<HashMap<Long, SyncBatch>> logs;

    private HashMap<Long, SyncBatch> introLogs;
    private HashMap<Long, SyncBatch> mainLogs;
    private HashMap<Long, SyncBatch> storeLogs;
    private HashMap<Long, SyncBatch> rollingLogs;

    private static ContentViewLog instance = null;

    public static ContentViewLog getInstance(Context context) {

        if (instance == null) {
            instance = new ContentViewLog();
        }

        // Each call replaces the saved context, even when the instance already exists.
        appContext = context;

        return instance;

    }

    private ContentViewLog() {

        logs = new ArrayList<>();

        introLogs = new HashMap<>();
        mainLogs = new HashMap<>();
        storeLogs = new HashMap<>();
        rollingLogs = new HashMap<>();

        logs.clear();

        logs.add(introLogs);
        logs.add(mainLogs);
        logs.add(storeLogs);
        logs.add(rollingLogs);

    }

    public void saveLogs(Context context, ArrayList<HashMap<Long, SyncBatch>> logList) {

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AppConfig.APP_NAME, context.MODE_MULTI_PROCESS);

        if (prefs != null) {

            SharedPreferences.Editor editor = prefs.edit();

            Gson gson = new Gson();
            // The whole list passed in is serialized and replaces the previous value under logKey;
            // commit writes synchronously before returning.
            String json = gson.toJson(logList);

            editor.putString(logKey, json);

            editor.commit();
        }
    }

    public void logView(String contentsId, int logType) {

        // The parse runs outside the try, so a non-numeric contentsId throws NumberFormatException
        // to the caller instead of being caught.
        String contentsIdx = String.valueOf((logType * TYPE_SHIFT) + Integer.parseInt(contentsId));

        try {

            ArrayList<HashMap<Long, SyncBatch>> logList = loadLogs(appContext);

            // A list loaded from preferences replaces the in-memory maps; when loading gives null,
            // the current maps stay in use.
            if (logList != null)
                logs = logList;

            // A logType outside 0 to 3 throws here, the empty catch below takes it, and nothing is
            // logged.
            HashMap<Long, SyncBatch> logsBatch = logs.get(logType);

            // One batch per minute
            long batchId = System.currentTimeMillis() / 60 / 1000L;
            boolean newBatch = false;

            SyncBatch batch = null;

            // batchId counts whole minutes since the epoch, e.g. 125000 ms gives 125000 / 60 /
            // 1000 = 2, so every event in the same minute joins one batch.
            if (logsBatch.containsKey(batchId)) {

                batch = logsBatch.get(batchId);
            }

            if (batch == null) {
                batch = new SyncBatch(batchId);
                newBatch = true;
            }

            batch.ids.add(contentsIdx);

            YDatabaseManager.getInstance().saveContentsFirstValue(contentsIdx, 1);

            // saveContentsFirstValue runs before getContentsData, so the checks below see the
            // record as it is after that call.
            ActionLog ac = YDatabaseManager.getInstance().getContentsData(contentsIdx);

            if (ac != null) {
                // A view count of exactly 1 also adds the index to names, and a click count of 0
                // adds it to urls.
                if (ac != null && ac.getViewCount() == 1) {
                    batch.names.add(contentsIdx);
                }

                if (ac != null && ac.getClickCount() == 0) {
                    batch.urls.add(contentsIdx);
                }
            }

            // Only a new batch has to be put into the map; an existing one was changed in place
            // through its reference.
            if (newBatch)
                logsBatch.put(batchId, batch);

            saveLogs(appContext, logs);

        } catch (Exception ex) {

        }
    }

    public ArrayList<HashMap<Long, SyncBatch>> loadLogs(Context context) {

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(AppConfig.APP_NAME, context.MODE_MULTI_PROCESS);

        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<HashMap<Long, SyncBatch>>>() {
        }.getType();

        String json = prefs.getString("ContensViewLogList", "");

        ArrayList<HashMap<Long, SyncBatch>> logList = gson.fromJson(json, type);

        return logList;

    }

    public void logClick(String contentsId, int logType) {

        String contentsIdx = String.valueOf((logType * TYPE_SHIFT) + Integer.parseInt(contentsId));

        try {

            ArrayList<HashMap<Long, SyncBatch>> logList = loadLogs(appContext);

            if (logList != null)
                logs = logList;

            HashMap<Long, SyncBatch> logsBatch = logs.get(logType);

            // One batch per minute
            long batchId = System.currentTimeMillis() / 60 / 1000L;
            boolean newBatch = false;

            SyncBatch batch = null;

            if (logsBatch.containsKey(batchId)) {
                batch = logsBatch.get(batchId);
            }

            if (batch == null) {
                batch = new SyncBatch(batchId);
                newBatch = true;
            }

            // Clicks go into paths only, and saveContentsSecondValue receives the same combined
            // index.
            batch.paths.add(contentsIdx);

            YDatabaseManager.getInstance().saveContentsSecondValue(contentsIdx, 1);

            if (newBatch)
                logsBatch.put(batchId, batch);

            saveLogs(appContext, logs);

        } catch (Exception ex) {
        }
    }

}

/*
 * Singleton SQLite helper reached through static methods. Each method gets the database from db(),
 * which creates the helper on first use and reopens it after flush. Jobs are stored as
 * Java-serialized blobs keyed by job id and source. Searches are stored as their JSON text keyed
 * by code, with job counts in a separate table joined by that code. Scan records gain an auto id
 * that is written back into the RequestData. Upserts rely on CONFLICT_REPLACE over primary keys,
 * and lists come back newest first by a stored millisecond time.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.model.ExpandableResearchItem;
import app.model.IconText;
import app.model.JobHeader;
import core.Logger;
import counts.JobCount;
import model.Greeting;
import model.RequestData;
import search.IconResource;
import terminals.TerminalList;

/**
 * The app's local store (SQLite): favourite and recently viewed jobs, saved searches with their
 * job counts, terminal scan records, terminals, greetings and stored codes.
 */
public class ResultRepository extends SQLiteOpenHelper {

    private static final String DB_NAME = "results.db";
    /**
     * onCreate runs only when results.db does not exist yet, so a schema change for existing
     * installs needs this number raised and onUpgrade filled in.
     */
    private static final int DB_VERSION = 1;

    /**
     * Shared across threads. It is created, closed and cleared only inside synchronized static
     * methods.
     */
    private static ResultRepository instance = null;

    private ResultRepository(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Favourites and recent jobs share a primary key of id plus source. A job saved again
        // replaces its row instead of adding a second one.
        db.execSQL("CREATE TABLE favorites (job_id TEXT NOT NULL, job_source TEXT NOT NULL, job BLOB, saved INTEGER, PRIMARY KEY (job_id, job_source))");
        db.execSQL("CREATE TABLE recent (job_id TEXT NOT NULL, job_source TEXT NOT NULL, job BLOB, viewed INTEGER, registered INTEGER, PRIMARY KEY (job_id, job_source))");
        db.execSQL("CREATE TABLE searches (code TEXT PRIMARY KEY, search TEXT, saved INTEGER)");
        db.execSQL("CREATE TABLE counts (code TEXT PRIMARY KEY, count INTEGER, date TEXT)");
        // sent holds 0 or 1, and time is in milliseconds since the epoch.
        db.execSQL("CREATE TABLE scans (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, sent INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE terminals (name TEXT)");
        db.execSQL("CREATE TABLE greetings (greeting TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE codes (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses the application context, so the helper never holds on to an activity.
     * getWritableDatabase returns the open database or opens it again after a close.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new ResultRepository(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    /** Opens the store for a starting activity. */
    public static void attach(Context context) {
        db(context);
    }

    /** Closes the database; the next use opens it again. */
    public static synchronized void flush() {
        if (instance != null) {
            // SQLiteOpenHelper.close closes the open database but keeps the helper, so the next
            // db() call reopens the same file.
            instance.close();
        }
    }

    /** Closes the store when the activity goes away. */
    public static synchronized void detach() {
        flush();
        // Dropping the instance makes the next db() call build a fresh helper.
        instance = null;
    }

    /**
     * Java serialization, so a stored job can be read back only while JobHeader stays
     * serialization-compatible.
     */
    private static byte[] toBlob(JobHeader job) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(job);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Reads the blob in column 0 of each row. A row that fails to deserialize is printed and
     * skipped instead of ending the list, and the cursor is closed even on failure.
     */
    private static List<JobHeader> readJobs(Cursor cursor) {
        List<JobHeader> jobs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                try {
                    jobs.add((JobHeader) new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return jobs;
    }

    private static void saveJob(Context context, String table, JobHeader job, ContentValues values) {
        try {
            values.put("job_id", job.getJobId());
            // A null source is stored as "", matching the "" that updateJobHeader uses. This keeps
            // the NOT NULL column valid and the delete able to find the row.
            values.put("job_source", job.getJobSource() != null ? job.getJobSource() : "");
            values.put("job", toBlob(job));
            // CONFLICT_REPLACE swaps in the new blob and timestamp, so saving a job again moves it
            // to the top of the newest-first lists.
            db(context).insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only valid items are saved. The item is stored through the JobHeader path, and the saved
     * time orders getFavorites.
     */
    public static void saveToFavorites(Context context, ExpandableResearchItem item) {
        if (item == null || !item.isValid()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("saved", System.currentTimeMillis());
        saveJob(context, "favorites", item, values);
    }

    public static List<JobHeader> getFavorites(Context context) {
        return readJobs(db(context).rawQuery("SELECT job FROM favorites ORDER BY saved DESC", null));
    }

    public static void saveRecentAction(Context context, JobHeader header, boolean registered) {
        if (header == null || !header.isValid()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("viewed", System.currentTimeMillis());
        // registered is stored as 1 or 0, and getRecentlyViewed filters on it.
        values.put("registered", registered ? 1 : 0);
        saveJob(context, "recent", header, values);
    }

    /** The recently viewed jobs, newest first; localOnly keeps those viewed without a session (the server lists the others). */
    public static List<JobHeader> getRecentlyViewed(Context context, boolean localOnly) {
        return readJobs(db(context).rawQuery("SELECT job FROM recent" + (localOnly ? " WHERE registered = 0" : "") + " ORDER BY viewed DESC", null));
    }

    /**
     * Removes the job from the favourites (41) or from the recently viewed jobs (any other type).
     */
    public static void updateJobHeader(Context context, int type, JobHeader header) {
        if (header == null) {
            return;
        }
        // Type 41 selects the favourites table. Every other value, including 0, deletes from
        // recent.
        db(context).delete(type == 41 ? "favorites" : "recent", "job_id = ? AND job_source = ?",
                new String[] {header.getJobId(), header.getJobSource() != null ? header.getJobSource() : ""});
    }

    /** Keeps a search (its toJson text), replacing one with the same code. */
    public static void saveSearch(Context context, String json) {
        try {
            // The JSON is parsed only to read the code used as the key. The text itself is stored
            // unchanged, and an invalid text is printed and nothing is saved.
            IconResource search = IconResource.fromJson(new JSONObject(json));
            ContentValues values = new ContentValues();
            values.put("code", search.getCode());
            values.put("search", json);
            values.put("saved", System.currentTimeMillis());
            db(context).insertWithOnConflict("searches", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The saved searches, newest first. */
    public static List getJobHeaders(Context context) {
        List<IconResource> searches = new ArrayList<>();
        Cursor cursor = db(context).rawQuery("SELECT search FROM searches ORDER BY saved DESC", null);
        try {
            while (cursor.moveToNext()) {
                try {
                    searches.add(IconResource.fromJson(new JSONObject(cursor.getString(0))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return searches;
    }

    /** Adds the saved searches to the list, each with the job count stored for it. */
    public static void loadSearches(Context context, List list) {
        // Runs one count query per search. A search without a count row is added with 0.
        for (IconResource search : (List<IconResource>) getJobHeaders(context)) {
            int count = 0;
            Cursor cursor = db(context).rawQuery("SELECT count FROM counts WHERE code = ?", new String[] {search.getCode()});
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
            list.add(new IconText(search, count));
        }
    }

    public static void deleteSearch(Context context, IconResource search) {
        // The search and its count are deleted together so no count outlives its search.
        db(context).delete("searches", "code = ?", new String[] {search.getCode()});
        db(context).delete("counts", "code = ?", new String[] {search.getCode()});
    }

    /** Stores the count of a search, replacing an earlier one. */
    public static void saveCount(Context context, JobCount count) {
        // Without a code there is no key to store under, so nothing is written.
        if (count == null || count.getCode() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("code", count.getCode());
        values.put("count", count.getCount());
        values.put("date", count.getDate());
        db(context).insertWithOnConflict("counts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the count of a search already stored. */
    public static void updateCount(Context context, JobCount count) {
        ContentValues values = new ContentValues();
        values.put("count", count.getCount());
        values.put("date", count.getDate());
        // Only changes an existing row. If no count is stored for the code, no row is touched and
        // nothing is added; saveCount inserts instead.
        db(context).update("counts", values, "code = ?", new String[] {count.getCode()});
    }

    /**
     * Returns the value stored under the name, or null when there is none.
     */
    private static String getCode(Context context, String name) {
        Cursor cursor = db(context).rawQuery("SELECT value FROM codes WHERE name = ?", new String[] {name});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getScancardCodes(Context context) {
        return getCode(context, "scancard");
    }

    public static String getDefaultOnetCodes(Context context) {
        return getCode(context, "default_onet");
    }

    /** Keeps a scan the server did not take; returns its row id, or -1. */
    public static long saveUnsent(Context context, RequestData data) {
        ContentValues values = new ContentValues();
        values.put("data", data.getPostData());
        values.put("sent", 0);
        values.put("time", System.currentTimeMillis());
        // insert returns the new row id, or -1 on failure. The id is written into data so markSent
        // can update this same row later.
        long id = db(context).insert("scans", null, values);
        data.setId(id);
        return id;
    }

    /** Marks a stored scan as sent, or records a scan sent at once. */
    public static void markSent(Context context, RequestData data) {
        ContentValues values = new ContentValues();
        values.put("sent", 1);
        // A stored scan (id 0 or above) whose row still exists is just flagged as sent. For
        // example, id -1 from a failed saveUnsent, or an id with no row, falls through to the
        // insert.
        if (data.getId() >= 0 && db(context).update("scans", values, "_id = ?", new String[] {String.valueOf(data.getId())}) > 0) {
            return;
        }
        values.put("data", data.getPostData());
        values.put("time", System.currentTimeMillis());
        // The new row keeps sent = 1 from above, and its id replaces the one in data.
        data.setId(db(context).insert("scans", null, values));
    }

    /** Each scan record: 0 its id, 1 its data, 2 whether it was sent (1) or not (0), 3 its time. */
    public static ArrayList<SparseArray<?>> getScanRecords(Context context) {
        ArrayList<SparseArray<?>> records = new ArrayList<>();
        // Ordered by _id, which AUTOINCREMENT makes rise with insertion order, so the oldest
        // record comes first.
        Cursor cursor = db(context).rawQuery("SELECT _id, data, sent, time FROM scans ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                SparseArray<Object> record = new SparseArray<>();
                record.put(0, cursor.getLong(0));
                record.put(1, cursor.getString(1));
                record.put(2, cursor.getInt(2));
                record.put(3, cursor.getLong(3));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public static void logScanRecords(Context context) {
        for (SparseArray<?> record : getScanRecords(context)) {
            Logger.getInstance().log("RR", "scan record:" + record);
        }
    }

    /** Replaces the stored terminals with the list. */
    public static void saveTerminals(Context context, TerminalList list) {
        SQLiteDatabase db = db(context);
        // The old terminals are all removed first. A null list, or one without terminals, leaves
        // the table empty.
        db.delete("terminals", null, null);
        for (int i = 0; list != null && list.getTerminals() != null && i < list.getTerminals().size(); i++) {
            ContentValues values = new ContentValues();
            // Each terminal is stored as its String.valueOf text.
            values.put("name", String.valueOf(list.getTerminals().get(i)));
            db.insert("terminals", null, values);
        }
    }

    public static void addGreeting(Context context, Greeting greeting) {
        if (greeting == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("greeting", greeting.getText());
        values.put("time", System.currentTimeMillis());
        // Each greeting adds a new row with its time; nothing is replaced.
        db(context).insert("greetings", null, values);
    }
}

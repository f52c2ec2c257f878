/*
 * Serves read-only lookups of drug records from a SQLite file that ships in the app's assets and
 * is copied into the app's database folder on first use. A single process-wide instance from
 * getInstance holds one helper and one connection. open() must run before the first query, and
 * each query method reopens the connection if an earlier call closed it. Every stored text column
 * except the image name passes through AppUtils.decryptWithAppKey as rows become DrugRecord
 * objects or summary strings. Changing dbVersion makes the helper replace the local copy with the
 * asset.
 */
package com.norvatia.nabazdrugdictpro.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvatia.nabazdrugdictpro.crypto.AppUtils;
import com.norvatia.nabazdrugdictpro.drugmodel.DrugRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DrugDatabase {

    /** The database name. */
    private static String dbName = "darman.db";
    /** The database version. */
    private static int dbVersion = 6;

    /**
     * These names must match the shipped schema exactly as spelled, because they are used both in
     * SQL text and in getColumnIndex lookups.
     */
    public static final String TABLE_NAME = "darmanakan";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SCIENCE_NAME = "ScienceName";
    public static final String COLUMN_DRUG_BRAND = "DragBrand";
    public static final String COLUMN_DRUG_FORM = "DrugForm";
    public static final String COLUMN_DRUG_GROUP = "DrugGroup";
    public static final String COLUMN_DRUG_USAGE = "DrugUsage";
    public static final String COLUMN_SIDE_EFFECTS = "SideEdfects";
    public static final String COLUMN_DRUG_DOSE = "DrugDose";
    public static final String COLUMN_DRUG_IMG = "DrugImg";

    /**
     * Both are replaced on every open(). The query methods use database directly, so it is null
     * until open() has run once.
     */
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    /** The single instance. */
    private static DrugDatabase mInstance = null;

    /** The context. */
    private final Context context;

    /**
     * Gets the single instance of DrugDatabase.
     *
     * @param context
     *            the context
     * @return single instance of DrugDatabase
     */
    public static DrugDatabase getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored rather than the caller's, so the long-lived
            // instance does not hold on to an activity.
            mInstance = new DrugDatabase(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Instantiates a new drug database.
     *
     * @param context
     *            the context
     */
    DrugDatabase(Context context) {
        this.context = context;
    }

    /**
     * The Class DatabaseHelper.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Kept for deleteDatabase and the asset copy, which also run later in onUpgrade and
         * onDowngrade.
         */
        private final Context context ;

        /**
         * Instantiates a new database helper.
         *
         * @param context
         */
        public DatabaseHelper(Context context) {
            super(context, dbName, null, dbVersion);
            this.context = context;
            close();
            // The file check and copy run here, before any getWritableDatabase call, so the helper
            // opens the copied asset instead of creating an empty database.
            copyDatabaseIfMissing();
        }

        /**
         * Left empty because the tables arrive with the file copied from assets, not from SQL run
         * here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // DO NOTHING
        }


        /**
         * Runs during getWritableDatabase when the file's stored version is lower than dbVersion.
         * For example, a local copy at 5 against 6 is deleted and the asset is copied in again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(newVersion > oldVersion) {
                context.deleteDatabase(dbName);
                copyDatabaseIfMissing();
            }
        }

        /**
         * Applies the same replacement when the file carries a higher version than dbVersion,
         * which brings the local copy back to the asset's content.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(newVersion < oldVersion) {
                context.deleteDatabase(dbName);
                copyDatabaseIfMissing();
            }
        }

        /**
         * Copies only when AppUtils reports no file under dbName. An IOException is rethrown as
         * SQLiteException with the cause attached, so open() sees it like any other database
         * failure.
         */
        public void copyDatabaseIfMissing() {
            if (!AppUtils.databaseExists(dbName, context))
                try {
                    AppUtils.copyDatabaseFromAssets(dbName, context);
                } catch (IOException ex) {
                    throw new SQLiteException("cannot copy " + dbName + " from the assets", ex);
                }
        }
    }

    /**
     * Open.
     */
    public void open() {
        // Each call builds a new helper, which also reruns the missing-file check and the copy.
        try {
            this.helper = new DatabaseHelper(this.context);
            this.database = this.helper.getWritableDatabase();
        }
        catch (Exception ex) {
            // The failed helper is closed before it is replaced, so its connection is not left
            // behind.
            if (this.helper != null)
                this.helper.close();
            // One more try with a fresh helper; a second failure goes to the caller.
            this.helper = new DatabaseHelper(this.context);
            this.database = this.helper.getWritableDatabase();
        }
    }

    /**
     * Close.
     */
    public void close() {
        // helper is dereferenced without a null check, so close() is only valid after open(). The
        // isOpen test skips a connection that a query method has already closed.
        this.helper.close();
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * Finds drugs by their science name.
     *
     * @param scienceName
     * @return the matching drugs
     */
    public ArrayList<DrugRecord> findByScienceName(String scienceName) {
        // This reopens the connection when an earlier call, such as existsByScienceName, closed
        // it. A null database at this point means open() was never called.
        if(!this.database.isOpen())
            this.open();
        ArrayList<DrugRecord> drugRecords = new ArrayList<>();
        String query = "SELECT * FROM darmanakan WHERE " + COLUMN_SCIENCE_NAME;

        // The name is bound as a parameter, not concatenated, and compared with '=' against the
        // stored column value.
        query += " = ?";

        Cursor cursor = this.database.rawQuery(query, new String[] { scienceName });
        while (cursor.moveToNext()) {
            final DrugRecord drugRecord = new DrugRecord();
            final int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            drugRecord.setId(id);
            // Columns are looked up by name, so their order in the table does not matter here.
            // Each text field except the image name goes through decryptWithAppKey.
            drugRecord.setGenericName(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_SCIENCE_NAME))));
            drugRecord.setBrandName(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_BRAND))));
            drugRecord.setForm(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_FORM))));
            drugRecord.setGroup(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_GROUP))));
            drugRecord.setUsage(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_USAGE))));
            drugRecord.setSideEffects(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_SIDE_EFFECTS))));
            drugRecord.setDose(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_DOSE))));
            // The image name is read as stored and passed on unchanged.
            drugRecord.setImageName(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_IMG)));
            drugRecords.add(drugRecord);
        }
        cursor.close();

        // Returns an empty list when no row matches. The connection stays open, unlike in the
        // exists and brand methods.
        return drugRecords;
    }

    public List<String> getSummaries() {
        if(!this.database.isOpen())
            this.open();
        // Every row is read with no ORDER BY, so the list follows the order SQLite returns.
        String query = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = this.database.rawQuery(query, null);
        List<String> summaries = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns are read by position 1 and 2, so this depends on the table's column order. A
            // row whose decrypted values are X and Y gives "<b>X</b>\n<i>Y</i>".
            String name = AppUtils.decryptWithAppKey(cursor.getString(1));
            summaries.add("<b>" + name + "</b>\n<i>" + AppUtils.decryptWithAppKey(cursor.getString(2)) + "</i>");
        }
        cursor.close();

        return summaries;
    }

    public ArrayList<DrugRecord> getRandomDrug() {
        if(!this.database.isOpen())
            this.open();
        ArrayList<DrugRecord> drugRecords = new ArrayList<>();

        // RANDOM() orders all rows and LIMIT 1 keeps one, so the list holds one record, or none
        // when the table is empty.
        String query = "Select * from darmanakan order by RANDOM() limit 1";

        Cursor cursor = this.database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            final DrugRecord drugRecord = new DrugRecord();
            final int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            drugRecord.setId(id);
            drugRecord.setGenericName(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_SCIENCE_NAME))));
            drugRecord.setBrandName(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_BRAND))));
            drugRecord.setForm(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_FORM))));
            drugRecord.setGroup(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_GROUP))));
            drugRecord.setUsage(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_USAGE))));
            drugRecord.setSideEffects(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_SIDE_EFFECTS))));
            drugRecord.setDose(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_DOSE))));
            drugRecord.setImageName(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_IMG)));
            drugRecords.add(drugRecord);
        }
        cursor.close();
        return drugRecords;
    }

    public boolean existsByScienceName(String scienceName) {
        if(!this.database.isOpen())
            this.open();
        final String[] columns = new String[]{COLUMN_SCIENCE_NAME};
        final String whereClause = COLUMN_SCIENCE_NAME + " =?";
        final String[] whereArgs = new String[] {scienceName};
        // The last argument is the LIMIT, so at most one row is fetched just to test existence,
        // and only the science-name column is selected.
        final Cursor cursor = this.database.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null, "1");
        boolean result = cursor.getCount()>0;
        cursor.close();
        // Closes the shared connection after each check. The isOpen test at the start of every
        // query method reopens it on the next call.
        this.database.close();
        return result;
    }

    public boolean hasBrand(String brandName) {
        if(!this.database.isOpen())
            this.open();
        // For "amox" the bound argument becomes "%amox%", which matches any brand containing that
        // text. COLLATE NOCASE is applied to the comparison, and LIMIT 1 stops at the first match.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_DRUG_BRAND + " LIKE ?";
        query += " COLLATE NOCASE LIMIT 1";
        // the brand is passed as a bound argument, wrapped in wildcards
        final Cursor cursor = this.database.rawQuery(query, new String[] { "%" + brandName + "%" });
        // Both branches close the cursor and the shared connection before returning, so the next
        // query method reopens it.
        if (cursor.getCount() > 0) {
            cursor.close();
            this.database.close();
            return true;
        } else {
            cursor.close();
            this.database.close();
            return false;
        }
    }
    public ArrayList<DrugRecord> searchByBrand(String brandName) {
        if(!this.database.isOpen())
            this.open();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_DRUG_BRAND + " LIKE ?";
        // Unlike hasBrand, this query has no COLLATE NOCASE. LIMIT 1 means the list holds at most
        // one record even when several brands match.
        query += " LIMIT 1";
        // the brand is passed as a bound argument, wrapped in wildcards
        final Cursor cursor = this.database.rawQuery(query, new String[] { "%" + brandName + "%" });
        ArrayList<DrugRecord> drugRecords = new ArrayList<>();
        while (cursor.moveToNext()) {
            final DrugRecord drugRecord = new DrugRecord();
            final int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            drugRecord.setId(id);
            drugRecord.setGenericName(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_SCIENCE_NAME))));
            drugRecord.setBrandName(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_BRAND))));
            drugRecord.setForm(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_FORM))));
            drugRecord.setGroup(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_GROUP))));
            drugRecord.setUsage(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_USAGE))));
            drugRecord.setSideEffects(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_SIDE_EFFECTS))));
            drugRecord.setDose(AppUtils.decryptWithAppKey(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_DOSE))));
            drugRecord.setImageName(cursor.getString(cursor.getColumnIndex(COLUMN_DRUG_IMG)));
            drugRecords.add(drugRecord);
        }

        cursor.close();
        // Because the connection is closed here, the next query call reopens it through a fresh
        // helper.
        this.database.close();
        return drugRecords;
    }
}

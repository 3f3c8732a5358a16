/*
 * Opens the app's SQLite file and creates its single table of feed sources on first use. feedid is
 * UNIQUE, so a second row with the same id is refused.
 */
package com.obsato.khabar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCreator extends SQLiteOpenHelper {


    private static final String DBNAME="khabr_db.sqlite";
    /**
     * Raising this number makes onUpgrade run on the next open. onUpgrade drops the table and
     * recreates it empty, discarding every stored feed.
     */
    private static final int DBVERSION=1;

    private static final String RESOURCES_TABLE_CREATOR=
            "CREATE TABLE `table_resources` " +
                    "(`_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE , " +
                    "`feedid` TEXT UNIQUE, " +
                    "`feedtitle` TEXT , " +
                    "`feedsubtitle` TEXT , " +
                    "`followers` TEXT , " +
                    "`feedimg` TEXT , " +
                    "`feedheader` TEXT , " +
                    "`feedcategory` TEXT , " +
                    "`feedlivechannel` TEXT , " +
                    "`groupid` TEXT );";


    public DBCreator(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RESOURCES_TABLE_CREATOR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Drops the table by DBModel's constant while onCreate recreates it from the literal
            // name, so the two spellings must stay equal.
            db.execSQL("DROP TABLE IF EXISTS " + DBModel.TABLE_RESOURCES + " ;");
            onCreate(db);

    }
}

/*
 * Names the feed-source table and its columns, and in the nested connection class provides the
 * static reads and writes on that table plus a raw copy of the database file. Rows map one-to-one
 * to ProviderFeed objects by column name. feedid is stored as text but read back as int by
 * getProviderIds, so ids are expected to be decimal numbers. Export works on the file itself and
 * never opens the database handle.
 */
package com.obsato.khabar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obsato.khabar.model.ProviderFeed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public interface DBModel {

    String TABLE_RESOURCES="table_resources";

    String COLUMN_ID="_id";
    String COLUMN_FEED_TITLE="feedtitle";
    String COLUMN_FEED_SUBTITLE="feedsubtitle";
    String COLUMN_FEED_HEADER="feedheader";
    String COLUMN_FEED_CATEGORY="feedcategory";
    String COLUMN_FEED_IMAGE="feedimg";
    String COLUMN_FEED_ID="feedid";
    String COLUMN_FOLLOWERS="followers";
    String COLUMN_FEED_LIVE_CHANNEL="feedlivechannel";
    String COLUMN_GROUP_ID="groupid";




    /**
     * Each method opens the shared database, does one operation and closes it again; the fields
     * are static, so calls from several threads share one handle, and the methods take turns.
     */
    class connection{

    /**
     * Created on the first open and then kept for the life of the process, so later calls reuse
     * this helper whatever Context they pass.
     */
    private static DBCreator dbCreator;
    private static SQLiteDatabase db;

    private static void open(Context context){
            if (dbCreator==null){
                dbCreator=new DBCreator(context);

            }

        // Reopens whenever the previous operation closed the handle. On the very first open,
        // getWritableDatabase creates the file and runs DBCreator.onCreate to build the table.
        if (db==null || !db.isOpen()){
            db=dbCreator.getWritableDatabase();
        }
    }

    private static void close(){
            if (db!=null && db.isOpen()){
                db.close();
            }
    }






        public static synchronized boolean addProviderFeed(Context context, ProviderFeed providerFeed){

        // A trimmed id of "0" (e.g. " 0 ") is rejected before the database is opened. A null
        // feedid throws here instead.
        if (providerFeed.feedid.trim().equals("0")){
            return false;
        }

        open(context);

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_FEED_ID,providerFeed.feedid);
        cv.put(COLUMN_FEED_TITLE,providerFeed.feedtitle);
        cv.put(COLUMN_FEED_SUBTITLE,providerFeed.feedsubtitle);
        cv.put(COLUMN_FEED_IMAGE,providerFeed.feedimg);
        cv.put(COLUMN_FEED_HEADER,providerFeed.feedheader);
        cv.put(COLUMN_FOLLOWERS,providerFeed.followers);
        cv.put(COLUMN_GROUP_ID,providerFeed.groupid);
        cv.put(COLUMN_FEED_LIVE_CHANNEL,providerFeed.feedlivechannel);
        cv.put(COLUMN_FEED_CATEGORY,providerFeed.feedcategory);

        // insert returns the new row id or -1 on failure, including a duplicate feedid hitting the
        // UNIQUE constraint, so true means a row was actually added.
        long inserted=db.insert(TABLE_RESOURCES,null,cv);
            close();

       return inserted>0;

    }

    public static synchronized boolean isProviderFeedFound(Context context,String feedId){

        // a null id never matches a row
        if (feedId==null){
            return false;
        }

        open(context);

        // The id is a bound argument, so it is compared as text with the stored feedid. COUNT
        // always returns one row, so moveToFirst succeeds even on an empty table.
        String countQuery="SELECT COUNT ( * )  FROM "+"`"+TABLE_RESOURCES+"`"+" WHERE `feedid` = ?;";
        Cursor cursor=db.rawQuery(countQuery,new String[]{feedId});
        cursor.moveToFirst();
        int count= cursor.getInt(0);
        cursor.close();
        close();
        return count>0;
    }


    public static synchronized boolean removeProviderFeed(Context context,ProviderFeed providerFeed){

        // a null id never matches a row
        if (providerFeed.feedid==null){
            return false;
        }

        open(context);

       // delete returns the number of rows removed; since feedid is unique this is 0 or 1.
       long deleted= db.delete(TABLE_RESOURCES,COLUMN_FEED_ID +" = ?",new String[]{providerFeed.feedid});
       close();
       return deleted>0;


    }



    public static synchronized List<ProviderFeed> getProviderList(Context context){

        open(context);

          List<ProviderFeed> providerFeedList=new LinkedList<>();

        ProviderFeed providerFeed;

        String query="SELECT * FROM "+"`"+TABLE_RESOURCES+"`"+" ;";

        Cursor cursor=db.rawQuery(query,null);
        cursor.moveToFirst();

        // moveToFirst fails on an empty result, so this check keeps the do-while from reading a
        // row that does not exist.
        if (cursor.getCount()>0){
            do{
                providerFeed=new ProviderFeed();
                providerFeed.feedid=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_ID));
                providerFeed.feedtitle=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_TITLE));
                providerFeed.feedsubtitle=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_SUBTITLE));
                providerFeed.feedcategory=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_CATEGORY));
                providerFeed.feedimg=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_IMAGE));
                providerFeed.feedheader=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_HEADER));
                providerFeed.feedlivechannel=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_LIVE_CHANNEL));
                providerFeed.followers=cursor.getString(cursor.getColumnIndex(COLUMN_FOLLOWERS));
                providerFeed.groupid=cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));

                // select all items
                providerFeed.selected=true;



                providerFeedList.add(providerFeed);

            }while(cursor.moveToNext());
        }


        cursor.close();
        close();

        return providerFeedList;
    }

    public static synchronized int[] getProviderIds(Context context){
           open(context);

           int[] ids;

           String query="SELECT `feedid` FROM "+"`"+TABLE_RESOURCES+"`"+" ;";
           Cursor cursor=db.rawQuery(query,null);
           // The array is sized to the row count and indexed by cursor position, so ids[i] holds
           // row i's feedid.
           ids=new int[cursor.getCount()];
           cursor.moveToFirst();

        if (cursor.getCount()>0){
            do{

                String s=cursor.getString(cursor.getColumnIndex(COLUMN_FEED_ID));

                // Trims first, so " 42 " becomes 42. A feedid that is null or not a decimal
                // integer makes this line throw.
                ids[cursor.getPosition()]=Integer.parseInt(s.trim());

            }while(cursor.moveToNext());
        }

           cursor.close();
           close();

           return ids;
    }
    public static synchronized int providerFeedsCount(Context context){

        open(context);

        int count;

        String query="SELECT COUNT ( * ) FROM "+"`"+TABLE_RESOURCES+"`"+" ;";

        Cursor cursor=db.rawQuery(query,null);
        cursor.moveToFirst();
        // COUNT(*) yields exactly one row, so reading column 0 works for an empty table and gives
        // 0.
        count=cursor.getInt(0);

        cursor.close();
        close();
        return count;
    }

    public static synchronized List<String> getGroupsName(Context context){

        open(context);

        List<String> groups=new LinkedList<>();

        // DISTINCT and GROUP BY both collapse repeats, so each group id appears once. A null
        // groupid appears as a single null entry.
        String query="SELECT DISTINCT `groupid` FROM "+"`"+TABLE_RESOURCES+"`"+" GROUP BY `groupid` ;";

        Cursor cursor=db.rawQuery(query,null);
        cursor.moveToFirst();

        if (cursor.getCount()>0){
            do{
                groups.add(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));

            }while(cursor.moveToNext());
        }

        cursor.close();
        close();
        return groups;
    }


    public static synchronized void clearDataFromResourcesTable(Context context){

        open(context);
        String query="DELETE FROM "+"`"+TABLE_RESOURCES+"`"+" ;";

        // Empties the table but keeps it, unlike the drop in DBCreator.onUpgrade. With
        // AUTOINCREMENT, new _id values continue past the old maximum.
        db.execSQL(query);


        close();

    }


        /**
         * IOException is logged and not rethrown, so callers cannot tell a failed copy from a
         * successful one.
         */
        public static void exportDatabase(Context context){

            //export database into the public downloads folder
            try {
                copyAppDbToDownloadFolder(context);


            }
            catch (IOException e)
            {
                Log.i("TAG_RSS","error : "+e.toString());
                e.printStackTrace(); }
        }


        public static void copyAppDbToDownloadFolder(Context context) throws IOException {


         // Uses the same file name as DBCreator, and FileOutputStream truncates, so an earlier
         // export in Downloads is overwritten.
         File fileExportTo = new File(android.os.Environment.getExternalStoragePublicDirectory(
                                android.os.Environment.DIRECTORY_DOWNLOADS), "khabr_db.sqlite");

         File file = new File(context.getDatabasePath("khabr_db.sqlite").getPath());




            // If the database file was never created, nothing is copied and no error is raised.
            if (file.exists()){

                try (FileInputStream fis = new FileInputStream(file);
                     FileOutputStream fos = new FileOutputStream(fileExportTo)) {
                    FileChannel src = fis.getChannel();
                    FileChannel dst = fos.getChannel();
                    // Copies the whole file in one call from offset 0. try-with-resources then
                    // closes both streams, which also closes their channels.
                    dst.transferFrom(src, 0, src.size());
                }
            }


        }


}





}

/*
 * Stores camera feeds in one SQLite table and reads them back as CameraFeed objects. The handle
 * and helper are static, so open must run before any query, and every instance shares the
 * connection opened with the first context given. Writes go through addCamera, which removes rows
 * with the same name and rewrites the URL via TrafficApplication. It then hands the feed to the
 * helper, which skips feeds at a zero coordinate. Reads select columns by name and copy them into
 * CameraFeed setters.
 */
package com.bravelia.oregon;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class CameraFeedDbAdapter {

    private static final String DATABASE_NAME = "Cameras";
    private static final int DATABASE_VERSION = 2;
    private static SQLiteDatabase mDb;
    private static DatabaseHelper mDbHelper;

    /**
     * Only the first call creates the helper and opens the writable database; later calls ignore
     * their context and reuse the shared handle.
     */
    public CameraFeedDbAdapter open(Context context) throws SQLException {

        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
            mDb = mDbHelper.getWritableDatabase();
        }

        return this;
    }

    /**
     * Each distinct group appears once; SQLite column names are case-insensitive, so groupname
     * matches groupName. Any failure is printed and the groups gathered so far are returned.
     */
    public ArrayList<String> getGroups() {
        ArrayList<String> groups = new ArrayList<String>();
        try {
            String sql = "select distinct groupname from CAMERAFEED";
            Cursor cursor = mDb.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String value = cursor.getString(0);
                groups.add(value);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            System.out.println(ex);
        }

        return groups;
    }

    public CameraFeed getCamera(String name) {
        String sql = String.format("select id , parentid, name , url , groupName, lat, lon, description" +
                                    " from %s where name = ? ", DatabaseHelper.CAMERA_FEED_TABLE);
        CameraFeed feed = new CameraFeed();
        // Only the first matching row is read; with no match the feed keeps its default field
        // values rather than being null.
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(name) });
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            feed.setId(cursor.getInt(0));
            feed.setParentid(cursor.getInt(1));
            feed.setName(cursor.getString(2));
            feed.setUrl(cursor.getString(3));
            feed.setGroupName(cursor.getString(4));
            feed.setLat(cursor.getString(5));
            feed.setLon(cursor.getString(6));
            feed.setDescription(cursor.getString(7));
        }
        cursor.close();
        return feed;
    }

    /**
     * For Colorado, group I-25 is sorted by lat and I-70 by lon. Any other non-empty group is
     * filtered without ordering. An empty group returns every camera, with args left null because
     * that query has no placeholder.
     */
    public ArrayList<CameraFeed> getCameras(String groupName, Resources resources) {
        ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
        String areaName = TrafficApplication.getAreaName(resources);
        String sql = null;
        String[] args = null;
        if (areaName.equals("Colorado") && groupName.equals("I-25")) {
            sql = String.format("select id , parentid, name , url , groupName, lat, lon, description " +
                    "from %s where groupName = ? order by lat", DatabaseHelper.CAMERA_FEED_TABLE);
            args = new String[] { groupName };
        }
        else if (areaName.equals("Colorado") && groupName.equals("I-70")){
            sql = String.format("select id , parentid, name , url , groupName, lat, lon, description " +
                    "from %s where groupName = ? order by lon", DatabaseHelper.CAMERA_FEED_TABLE);
            args = new String[] { groupName };
        }
        else if (groupName.length() > 0) {
            sql = String.format("select id , parentid, name , url , groupName, lat, lon, description " +
                    "from %s where groupName = ? ", DatabaseHelper.CAMERA_FEED_TABLE);
            args = new String[] { groupName };
        }
        else {
            sql = String.format("select id , parentid, name , url , groupName, lat, lon, description " +
                    "from %s", DatabaseHelper.CAMERA_FEED_TABLE);
        }

        Cursor cursor = mDb.rawQuery(sql, args);
        cursor.moveToFirst();
        // Copying also stops at the first row whose name is null, dropping it and every row after
        // it.
        while (!cursor.isAfterLast() && cursor.getString(2) != null) {
            CameraFeed camera = new CameraFeed();
            camera.setId(cursor.getInt(0));
            camera.setParentid(cursor.getInt(1));
            camera.setName(cursor.getString(2));
            camera.setUrl(cursor.getString(3));
            camera.setGroupName(cursor.getString(4));
            camera.setLat(cursor.getString(5));
            camera.setLon(cursor.getString(6));
            camera.setDescription(cursor.getString(7));
            cameras.add(camera);
            cursor.moveToNext();
        }
        cursor.close();

        return cameras;
    }

    /**
     * Deleting by name first means re-adding a camera replaces it. The feed object's own URL is
     * overwritten with the derived one before insert. The result is the helper's row id, or -1
     * when skipped or failed.
     */
    public Long addCamera(Resources resources, CameraFeed feed) {
        deleteCamera(feed.getName());
        feed.setUrl(TrafficApplication.getCameraImageUrl(resources, feed.getUrl()));
        return mDbHelper.addCameraFeed(feed,  mDb);
    }

    /**
     * True only when exactly one row was removed; zero or several give false.
     */
    public boolean deleteCamera(int id) {
        int result = mDb.delete(DatabaseHelper.CAMERA_FEED_TABLE, String.format("id = %s", id), null);
        return result == 1;
    }

    public boolean deleteCamera(String name) {
        int result = mDb.delete(DatabaseHelper.CAMERA_FEED_TABLE, "name = ?", new String[] { String.valueOf(name) });
        return result == 1;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String CAMERA_FEED_TABLE = "CAMERAFEED";

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All text columns are not null, so a feed missing any of them fails to insert. Column
            // order here differs from the select lists, which name their columns.
            String sql = String.format("create table %s (%s integer primary key autoincrement, %s integer, %s text not null, " +
                    "%s text not null, %s text not null, %s text not null, %s text not null, %s text not null)",
                    CAMERA_FEED_TABLE, "id", "parentid", "name", "url", "groupName",
                    "description", "lat", "lon");
            System.out.println(sql);
            db.execSQL(sql);
        }

        public Long addCameraFeed(CameraFeed feed,  SQLiteDatabase db) {
            Long result = 0l;
            // Parsed only to test for zero; the original strings are stored. Non-numeric text
            // throws NumberFormatException. Example: lat "45.52" with lon "0" returns -1 without
            // touching the table.
            float lat = Float.parseFloat(feed.getLat());
            float lon = Float.parseFloat(feed.getLon());
            if (lat == 0 || lon == 0) {
                Log.i("AddCAmeraFeed" , "Skip cameras with no location");
                return -1l;
            }

            ContentValues values = new ContentValues();

            // The feed's own id goes into the primary key, so an id already present makes the
            // insert fail.
            values.put("id", feed.getId());
            values.put("parentid", feed.getParentid());
            values.put("name", feed.getName());
            values.put("url", feed.getUrl());
            values.put("groupName", feed.getGroupName());
            values.put("lat", feed.getLat());
            values.put("lon", feed.getLon());
            values.put("description", feed.getDescription());

            // "id" is the null-column hack for empty values; insert returns the new row id, or -1
            // on error.
            result = db.insert(CAMERA_FEED_TABLE, "id", values);

            return result;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops every stored camera; onCreate then builds an empty table.
            db.execSQL("DROP TABLE IF EXISTS CAMERAFEED");
            onCreate(db);
        }
    }
}

/*
 * Provides an SQLite database that ships prebuilt in the app's assets. Before the framework opens
 * it for reading or writing, the file at databases/db.db in the assets is copied byte for byte
 * into the app's data directory if no local copy exists yet. A version upgrade copies the asset
 * again over the local file, and creation does nothing, so the tables and rows come only from the
 * packaged file.
 */
package com.sl.sonicskins.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    String path;
    //adequate your database name
    String name = "db.db";
    AssetManager assets;

    public DataBaseHelper(Context context) {
        super(context, "db.db", null, 1);
        assets = context.getAssets();
        // The trailing slash lets path + name form the full file path used by both the existence
        // check and the copy.
        path = context.getApplicationInfo().dataDir + "/databases/";

        File file = new File(path);
        if(!file.exists()){
            file.mkdir();
        }
    }

    //if you upgrade your db, the new one will run
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        copyDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    //get the writable database
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The copy runs before super opens the file, so the database that gets opened is the
        // packaged one rather than a new empty one.
        if(!isDatabaseExist()) copyDatabase();
        return super.getWritableDatabase();
    }

    //get the readable database
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Same copy-first order as the writable case, so whichever getter is called first installs
        // the file.
        if(!isDatabaseExist()) copyDatabase();
        return super.getReadableDatabase();
    }

    //check if the database exists
    private Boolean isDatabaseExist() {
        File file = new File(path + name);
        return file.exists();
    }

    //copy the database to local app directory
    private void copyDatabase() {
        try {
            InputStream inputStream = assets.open("databases/" + name);
            FileOutputStream outputStream = new FileOutputStream(path+name);
            // Copies in 8 KB chunks, writing only the bytes each read returned; for a 20,000-byte
            // file the writes are 8192, 8192 and 3616 bytes, then read returns -1.
            byte[] b = new byte[8*1024];
            int length;
            while ((length = inputStream.read(b)) != -1) {
                outputStream.write(b,0,length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // A failed copy is only printed, and the caller still goes on to open whatever is at
            // the path.
            e.printStackTrace();
        }
    }
}

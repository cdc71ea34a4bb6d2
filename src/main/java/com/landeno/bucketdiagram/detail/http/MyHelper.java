package com.landeno.bucketdiagram.detail.http;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the collect database. A schema change drops every table and creates them again, so
 * stored collections are lost on upgrade.
 */
public class MyHelper extends DaoMaster.OpenHelper {

    public MyHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}

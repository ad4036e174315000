/*
 * Opens the database and, on an upgrade, hands the work to MigrationHelper instead of dropping the
 * table the way DaoMaster.DevOpenHelper does. Table creation comes from DaoMaster.OpenHelper.
 */
package com.rendalio.station.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DevOpenHelper extends DaoMaster.OpenHelper {

    public DevOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Migration runs only when the target version is at most SCHEMA_VERSION; for a higher
        // newVersion nothing is done and the schema stays as it was.
        if (newVersion <= DaoMaster.SCHEMA_VERSION) {
            // The listener lets MigrationHelper create and drop tables through DaoMaster, and
            // ApplyBikeInfoDao.class names the DAO whose table is migrated.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(org.greenrobot.greendao.database.Database db,  boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }

            },ApplyBikeInfoDao.class);
        }

    }
}

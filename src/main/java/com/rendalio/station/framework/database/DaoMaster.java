/*
 * Sets up greenDAO for this database: it fixes the schema version at 10, registers the single
 * entity DAO, and creates or drops that DAO's table through static helpers. OpenHelper creates the
 * table when a database file is first made. Its nested DevOpenHelper handles upgrades by dropping
 * and recreating the table, so stored rows are lost. Sessions made from a DaoMaster share its
 * database and its registered DAO configurations.
 */
package com.rendalio.station.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both OpenHelper constructors, so raising it is what makes Android call onUpgrade
     * on a database created under an older value.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        ApplyBikeInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        ApplyBikeInfoDao.dropTable(db, ifExists);
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Uses the nested DaoMaster.DevOpenHelper rather than the package's top-level
        // DevOpenHelper, so an upgrade reached through this method drops the table instead of
        // going through MigrationHelper.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which DaoSession reads; without it the session
        // constructor would get null for this DAO class.
        registerDaoClass(ApplyBikeInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session gives each session its own cache of loaded entities.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a newly created database file.
            createAllTables(db, false);
        }
    }

}

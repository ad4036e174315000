package com.rendalio.station.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.b.f;
import org.a.a.b_2;
import org.a.a.c.d;

/**
 * Master of DAO
 */
public class DaoMaster extends b_2 {
    /**
     * Raising this number causes the open helper to run onUpgrade on existing databases at the
     * next open.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.a.a.b.a_2 db, boolean ifNotExists) {
        // ifNotExists decides whether creating a table that is already present is skipped or
        // treated as an error.
        ApplyBikeInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.a.a.b.a_2 db, boolean ifExists) {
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
        public void onUpgrade(org.a.a.b.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored ApplyBikeInfo row is lost here; the tables are then recreated empty by
            // onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Always opens the database through the table-dropping DevOpenHelper, so any schema change
        // wipes its data.
        org.a.a.b.a_2 db = new DaoMaster.DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public DaoMaster(org.a.a.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO class adds its config to daoConfigMap, which DaoSession reads when
        // it is built.
        registerDaoClass(ApplyBikeInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.a.a.b.b_2 {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.a.a.b.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means creation is not guarded by IF NOT EXISTS, because onCreate only
            // runs on a brand new database.
            createAllTables(db, false);
        }
    }

}

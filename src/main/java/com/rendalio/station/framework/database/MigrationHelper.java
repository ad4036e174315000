/*
 * Carries rows across a schema change in three phases. First, each DAO's existing table is copied
 * into a temporary "<table>_TEMP". Next, the listener drops and recreates the tables. Finally,
 * only the columns present in both the copy and the new definition are inserted back, and the copy
 * is dropped. Tables that did not exist beforehand are skipped in both passes, and columns new to
 * the schema are left to their column defaults.
 */
package com.rendalio.station.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：把旧表数据复制到临时表，重建所有表后再把共有的列复制回来
 */
public class MigrationHelper {

    /**
     * Callbacks that do the actual drop and create: onDropAllTables gets true and
     * onCreateAllTables gets false, so creation must follow a complete drop.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        List<String> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            // An empty cursor fails moveToFirst and counts as absent.
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            if (exists) {
                // Removes any table already holding the _TEMP name, so CREATE ... AS SELECT does
                // not fail on it.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                copied.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!copied.contains(config.tablename)) {
                continue;
            }
            String temp = "\"" + config.tablename + "_TEMP\"";
            // LIMIT 0 returns no rows but still reports the copy's column names.
            Cursor cursor = db.rawQuery("SELECT * FROM " + temp + " LIMIT 0", null);
            List<String> oldColumns = Arrays.asList(cursor.getColumnNames());
            cursor.close();
            StringBuilder columns = new StringBuilder();
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    // Keeps the new definition's order; e.g. old columns A,B,C and new A,C,D give
                    // "A","C".
                    columns.append(columns.length() > 0 ? "," : "").append('"').append(column).append('"');
                }
            }
            // With no shared column the rows are not restored, but the copy is still dropped
            // below.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + columns + " FROM " + temp);
            }
            db.execSQL("DROP TABLE " + temp);
        }
    }
}

/*
 * Creates and upgrades the SQLite file that holds the accounts table, whose columns come from
 * CaiboContract.AccountColumns. SQLiteOpenHelper calls onCreate when the file is first created and
 * onUpgrade when the stored version is below VERSION. onUpgrade drops the table only for jumps of
 * two or more versions, and it always ends by calling onCreate.
 */
package com.sylevo.teacher.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.valrovo.corelib.util.LogUtils;

public class CaiboDatabase extends SQLiteOpenHelper {

    private static final String TAG = LogUtils.makeLogTag(CaiboDatabase.class);

    private static final String DATABASE_NAME = "cp365.db";

    private final Context mContext;

    interface Tables {

        String ACCOUNT = "accounts";
    }

    public CaiboDatabase(Context context) {
        // The stored version is compared with VERSION on open; raising VERSION makes
        // SQLiteOpenHelper call onUpgrade with the old and new numbers.
        super(context, DATABASE_NAME, null, VERSION);
        mContext = context;
    }

    private static final int VERSION = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id, nick_name and user_name are NOT NULL, so inserting a row without any one of
        // them fails; the other columns accept null. IF NOT EXISTS lets onUpgrade call this on a
        // table it kept without an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.ACCOUNT + "("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CaiboContract.AccountColumns.USERID + " TEXT NOT NULL,"
                + CaiboContract.AccountColumns.NICKNAME + " TEXT NOT NULL,"
                + CaiboContract.AccountColumns.USERNAME + " TEXT NOT NULL,"
                + CaiboContract.AccountColumns.AUTHENTICATION + " TEXT,"
                + CaiboContract.AccountColumns.UNIONSTATUS + " TEXT,"
                + CaiboContract.AccountColumns.TRUENAME + " TEXT,"
                + CaiboContract.AccountColumns.MOBILE + " TEXT,"
                + CaiboContract.AccountColumns.ISBINDMOBILE + " TEXT,"
                + CaiboContract.AccountColumns.IDENDITYNUMBER + " TEXT,"
                + CaiboContract.AccountColumns.REGISTER_SOURCE + " TEXT,"
                + CaiboContract.AccountColumns.IMAGE + " TEXT,"
                + CaiboContract.AccountColumns.BIG_IMAGE + " TEXT,"
                + CaiboContract.AccountColumns.MID_IMAGE + " TEXT,"
                + CaiboContract.AccountColumns.SMALL_IMAGE + " TEXT,"
                + CaiboContract.AccountColumns.USERTYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.LOGD(TAG, "upgrade from " + oldVersion + " to " + newVersion);

        // From 1 to 2 the difference is 1, so the table and its rows are kept as they are. From 1
        // to 3 the difference is 2, so the table is dropped and recreated empty.
        if (newVersion - oldVersion >= 2) {
            // Drop all tables
            db.execSQL("DROP TABLE IF EXISTS " + Tables.ACCOUNT);
        }

        onCreate(db);
    }
}

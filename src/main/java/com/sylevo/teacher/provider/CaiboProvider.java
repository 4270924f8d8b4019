/*
 * Every incoming URI is mapped by one UriMatcher to one of two codes. query, update and delete all
 * pass through where and whereArgs, which turn the single-account form into a user-id condition
 * placed ahead of the caller's own. insert accepts only the collection URI. The database helper is
 * made in onCreate, and each call opens it for reading or writing. applyBatch wraps the
 * operations, which ContentProvider runs through these same insert, update and delete methods, in
 * one SQLite transaction.
 */
package com.sylevo.teacher.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.valrovo.corelib.util.LogUtils;

import java.util.ArrayList;

/**
 * Serves the accounts table of CaiboDatabase under CaiboContract.AUTHORITY:
 * content://…/accounts for all rows and content://…/accounts/&lt;user_id&gt; for one account.
 * Every write notifies the URI it touched, which reaches observers of accounts and its
 * descendants (AccountManager).
 */
public class CaiboProvider extends ContentProvider {
    private static final String TAG = LogUtils.makeLogTag(CaiboProvider.class);

    private static final int ACCOUNTS = 100;
    private static final int ACCOUNTS_ID = 101;

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private CaiboDatabase mOpenHelper;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(CaiboContract.AUTHORITY, CaiboContract.PATH_ACCOUNT, ACCOUNTS);
        // The wildcard matches any single path segment after accounts, so accounts/<anything> is
        // taken as a user id. Deeper paths match nothing and are rejected.
        matcher.addURI(CaiboContract.AUTHORITY, CaiboContract.PATH_ACCOUNT + "/*", ACCOUNTS_ID);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded. The database is opened by the
        // getReadableDatabase and getWritableDatabase calls in each operation.
        mOpenHelper = new CaiboDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ACCOUNTS:
                return "vnd.android.cursor.dir/vnd.caibo.account";
            case ACCOUNTS_ID:
                return "vnd.android.cursor.item/vnd.caibo.account";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // The URI reaches the SQL only through where, so an unknown URI throws there before any
        // query runs.
        Cursor cursor = db.query(CaiboDatabase.Tables.ACCOUNT, projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        // The cursor is told about later changes under the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting under accounts/<user_id> is refused, so the row's user id has to come in the
        // values.
        if (sUriMatcher.match(uri) != ACCOUNTS) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(CaiboDatabase.Tables.ACCOUNT, null, values);
        LogUtils.LOGD(TAG, "insert account row " + rowId);
        // SQLiteDatabase.insert returns -1 on failure. In that case nothing is notified, and null
        // tells the caller the row was not added.
        if (rowId < 0) {
            return null;
        }
        notifyChange(uri);
        // The returned URI is built from the user id in the values, not from the SQLite row id.
        // For example, values with user id "42" give accounts/42.
        return CaiboContract.Accounts.buildAccountUri(values.getAsString(CaiboContract.AccountColumns.USERID));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.update(CaiboDatabase.Tables.ACCOUNT, values,
                where(uri, selection), whereArgs(uri, selectionArgs));
        // Writes that matched no rows send no notification, so observers are not woken for
        // nothing.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.delete(CaiboDatabase.Tables.ACCOUNT,
                where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * Runs the whole batch in one transaction, so it is applied completely or not at all.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // super.applyBatch runs each operation on this same database. An exception from any of
        // them skips setTransactionSuccessful, so endTransaction rolls back everything done so
        // far.
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * accounts/&lt;user_id&gt; narrows the caller's selection to that user; accounts keeps it as
     * it is.
     */
    private String where(Uri uri, String selection) {
        switch (sUriMatcher.match(uri)) {
            case ACCOUNTS:
                return selection;
            case ACCOUNTS_ID:
                String byId = CaiboContract.AccountColumns.USERID + "=?";
                // The caller's selection is bracketed so an OR inside it cannot bypass the user-id
                // test. For example, "a=? OR b=?" becomes "<USERID>=? AND (a=? OR b=?)".
                return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (sUriMatcher.match(uri) != ACCOUNTS_ID) {
            return selectionArgs;
        }
        String userId = CaiboContract.Accounts.getAccountId(uri);
        // The user id goes first because its placeholder comes first in the clause built by where.
        // For example, args {"x","y"} for accounts/42 become {"42","x","y"}.
        if (selectionArgs == null || selectionArgs.length == 0) {
            return new String[]{userId};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = userId;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private void notifyChange(Uri uri) {
        // A null observer means every registered observer is told, including any belonging to the
        // caller.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}

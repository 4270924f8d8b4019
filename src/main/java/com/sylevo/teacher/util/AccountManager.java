/*
 * Keeps an in-memory copy of the account rows served by the accounts content provider, keyed by
 * user id, and writes changes back through the ContentResolver. The constructor fills the map and
 * registers a ContentObserver on the accounts URI and its descendants. Each change notification
 * reruns initUserMap, which rebuilds the whole map from a fresh query. addAccount re-registers
 * that observer before inserting or updating a row. deleteAccount unregisters it once the map is
 * empty, so provider changes stop refreshing the cache until the next addAccount.
 */
package com.sylevo.teacher.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;

import com.sylevo.teacher.caibodata.Account;
import com.sylevo.teacher.di.scope.AppclicationContext;
import com.sylevo.teacher.provider.CaiboContract;
import com.valrovo.corelib.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AccountManager {
    private static final String TAG = LogUtils.makeLogTag(AccountManager.class);
    /**
     * Maps user_id to Account; initUserMap rebuilds it from scratch, so entries put here directly
     * last only until the next reload.
     */
    HashMap<String, Account> mUserMap;
    Context mContext;
    /**
     * It is built with a Handler on the constructing thread, so that thread needs a Looper, and
     * onChange is delivered there.
     */
    AccountObserver observer;

    @Inject
    public AccountManager(@AppclicationContext Context context) {
        mContext = context;
        LogUtils.LOGD(TAG, "AccountManager struct");
        mUserMap = new HashMap<>();
        initUserMap();

        observer = new AccountObserver(new Handler());
        mContext.getContentResolver().registerContentObserver(
                CaiboContract.Accounts.CONTENT_URI,
                true,
                observer);
    }

    /**
     * Returns the cached account for the given user id, or null when no loaded row carries it; the
     * provider is not queried here.
     */
    public Account getAccount(String accountname) {
        if (mUserMap.containsKey(accountname))
            return mUserMap.get(accountname);
        else
            return null;
    }

    private interface AccountQuery {
        /**
         * These are the column names requested from the provider; initUserMap reads each one by
         * name, so their order here does not matter.
         */
        String[] PROJECTION = {
                "authentication",
                "id_number",
                "image",
                "isbindmobile",
                "mid_image",
                "big_image",
                "mobile",
                "register_source",
                "nick_name",
                "sma_image",
                "true_name",
                "unionStatus",
                "user_id",
                "user_name",
                "usertype"
        };
    }

    /**
     * Reloads the cached accounts from the content provider.
     */
    private void initUserMap() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(CaiboContract.Accounts.CONTENT_URI, AccountQuery.PROJECTION, null, null, null);
        try {
            LogUtils.LOGD(TAG, "query account cursor size = " + cursor.getCount());

            // Clearing first lets rows deleted from the provider drop out of the cache; if several
            // rows share a user_id, only the last one read is kept.
            mUserMap.clear();
            // moveToFirst returns false on an empty result, which leaves the map empty.
            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    account.authentication = cursor.getString(cursor.getColumnIndex("authentication"));
                    account.identitynumber = cursor.getString(cursor.getColumnIndex("id_number"));
                    account.image = cursor.getString(cursor.getColumnIndex("image"));
                    account.register_source = cursor.getString(cursor.getColumnIndex("register_source"));
                    account.isBindMobile = cursor.getString(cursor.getColumnIndex("isbindmobile"));
                    account.big_img = cursor.getString(cursor.getColumnIndex("big_image"));
                    account.mid_image = cursor.getString(cursor.getColumnIndex("mid_image"));
                    account.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                    account.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                    account.small_image = cursor.getString(cursor.getColumnIndex("sma_image"));
                    account.trueName = cursor.getString(cursor.getColumnIndex("true_name"));
                    account.unionStatus = cursor.getString(cursor.getColumnIndex("unionStatus"));
                    account.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    account.userName = cursor.getString(cursor.getColumnIndex("user_name"));
                    account.usertype = cursor.getString(cursor.getColumnIndex("usertype"));


                    mUserMap.put(account.userId, account);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && cursor.isClosed() == false)
                cursor.close();
        }
    }

    public void addAccount(com.sylevo.teacher.caibodata.Account account) {
        if (null == observer)
            observer = new AccountObserver(new Handler());
        // Unregistering before registering keeps a single registration when the observer is still
        // active, and restores it after deleteAccount removed it.
        mContext.getContentResolver().unregisterContentObserver(observer);
        mContext.getContentResolver().registerContentObserver(
                CaiboContract.Accounts.CONTENT_URI,
                true,
                observer);

        ContentValues values = new ContentValues();
        values.put("user_id", account.userId);
        values.put("authentication", account.authentication);
        values.put("id_number", account.identitynumber);
        values.put("image", account.image);
        values.put("register_source", account.register_source);
        values.put("isbindmobile", account.isBindMobile);
        values.put("mid_image", account.mid_image);
        values.put("mobile", account.mobile);
        values.put("nick_name", account.nickName);
        values.put("sma_image", account.small_image);
        values.put("big_image", account.big_img);
        values.put("true_name", account.trueName);
        values.put("unionStatus", account.unionStatus);
        values.put("user_name", account.userName);
        values.put("usertype", account.usertype);

        // A known user id goes to updateAccount, and the cached Account object stays as it was
        // until the next reload; a new one is cached before the insert.
        if (mUserMap.containsKey(account.userId)) {
            updateAccount(account.userId, values);
        } else {
            mUserMap.put(account.userId, account);
            mContext.getContentResolver().insert(CaiboContract.Accounts.CONTENT_URI, values);
        }
    }

    public void updateAccount(String user_id, ContentValues values) {
        ArrayList<ContentProviderOperation> batchOperation = new ArrayList<ContentProviderOperation>();
        batchOperation.add(ContentProviderOperation.
                newUpdate(CaiboContract.Accounts.buildAccountUri(user_id)).withValues(values).build());
        try {
            // All values go in one update operation against the row URI for user_id. The authority
            // string must be the one serving CaiboContract.Accounts URIs. A remote or operation
            // failure is only printed, so callers get no signal.
            mContext.getContentResolver().applyBatch("com.sylevo.teacher.yuecai.provider", batchOperation);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    public void deleteAccount(String user_id) {
        if (mUserMap.containsKey(user_id))
            mUserMap.remove(user_id);
        // The provider delete runs even when the id was not in the cache.
        mContext.getContentResolver().delete(CaiboContract.Accounts.buildAccountUri(user_id), null, null);
        // With no cached accounts left, the observer is unregistered, so later provider changes no
        // longer reload the map until addAccount registers it again.
        if (mUserMap.size() == 0) {
            if (observer != null) {
                mContext.getContentResolver().unregisterContentObserver(observer);
            }
        }
    }

    class AccountObserver extends ContentObserver {

        public AccountObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils.LOGD(TAG, "account contentObserver onchange");
            // Whatever changed, the whole map is requeried rather than patched row by row.
            initUserMap();
        }
    }

}

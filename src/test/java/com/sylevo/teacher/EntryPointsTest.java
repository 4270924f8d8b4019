/*
 * Checks, under Robolectric, two entry points besides the launcher: that the package manager
 * resolves the connectivity broadcast to the network receiver, and that an account added, renamed
 * and deleted through the app component's AccountManager reads back each change.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.sylevo.teacher.caibodata.Account;
import com.sylevo.teacher.provider.CaiboContract;
import com.sylevo.teacher.receiver.AppNetReceiver;
import com.sylevo.teacher.util.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's entry points besides the launcher: the manifest's receivers and the accounts provider. */
public class EntryPointsTest extends AppTestBase {

    @Test
    public void connectivityChangesReachTheNetworkReceiver() {
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0);
        // Takes the first match, so a receiver listed earlier for the same action would fail this
        // check.
        assertEquals(AppNetReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Delivers the broadcast directly; the test passes as long as onReceive does not throw.
        new AppNetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void accountsProviderKeepsTheAccountsThatAccountManagerWrites() {
        AccountManager accounts = CaiboApp.getInstance().getComponent().accountManager();
        Account account = new Account();
        account.userId = "10001";
        account.nickName = "李老师";
        account.userName = "13800000000";
        accounts.addAccount(account);
        // Read without idling, so the added account is visible at once.
        assertEquals("李老师", accounts.getAccount("10001").nickName);
        ContentValues values = new ContentValues();
        values.put(CaiboContract.AccountColumns.NICKNAME, "李雅琴");
        accounts.updateAccount("10001", values);
        idle(0); // the cache reloads when the provider reports the change
        assertEquals("李雅琴", accounts.getAccount("10001").nickName);
        accounts.deleteAccount("10001");
        // Deletion also needs the looper run before the account reads back as null.
        idle(0);
        assertNull(accounts.getAccount("10001"));
    }
}

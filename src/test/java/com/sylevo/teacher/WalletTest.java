/*
 * Robolectric tests of the wallet, withdraw and bank-card screens, run against the stub backend's
 * in-memory JSON. Expected figures are recomputed from that JSON with sum, newestEntry and money,
 * in the two-decimal form the screens print. openWallet, openWithdraw and startWithdraw reach a
 * screen from the Intent the previous screen started or from its getInstance Intent, then wait
 * until its server data has arrived. Tests that change the JSON undo it in finally, or call
 * ensureCard to put a card back when none is saved. The h1200dp qualifier gives every test a
 * screen 1200dp high.
 */
package com.sylevo.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylevo.teacher.ui.activity.AddEditBankCardActivity;
import com.sylevo.teacher.ui.activity.ImmediateWithdrawalActivity;
import com.sylevo.teacher.ui.activity.MyWalletActivity;
import com.sylevo.teacher.ui.activity.RentPianoHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * J29 wallet, J30 withdraw, J31 add or edit a bank card. The server keeps its data across tests
 * (a saved card, a withdrawal), so each test reads what it expects from StubServer.data().
 */
@Config(qualifiers = "h1200dp")
public class WalletTest extends AppTestBase {
    /**
     * A 16-digit card number the form accepts. With only its last digit changed to 8, the form
     * refuses it as a wrong number, so it checks more than length and digits. The withdraw screen
     * shows it as its first 8 digits, four asterisks and its last 4.
     */
    private static final String CARD = "6225880137001237";
    /**
     * An 18-character ID number; without its last digit (17 characters) the form refuses it.
     */
    private static final String ID_NUMBER = "110105199001011234";

    // ------------------------------------------------------------------ J29

    @Test
    public void walletShowsBalancesAndIncomeList() {
        MyWalletActivity wallet = openWallet().get();
        // income and frozen add up the income entries, all of them and the frozen ones only;
        // balance takes off every withdrawal, pending or done. Example: income 1000 with 200
        // frozen and withdrawals of 100 done and 200 pending give a balance of 700. The
        // withdrawable field must then read 500.00, the withdrawn field 100.00 and the frozen
        // field 200.00.
        double income = sum("income", null);
        double frozen = sum("income", "frozen");
        double balance = income - sum("withdraw", null);
        assertEquals(money(income), text(wallet, R.id.tv_accumulated_income));
        assertEquals(money(balance - frozen), text(wallet, R.id.tv_cash_withdrawal_1));
        assertEquals(money(sum("withdraw", "done")), text(wallet, R.id.tv_cash_withdrawal_2));
        assertEquals(money(frozen), text(wallet, R.id.tv_cash_withdrawal_3));
        // Newest first; the top row's balance is the balance now.
        JsonObject newest = newestEntry();
        View top = row(wallet, 0);
        assertEquals(newest.get("typeName").getAsString(), text(top, R.id.tv_income_type));
        assertEquals(money(balance), text(top, R.id.tv_balance_money));
        // The first page holds at most 10 entries, and the adapter adds two items besides the
        // rows. With 14 entries on the server the count must be 12; with 3 entries, 5.
        int rows = Math.min(10, wallet().getAsJsonArray("entries").size());
        assertEquals(rows + 2, ((RecyclerView) wallet.findViewById(R.id.rv_income_detail)).getAdapter().getItemCount());
    }

    @Test
    public void rowWithAReasonShowsItOnTap() {
        MyWalletActivity wallet = openWallet().get();
        JsonObject newest = newestEntry();
        // Tapping the top row's type text must open a dialog showing that entry's reason, so this
        // test relies on the newest entry having one.
        row(wallet, 0).findViewById(R.id.tv_income_type).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(newest.get("reason").getAsString(), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        // entries is the server's own array, so the 12 rows added below reach the wallet's
        // requests and are removed again in finally.
        JsonArray entries = wallet().getAsJsonArray("entries");
        int before = entries.size();
        for (int i = 0; i < 12; i++) {
            // Each copy is dated in 2000, from the 12th down to the 1st, so it sorts below the
            // existing entries. Money 0 leaves every balance unchanged. Each copy keeps the first
            // entry's time, which the check below expects to be 20:00.
            JsonObject en = entries.get(0).getAsJsonObject().deepCopy();
            en.addProperty("date", String.format(Locale.ROOT, "2000-01-%02d", 12 - i));
            en.addProperty("money", 0);
            en.addProperty("reason", "");
            entries.add(en);
        }
        try {
            MyWalletActivity wallet = openWallet().get();
            RecyclerView list = wallet.findViewById(R.id.rv_income_detail);
            assertEquals(10 + 2, list.getAdapter().getItemCount());
            // Scrolling to the last adapter position reaches the end of the list. The wait lasts
            // until the adapter holds every server entry plus its two extra items, with frame()
            // run on each check.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            idleUntil(() -> {
                frame();
                return list.getAdapter().getItemCount() == entries.size() + 2;
            });
            // The appended page shows in its place: the oldest entry is the last row.
            list.scrollToPosition(entries.size());
            frame();
            // Adapter position entries.size() is row entries.size() - 1, the last entry row,
            // because row() adds one for the header. With 20 entries it is position 20, row 19.
            assertEquals("2000-01-01 20:00", text(row(wallet, entries.size() - 1), R.id.tv_date_time));
            // Rows without a reason, even recycled ones that had one, open nothing.
            ShadowDialog.reset();
            // The last four rows are copies with empty reasons; ShadowDialog.reset() just before
            // means any dialog found afterwards came from these taps.
            for (int k = 1; k <= 4; k++) {
                row(wallet, entries.size() - k).findViewById(R.id.tv_income_type).performClick();
            }
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Removing from the end takes off only the 12 appended copies, and it runs even when
            // an assertion fails, so later tests see the wallet as it was.
            while (entries.size() > before) {
                entries.remove(entries.size() - 1);
            }
        }
    }

    // ------------------------------------------------------------------ J30

    @Test
    public void withdrawDeductsTheBalanceAndListsTheEntry() {
        ensureCard();
        ActivityController<MyWalletActivity> wc = openWallet();
        MyWalletActivity wallet = wc.get();
        // Read before withdrawing, so the later wait can expect it 100 lower, e.g. 500.00 turning
        // into 400.00.
        double canWithdraw = Double.parseDouble(text(wallet, R.id.tv_cash_withdrawal_1));
        ImmediateWithdrawalActivity w = openWithdraw(wallet);
        // The withdraw screen's balance is all income minus all withdrawals, frozen income
        // included, unlike the wallet's withdrawable field.
        assertEquals(money(sum("income", null) - sum("withdraw", null)), text(w, R.id.tv_account_balance));

        int before = wallet().getAsJsonArray("entries").size();
        // The wallet is stopped while the withdraw screen is in use and restarted and resumed
        // afterwards. The new figures it must then show come from that return.
        wc.pause().stop();
        ((TextView) w.findViewById(R.id.et_withdraw_money)).setText("100");
        w.findViewById(R.id.tv_immediate_withdrawal).performClick();
        idleUntil(w::isFinishing);
        JsonObject entry = newestEntry();
        assertEquals(before + 1, wallet().getAsJsonArray("entries").size());
        assertEquals("pending", entry.get("state").getAsString());
        assertEquals(100, entry.get("money").getAsDouble(), 0);

        wc.restart().start().resume();
        idleUntil(() -> text(wallet, R.id.tv_cash_withdrawal_1).equals(money(canWithdraw - 100)));
        // row(wallet, 0) stays null until the first row is laid out, hence the null check and
        // frame() on each try.
        idleUntil(() -> {
            frame();
            return row(wallet, 0) != null && text(row(wallet, 0), R.id.tv_money).equals("-100.00");
        });
    }

    @Test
    public void withdrawLimitsOfTheScreenRefuseTheAmount() {
        ensureCard();
        loginAsTeacher();
        // 400.00 in the Intent is the balance the screen checks amounts against. 0.5 is under the
        // 1 minimum, 401 is above the balance, and 301 would leave 99, under the 100 that must
        // stay.
        ImmediateWithdrawalActivity w = startWithdraw("400.00");
        int before = wallet().getAsJsonArray("entries").size();

        withdraw(w, "");
        assertEquals("请输入课费金额", ShadowToast.getTextOfLatestToast());
        assertNull(withdraw(w, "."));
        assertEquals("请输入正确的课费金额", ShadowToast.getTextOfLatestToast());
        assertEquals("金额最少输入1元，请重新输入", withdraw(w, "0.5"));
        assertEquals("输入金额大于账户余额，请重新输入", withdraw(w, "401"));
        assertEquals("提现后，账户余额不足100元，请重新输入。", withdraw(w, "301"));
        assertEquals("提现后，账户余额不足100元，请重新输入。", withdraw(w, "299"));
        // After a short wait, the entry count is unchanged and the screen is still open, so none
        // of the refused amounts reached the server.
        idle(200);
        assertEquals(before, wallet().getAsJsonArray("entries").size());
        assertFalse(w.isFinishing());
    }

    @Test
    public void frozenIncomeCannotBeWithdrawnAndTheServersMessageShows() {
        ensureCard();
        loginAsTeacher();
        double balance = sum("income", null) - sum("withdraw", null);
        ImmediateWithdrawalActivity w = startWithdraw(money(balance));
        int before = wallet().getAsJsonArray("entries").size();
        // Leaves 100 on the account, which the screen allows, but part of it is frozen income.
        assertNull(withdraw(w, money(balance - 100)));
        idleUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
        assertEquals(before, wallet().getAsJsonArray("entries").size());
        // After the server refuses, the submit button is enabled again, so an amount can be sent
        // once more.
        assertTrue(w.findViewById(R.id.tv_immediate_withdrawal).isEnabled());
    }

    // ------------------------------------------------------------------ J31

    @Test
    public void withoutACardTheWalletLeadsToAddingOneWhichWithdrawShows() {
        // Emptying the teacher's cards on the server makes the wallet find no card, so tapping
        // withdraw prompts to add one.
        teacher().add("cards", new JsonArray());
        MyWalletActivity wallet = openWallet().get();
        ShadowDialog.reset();
        wallet.findViewById(R.id.tv_immediate_withdrawal).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有添加银行卡信息，请添加", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        AddEditBankCardActivity add = Robolectric.buildActivity(AddEditBankCardActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        onTop(add);
        assertEquals("添加银行卡", text(add, R.id.tv_top_center_title));
        fillCard(add, "李雅琴", CARD, CARD, ID_NUMBER, "招商银行北京朝阳支行");
        add.findViewById(R.id.tv_confirm_submit).performClick();
        // Once the form has finished, the saved card is the first of the server's cards, with the
        // number and ID number as typed.
        idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject card = teacher().getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals(CARD, card.get("cardNum").getAsString());
        assertEquals(ID_NUMBER, card.get("cardId").getAsString());

        ImmediateWithdrawalActivity w = openWithdraw(wallet);
        // The bank name is the full name cut after its first 银行, and the number keeps its first 8
        // and last 4 digits.
        assertEquals("招商银行", text(w, R.id.tv_bank_name));
        assertEquals("62258801****1237", text(w, R.id.tv_bank_card_num));
    }

    @Test
    public void editingTheCardFromWithdrawSavesIt() {
        ensureCard();
        loginAsTeacher();
        ActivityController<ImmediateWithdrawalActivity> wc = Robolectric.buildActivity(ImmediateWithdrawalActivity.class,
                ImmediateWithdrawalActivity.getInstance(app(), "0.00", "0.00", "")).setup();
        ImmediateWithdrawalActivity w = wc.get();
        idleUntil(() -> !text(w, R.id.tv_bank_name).isEmpty());
        String id = teacher().getAsJsonArray("cards").get(0).getAsJsonObject().get("bankInfoId").getAsString();
        w.findViewById(R.id.tv_edit_bank_card).performClick();
        AddEditBankCardActivity edit = Robolectric.buildActivity(AddEditBankCardActivity.class,
                Shadows.shadowOf(w).getNextStartedActivity()).setup().get();
        onTop(edit);
        assertEquals("编辑银行卡", text(edit, R.id.tv_top_center_title));
        assertEquals(CARD, text(edit, R.id.et_card_num_ensure));
        assertEquals(ID_NUMBER, text(edit, R.id.et_card_number));

        // The withdraw screen is paused while the edit screen is on top and resumed after the
        // save. It must then show 工商银行, cut from the new full name.
        wc.pause();
        ((TextView) edit.findViewById(R.id.et_full_bank)).setText("工商银行上海徐汇支行");
        edit.findViewById(R.id.tv_confirm_submit).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonArray cards = teacher().getAsJsonArray("cards");
        // One card with the same bankInfoId proves the edit replaced the card instead of adding
        // one.
        assertEquals(1, cards.size());
        assertEquals(id, cards.get(0).getAsJsonObject().get("bankInfoId").getAsString());
        wc.resume();
        idleUntil(() -> text(w, R.id.tv_bank_name).equals("工商银行"));
    }

    @Test
    public void cardFormRefusesBadInputWithoutSaving() {
        loginAsTeacher();
        // Kept as a JSON string, so the last check proves no refused submit changed the cards.
        String saved = teacher().getAsJsonArray("cards").toString();
        AddEditBankCardActivity add = Robolectric.buildActivity(AddEditBankCardActivity.class,
                AddEditBankCardActivity.getInstance(app(), "add", null)).setup().get();
        onTop(add);
        String bank = "建设银行广州天河支行";
        // Each submit spoils one field and expects that field's message: an empty name, a card
        // number with its last digit changed, a mismatched repeat, a 17-character ID number, and
        // an empty bank.
        assertEquals("请填写姓名", submitCard(add, "", CARD, CARD, ID_NUMBER, bank));
        assertEquals("请填写正确银行卡号", submitCard(add, "李雅琴", "6225880137001238", "6225880137001238", ID_NUMBER, bank));
        assertEquals("银行卡号输入不一致，请修改", submitCard(add, "李雅琴", CARD, "6225880137001273", ID_NUMBER, bank));
        assertEquals("请填写正确身份证号码", submitCard(add, "李雅琴", CARD, CARD, "11010519900101123", bank));
        assertEquals("请填写XX银行及XX支行", submitCard(add, "李雅琴", CARD, CARD, ID_NUMBER, ""));
        idle(200);
        assertFalse(add.isFinishing());
        assertEquals(saved, teacher().getAsJsonArray("cards").toString());
    }

    // ------------------------------------------------------------------ helpers

    private static Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Logs in, taps "我的钱包" on home and starts the wallet screen it opens, its list loaded. */
    private static ActivityController<MyWalletActivity> openWallet() {
        RentPianoHomeActivity home = Robolectric.buildActivity(RentPianoHomeActivity.class, loginAsTeacher()).setup().get();
        idle(0);
        home.findViewById(R.id.tv_my_wallet).performClick();
        Intent i = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class, i).setup();
        MyWalletActivity wallet = c.get();
        onTop(wallet);
        // Loaded means the income text is set and the adapter holds more than its two extra items,
        // so at least one entry row has arrived. The controller is returned so callers can stop
        // and resume the wallet.
        idleUntil(() -> !text(wallet, R.id.tv_accumulated_income).isEmpty()
                && ((RecyclerView) wallet.findViewById(R.id.rv_income_detail)).getAdapter().getItemCount() > 2);
        frame();
        return c;
    }

    /** Taps "立即提现" on the wallet and starts the withdraw screen it opens, the card loaded. */
    private static ImmediateWithdrawalActivity openWithdraw(MyWalletActivity wallet) {
        wallet.findViewById(R.id.tv_immediate_withdrawal).performClick();
        idleUntil(() -> Shadows.shadowOf(wallet).peekNextStartedActivity() != null);
        Intent i = Shadows.shadowOf(wallet).getNextStartedActivity();
        assertEquals(ImmediateWithdrawalActivity.class.getName(), i.getComponent().getClassName());
        ImmediateWithdrawalActivity w = Robolectric.buildActivity(ImmediateWithdrawalActivity.class, i).setup().get();
        onTop(w);
        idleUntil(() -> !text(w, R.id.tv_bank_name).isEmpty());
        return w;
    }

    /** The withdraw screen started by its Intent with this account balance, the card loaded. */
    private static ImmediateWithdrawalActivity startWithdraw(String balance) {
        ImmediateWithdrawalActivity w = Robolectric.buildActivity(ImmediateWithdrawalActivity.class,
                ImmediateWithdrawalActivity.getInstance(app(), balance, "0.00", "")).setup().get();
        onTop(w);
        idleUntil(() -> !text(w, R.id.tv_bank_name).isEmpty());
        idle(100);
        return w;
    }

    /** Types the amount and taps "立即提现"; returns the message of the alert it shows, or null. */
    private static String withdraw(ImmediateWithdrawalActivity w, String amount) {
        // Resetting first keeps an alert from an earlier call from being returned; when the tap
        // shows only a toast, the result is null.
        ShadowDialog.reset();
        ((TextView) w.findViewById(R.id.et_withdraw_money)).setText(amount);
        w.findViewById(R.id.tv_immediate_withdrawal).performClick();
        idle(0);
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The ID number goes into et_card_number, and the card number into et_card_num and
     * et_card_num_ensure; the phone field always gets PHONE.
     */
    private static void fillCard(Activity a, String name, String card, String again, String id, String bank) {
        ((TextView) a.findViewById(R.id.tv_user_name)).setText(name);
        ((TextView) a.findViewById(R.id.tv_user_phone)).setText(PHONE);
        ((TextView) a.findViewById(R.id.et_card_num)).setText(card);
        ((TextView) a.findViewById(R.id.et_card_num_ensure)).setText(again);
        ((TextView) a.findViewById(R.id.et_card_number)).setText(id);
        ((TextView) a.findViewById(R.id.et_full_bank)).setText(bank);
    }

    /** Fills the card form, taps submit and returns the toast it shows. */
    private static String submitCard(Activity a, String name, String card, String again, String id, String bank) {
        ShadowToast.reset();
        fillCard(a, name, card, again, id, bank);
        a.findViewById(R.id.tv_confirm_submit).performClick();
        idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The teacher's card on the server, as J31 saves it, if there is none yet. */
    private static void ensureCard() {
        JsonArray cards = teacher().getAsJsonArray("cards");
        // Only when there is no card is one written straight into the server's data, so a card
        // saved by another test, with its own bankInfoId, stays.
        if (cards.size() == 0) {
            JsonObject card = new JsonObject();
            for (String[] kv : new String[][]{{"id", "701"}, {"bankInfoId", "701"}, {"bankName", "招商银行"},
                    {"bankFullname", "招商银行北京朝阳支行"}, {"cardNum", CARD}, {"cardId", ID_NUMBER},
                    {"mobilePhone", PHONE}, {"realName", "李雅琴"}, {"teacherId", "10001"}}) {
                card.addProperty(kv[0], kv[1]);
            }
            cards.add(card);
        }
    }

    /** The n-th row of the income list (after the header), or null while it is not laid out. */
    private static View row(MyWalletActivity wallet, int n) {
        // Position n + 1 skips the header; a position not laid out gives no view holder, so the
        // result is null.
        RecyclerView.ViewHolder h = ((RecyclerView) wallet.findViewById(R.id.rv_income_detail)).findViewHolderForAdapterPosition(n + 1);
        return h == null ? null : h.itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static JsonObject teacher() {
        return server.data().getAsJsonArray("teachers").get(0).getAsJsonObject();
    }

    private static JsonObject wallet() {
        return teacher().getAsJsonObject("wallet");
    }

    /** The latest entry of the wallet on the server (by date and time; the last added on a tie). */
    private static JsonObject newestEntry() {
        JsonObject newest = null;
        for (JsonElement e : wallet().getAsJsonArray("entries")) {
            JsonObject en = e.getAsJsonObject();
            // Keys compare as text, which follows time order for yyyy-MM-dd dates and HH:mm times.
            // >= lets a later entry with the same key win. Example: 2000-01-02 08:00 beats
            // 2000-01-01 20:00.
            if (newest == null || key(en).compareTo(key(newest)) >= 0) {
                newest = en;
            }
        }
        return newest;
    }

    private static String key(JsonObject en) {
        return en.get("date").getAsString() + " " + en.get("time").getAsString();
    }

    /** The sum of the wallet's entries of this kind (and state, if given) on the server. */
    private static double sum(String kind, String state) {
        double s = 0;
        for (JsonElement e : wallet().getAsJsonArray("entries")) {
            JsonObject en = e.getAsJsonObject();
            // A null state takes the kind in any state. Example: income entries of 300 and 200,
            // the second frozen, give 500 with a null state and 200 with frozen.
            if (en.get("kind").getAsString().equals(kind) && (state == null || en.get("state").getAsString().equals(state))) {
                s += en.get("money").getAsDouble();
            }
        }
        return s;
    }

    private static String money(double m) {
        // Locale.ROOT keeps a dot as the decimal point in any default locale. %.2f rounds to two
        // places: 1234.5 gives 1234.50, 99.999 gives 100.00.
        return String.format(Locale.ROOT, "%.2f", m);
    }
}

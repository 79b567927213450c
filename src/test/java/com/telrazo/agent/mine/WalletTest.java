/*
 * Drives the standard wallet and its child screens under Robolectric. Each test starts from
 * openWallet and reaches each further screen through next, which waits for the app to start an
 * intent for the wanted class and only then builds that activity from it. The typing,
 * pay-password, keypad and SMS-code helpers fill in the app's own widgets as a user would, and
 * waitFor follows steps whose results arrive later. CcbWalletTest imports these static helpers,
 * including next and root.
 */
package com.telrazo.agent.mine;

import static com.telrazo.agent.AgentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.widget.PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The standard wallet, its flows, receivables, pay password, cards, withdrawals, transfers, payees, e-account. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Sign in, open the 我的 tab, tap the wallet; the balance shows. */
    static WalletActivity openWallet() {
        tapWallet();
        WalletActivity w = next(WalletActivity.class);
        // Waits for both the wallet model in AppContext and the frozen-amount label.
        waitFor(() -> AppContext.getContext().getWalletModel() != null && texts(root(w)).contains("冻结金额："));
        return w;
    }

    /** Waits until the screen of this type is started, then starts it as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        // The one-element array lets the lambda keep the matching intent.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // Each call consumes one started intent, so an intent for another class is dropped
            // while waiting and cannot be built later.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(type.getName())) hit[0] = i;
            return hit[0] != null;
        });
        // setup takes the new activity through create, start and resume.
        return Robolectric.buildActivity(type, hit[0]).setup().get();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String balance(WalletActivity w) {
        return ((android.widget.TextView) w.findViewById(R.id.tv_wallet)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void payPassword(String pw) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        PasswordEditText pe = sheet.findViewById(R.id.pe_password);
        // Adds each character of the password as its own entry in the PasswordEditText of the
        // latest dialog.
        for (char c : pw.toCharArray()) pe.addPassword(String.valueOf(c));
    }

    static void keyIn(String pw) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The key ids are in digit order, so c minus '0' picks the key, for example '7' gives
        // index 7 and tvSeven.
        int[] ids = {R.id.tvZero, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix, R.id.tvSeven, R.id.tvEight, R.id.tvNine};
        for (char c : pw.toCharArray()) {
            long t = SystemClock.uptimeMillis();
            // Only a down event at 0,0 is sent for each key.
            pop.getContentView().findViewById(ids[c - '0']).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
    }

    @Test
    public void flowsOfTheMonthAndOneFlowsDetail() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.ll_wallet).performClick();
        WalletListActivity list = next(WalletListActivity.class);
        waitFor(() -> texts(root(list)).contains("信息费收入"));
        ListView lv = list.findViewById(R.id.listview);
        // Clicks at the header count so the first data row is chosen past any header.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        WalletDetailActivity detail = next(WalletDetailActivity.class);
        waitFor(() -> texts(root(detail)).contains("交易金额"));
    }

    @Test
    public void withdrawLowersTheBalanceAndShowsInTheFlows() {
        WalletActivity w = openWallet();
        String before = balance(w);
        w.findViewById(R.id.ll_tx).performClick();
        WithdrawActivity wd = next(WithdrawActivity.class);
        waitFor(() -> texts(root(wd)).contains("可提现金额：￥"));
        // An amount above what may be withdrawn is refused.
        type(wd, R.id.et_price, "99999999");
        wd.findViewById(R.id.btn_action).performClick();
        assertEquals("您输入的提现金额大于可提现金额！", ShadowToast.getTextOfLatestToast());
        type(wd, R.id.et_price, "100");
        wd.findViewById(R.id.btn_action).performClick();
        payPassword("135790");
        waitFor(() -> texts(root(wd)).contains("提现") && ShadowDialog.getLatestDialog() instanceof com.telrazo.agent.widget.dialog.WithdrawDialog);
        w.onResume();
        // After the reload the balance must differ from the one read before.
        waitFor(() -> !balance(w).equals(before));
        w.findViewById(R.id.ll_wallet).performClick();
        WalletListActivity list = next(WalletListActivity.class);
        waitFor(() -> texts(root(list)).contains("提现-"));
        // The withdrawal screen is still alive, so its right button opens the history.
        wd.findViewById(R.id.tv_base_right).performClick();
        WithdrawHistoryActivity history = next(WithdrawHistoryActivity.class);
        waitFor(() -> texts(root(history)).contains("提现-建设银行(4567)"));
    }

    @Test
    public void changeThePayPasswordThenResetIt() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.tv_safe).performClick();
        SafeActivity safe = next(SafeActivity.class);
        safe.findViewById(R.id.tv_chage).performClick();
        PayPwdAct check = next(PayPwdAct.class);
        // The keypad popup must exist before any key is touched.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        keyIn("135790");
        ModifyPayPwdAct modify = next(ModifyPayPwdAct.class);
        type(modify, R.id.newPwdEt, "135790");
        type(modify, R.id.newPwdAgainEt, "135790");
        modify.findViewById(R.id.saveTv).performClick();
        // A new pay password equal to the current one is refused.
        assertEquals("新密码和原密码相同，请重新设置", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.newPwdEt, "246810");
        type(modify, R.id.newPwdAgainEt, "246810");
        modify.findViewById(R.id.saveTv).performClick();
        waitFor(() -> "设置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
        safe.findViewById(R.id.tv_forget).performClick();
        CheckIdCardAct id = next(CheckIdCardAct.class);
        type(id, R.id.idCardEt, "370102198001010011");
        id.findViewById(R.id.nextTv).performClick();
        ModifyPayPwdAct reset = next(ModifyPayPwdAct.class);
        type(reset, R.id.newPwdEt, "135790");
        type(reset, R.id.newPwdAgainEt, "135790");
        // The success text from the change step is still the latest toast, so without this reset
        // the wait below would pass at once.
        ShadowToast.reset();
        reset.findViewById(R.id.saveTv).performClick();
        waitFor(() -> "设置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addACardThenUnbindIt() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.tv_bank_card).performClick();
        BankCardActivity cards = next(BankCardActivity.class);
        waitFor(() -> texts(root(cards)).contains("建设银行"));
        cards.findViewById(R.id.iv_base_add).performClick();
        AddBankCardActivity add = next(AddBankCardActivity.class);
        // Adding stays disabled until a card number is typed.
        assertFalse(add.findViewById(R.id.btn_action).isEnabled());
        type(add, R.id.et_bank_card, "6222020000000001234");
        add.findViewById(R.id.btn_action).performClick();
        waitFor(add::isFinishing);
        cards.onResume();
        waitFor(() -> texts(root(cards)).contains("工商银行"));
        // The new card must not be labelled as a credit card, and the message shows the whole
        // screen text on failure.
        assertFalse(texts(root(cards)), texts(root(cards)).contains("信用卡"));
        ((ListView) cards.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> !texts(root(cards)).contains("工商银行"));
    }

    @Test
    public void theCardListShowsTheLastFourDigitsOfA19DigitCard() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.tv_bank_card).performClick();
        BankCardActivity cards = next(BankCardActivity.class);
        waitFor(() -> texts(root(cards)).contains("建设银行"));
        // A 19-digit number shows as masked groups of 4, 4, 4 and 3 digits and then its last four.
        assertTrue(texts(root(cards)), texts(root(cards)).contains("**** **** **** *** 4567"));
    }

    @Test
    public void anAgentWithA15DigitIdOpensAddCard() throws Exception {
        JsonObject me = db().getAsJsonArray("accounts").get(0).getAsJsonObject();
        String id = me.get("idcode").getAsString();
        // The 15-digit ID is set on the first account and restored in finally.
        me.addProperty("idcode", "370102800101001");
        try {
            WalletActivity w = openWallet();
            w.findViewById(R.id.tv_bank_card).performClick();
            BankCardActivity cards = next(BankCardActivity.class);
            cards.findViewById(R.id.iv_base_add).performClick();
            AddBankCardActivity add = next(AddBankCardActivity.class);
            // The first eight and last four of the 15 digits stay visible, with four stars in
            // place of the three digits between them.
            assertTrue(texts(root(add)), texts(root(add)).contains("37010280****1001"));
        } finally {
            me.addProperty("idcode", id);
        }
    }

    @Test
    public void receivablesOfTheMonthAndTheirOrders() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.tv_summer).performClick();
        ReceivablesActivity r = next(ReceivablesActivity.class);
        ListView lv = r.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The first row opens that month's orders, which must include the amount below.
        lv.performItemClick(null, 0, 0);
        ReceivablesDetailActivity d = next(ReceivablesDetailActivity.class);
        waitFor(() -> texts(root(d)).contains("3,600.00"));
    }

    @Test
    public void theElectronicAccount() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.tv_eco).performClick();
        EacctAct e = next(EacctAct.class);
        waitFor(() -> texts(root(e)).contains("6217000010001234567"));
    }

    /** Types a payee and leaves the card field, which looks the card up. */
    static void payee(Activity a, String card) {
        type(a, R.id.et_name, "赵六");
        type(a, R.id.et_bank_card, card);
        View v = a.findViewById(R.id.et_bank_card);
        // setText does not move focus here, so the focus listener is called directly with focus
        // lost to start the card lookup.
        v.getOnFocusChangeListener().onFocusChange(v, false);
        // A 17-digit ID keeps the action disabled, and the 18-digit one then replaces it.
        type(a, R.id.et_card, "37010219900101002");
        assertFalse(a.findViewById(R.id.btn_action).isEnabled());
        type(a, R.id.et_card, "370102199001010022");
    }

    static void smsCode() {
        smsCode(null);
    }

    /** Enters this code, or the one last sent when null, in the shown code dialog and confirms it. */
    static void smsCode(String code) {
        Dialog[] sms = new Dialog[1];
        // Searches all shown dialogs for one with a visible code field, because the latest dialog
        // may be a different one.
        waitFor(() -> (sms[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.et_code) != null
                && d.findViewById(R.id.et_code).isShown()).findFirst().orElse(null)) != null);
        Dialog d = sms[0];
        ((EditText) d.findViewById(R.id.et_code)).setText(code != null ? code : BACKEND.lastSmsCode(MAIN_PHONE));
        d.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void transferToANewCardSignsTheContractWithAnSmsCode() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.ll_zz).performClick();
        TransferActivity t = next(TransferActivity.class);
        payee(t, "6225880000000007777");
        type(t, R.id.et_price, "20");
        // Waits until the service fee for the amount appears and the button is enabled.
        waitFor(() -> t.findViewById(R.id.btn_action).isEnabled() && texts(root(t)).contains("服务费"));
        t.findViewById(R.id.btn_action).performClick();
        payPassword("135790");
        WebActivity contract = next(WebActivity.class);
        // The agree button has no id used here, so it is found as the fourth child of the
        // grandparent of xxRL.
        android.widget.Button agree = (android.widget.Button) ((android.view.ViewGroup) contract.findViewById(R.id.xxRL).getParent().getParent()).getChildAt(3);
        agree.performClick();
        // The contract's result is handed back by hand to the transfer screen, with the intent it
        // started for a result.
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, shadowOf(contract).getResultCode(), shadowOf(contract).getResultIntent());
        smsCode();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成功转账20元"));
        w.findViewById(R.id.ll_wallet).performClick();
        WalletListActivity list = next(WalletListActivity.class);
        waitFor(() -> texts(root(list)).contains("转账-赵六"));
    }

    @Test
    public void aTransferRetriedAfterAWrongSmsCodeAsksForTheCodeAgain() throws Exception {
        JsonObject wallet = db().getAsJsonObject("wallet");
        boolean signed = wallet.get("transferSigned").getAsBoolean();
        // Marking the contract signed skips the contract screen, so the code dialog follows the
        // pay password directly.
        wallet.addProperty("transferSigned", true);
        try {
            WalletActivity w = openWallet();
            w.findViewById(R.id.ll_zz).performClick();
            TransferActivity t = next(TransferActivity.class);
            payee(t, "6225880000000006666");
            type(t, R.id.et_price, "20");
            waitFor(() -> t.findViewById(R.id.btn_action).isEnabled());
            t.findViewById(R.id.btn_action).performClick();
            payPassword("135790");
            // Cleared so the error toast checked below must come from this attempt.
            ShadowToast.reset();
            smsCode("00");
            waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            // A retry asks for both the pay password and a new code again.
            t.findViewById(R.id.btn_action).performClick();
            payPassword("135790");
            smsCode();
            waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成功转账20元"));
        } finally {
            // Restored even when an assertion fails, so other transfer tests still see an unsigned
            // contract.
            wallet.addProperty("transferSigned", signed);
        }
    }

    @Test
    public void addAPayeeWithAnSmsCodeThenDeleteIt() {
        WalletActivity w = openWallet();
        w.findViewById(R.id.ll_zz).performClick();
        TransferActivity t = next(TransferActivity.class);
        t.findViewById(R.id.iv_select).performClick();
        TransferHistoryActivity his = next(TransferHistoryActivity.class);
        his.findViewById(R.id.tv_action).performClick();
        AddTransferHistoryActivity add = next(AddTransferHistoryActivity.class);
        payee(add, "6222020000000008888");
        waitFor(() -> add.findViewById(R.id.btn_action).isEnabled());
        add.findViewById(R.id.btn_action).performClick();
        payPassword("135790");
        smsCode();
        // The add screen finishes once the code is accepted.
        waitFor(add::isFinishing);
        his.onResume();
        waitFor(() -> texts(root(his)).contains("8888"));
        // In the mode that tv_change turns on, tapping row 0 and then tv_action removes that
        // payee.
        his.findViewById(R.id.tv_change).performClick();
        ListView lv = his.findViewById(R.id.listview);
        lv.performItemClick(null, 0, 0);
        his.findViewById(R.id.tv_action).performClick();
        waitFor(() -> !texts(root(his)).contains("8888"));
    }
}

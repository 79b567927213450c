/*
 * Drives the CCB wallet screens under Robolectric. openCcb edits the config and wallet records in
 * the JSON store of AgentTestSupport so that the signed-in agent has account type 3. It then opens
 * the wallet through WalletTest's helpers and waits until the state model and the frozen amount
 * have loaded. Each bank action starts SjbToCcbAct, and bankAnswers waits for that screen to
 * finish and checks its toast. standardAgain writes type 1, password-free pay off and the pay
 * password back after each test, so later tests see the standard account.
 */
package com.telrazo.agent.mine;

import static com.telrazo.agent.AgentTestSupport.*;
import static com.telrazo.agent.mine.WalletTest.*;
import static org.junit.Assert.*;

import android.view.View;

import com.google.gson.JsonObject;
import com.telrazo.agent.R;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.order.CcbSetAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.telrazo.agent.AgentTestSupport;

/** The CCB wallet and every scene of SjbToCcbAct, whose bank answers that nothing was done. */
@RunWith(RobolectricTestRunner.class)
public class CcbWalletTest {

    /**
     * The call is qualified because a method named db declared in this class hides the statically
     * imported no-argument db() here. Calling addProperty on the result edits the store that the
     * wallet screens load from.
     */
    static JsonObject db(String key) throws Exception {
        return AgentTestSupport.db().getAsJsonObject(key);
    }

    /** A CCB account (type 3) with or without a pay password and password-free pay. */
    static CcbWalletAct openCcb(boolean password, int noValidate) throws Exception {
        db("config").addProperty("accountType", 3);
        db("config").addProperty("payNoValidateSetValue", noValidate);
        // The true case writes the same password that standardAgain restores.
        db("wallet").addProperty("paypassword", password ? "135790" : "");
        tapWallet();
        CcbWalletAct c = next(CcbWalletAct.class);
        // Clicks made before both the model and the frozen amount are present could reach a
        // half-filled screen.
        waitFor(() -> c.getWalletStateModel() != null && texts(root(c)).contains("冻结金额：0.00"));
        return c;
    }

    /** The bridge fetches the parameters, the bank answers, the answer is toasted and the bridge closes. */
    static void bankAnswers() {
        // next consumes the start of SjbToCcbAct, so each bank step needs its own call.
        SjbToCcbAct s = next(SjbToCcbAct.class);
        waitFor(s::isFinishing);
        assertEquals("未连接建行，未办理任何业务", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next bankAnswers fail unless the bridge toasts again.
        ShadowToast.reset();
    }

    @After
    public void standardAgain() throws Exception {
        db("config").addProperty("accountType", 1);
        db("config").addProperty("payNoValidateSetValue", 0);
        db("wallet").addProperty("paypassword", "135790");
    }

    @Test
    public void noPasswordYet_agreementAndSettingThePasswordChangeNothing() throws Exception {
        CcbWalletAct c = openCcb(false, 0);
        // The balance must show exactly two decimals, for example "0.00" or "1234.50".
        assertTrue(((android.widget.TextView) c.findViewById(R.id.tvWallet)).getText().toString().matches("\\d+\\.\\d\\d"));
        c.findViewById(R.id.openLv).performClick();
        bankAnswers();
        c.findViewById(R.id.setCcbPwdTv).performClick();
        bankAnswers();
        // onResume is called directly so the screen reloads its state. Because the bank did
        // nothing, both the agreement row and the set-password row must still show.
        c.onResume();
        waitFor(() -> c.findViewById(R.id.openLv).isShown() && c.findViewById(R.id.setCcbPwdTv).isShown());
        c.findViewById(R.id.withdrawTv).performClick();
        // With no pay password set, withdrawing first shows a dialog, and only its sure button
        // leads to the bank.
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        bankAnswers();
        c.findViewById(R.id.safeTv).performClick();
        SafeActivity safe = next(SafeActivity.class);
        // With no password set, the safety screen offers setTv instead of a change option.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.setTv).getVisibility());
        safe.findViewById(R.id.setTv).performClick();
        bankAnswers();
        c.findViewById(R.id.chargeTipsLv).performClick();
        WebActivity web = next(WebActivity.class);
        assertTrue(texts(root(web)).contains("充值说明"));
    }

    @Test
    public void passwordSet_limitsChangeResetAndWithdrawGoToTheBank() throws Exception {
        CcbWalletAct c = openCcb(true, 1);
        c.findViewById(R.id.reviseLv).performClick();
        CcbSetAct set = next(CcbSetAct.class);
        // Waits for the loaded limit before acting on the limits screen.
        waitFor(() -> texts(root(set)).contains("￥50000.00"));
        set.findViewById(R.id.rightBtn).performClick();
        bankAnswers();
        c.findViewById(R.id.safeTv).performClick();
        SafeActivity safe = next(SafeActivity.class);
        safe.findViewById(R.id.tv_chage).performClick();
        bankAnswers();
        safe.findViewById(R.id.tv_forget).performClick();
        bankAnswers();
        // Snapshot of every text on the wallet screen, compared again after the withdrawal.
        String balance = texts(root(c));
        // With a password set, withdrawing opens WithdrawActivity rather than a dialog.
        c.findViewById(R.id.withdrawTv).performClick();
        WithdrawActivity wd = next(WithdrawActivity.class);
        waitFor(() -> texts(root(wd)).contains("可提现金额：￥"));
        type(wd, R.id.et_price, "100");
        wd.findViewById(R.id.btn_action).performClick();
        bankAnswers();
        c.onResume();
        // Identical screen text after a reload shows that the bank's answer left the balance
        // unchanged.
        waitFor(() -> texts(root(c)).equals(balance));
    }
}

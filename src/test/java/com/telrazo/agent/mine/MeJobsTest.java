/*
 * Walks each row of the Me tab under Robolectric. tapMe signs in a phone, starts MainActivity,
 * switches to the me tab and clicks one row. Each test then follows the screens that row starts
 * through startNext and checks toasts, dialogs and records in the JSON store. The main field holds
 * the MainActivity from the latest sign-in, and me() looks for the MeFragment view in it, so me()
 * only works after main has been set. Some tests change process-wide state, such as the pictures
 * folder or FileProvider's root cache, and undo it in finally blocks.
 */
package com.telrazo.agent.mine;

import static com.telrazo.agent.AgentTestSupport.*;
import static com.telrazo.agent.circle.CircleJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.telrazo.agent.AgentQrcodeAct;
import com.telrazo.agent.AgreementManagerActivity;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.fragments.MeFragment;
import com.telrazo.agent.login.LoginWithSmsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Set by tapMe and by the member test's later sign-ins; me() reads it.
     */
    private MainActivity main;

    /** Signs in and opens the me tab, then taps the row with this id. */
    private void tapMe(String phone, int id) {
        signIn(phone);
        main = startNext(MainActivity.class);
        // Selecting the tab attaches MeFragment, and the row click below needs its view.
        main.findViewById(R.id.rb_menu_me).performClick();
        me().findViewById(id).performClick();
    }

    /**
     * Scans every fragment attached to main and returns the view of the first MeFragment. It
     * throws instead of returning null, so a missing tab fails at this lookup.
     */
    private View me() {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView();
        throw new AssertionError("no me tab");
    }

    /**
     * Drives onResume of an existing screen through Instrumentation, so a list reloads after a
     * child screen saved a change, without building a new activity.
     */
    private static void resume(Activity a) {
        new Instrumentation().callActivityOnResume(a);
    }

    /**
     * Re-reads on every call, so after a new dialog opens it returns that one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileAndQrCardSavedAsPicture() {
        tapMe(MAIN_PHONE, R.id.fl_info);
        MyInfoActivity info = startNext(MyInfoActivity.class);
        assertEquals(MAIN_PHONE, text(info, R.id.tv_agent_phone));
        info.findViewById(R.id.ll_qr).performClick();
        AgentQrcodeAct qr = startNext(AgentQrcodeAct.class);
        assertEquals("王建国", text(qr, R.id.nameTv));
        // Saving writes to external storage, so both storage permissions are granted before the
        // button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        qr.findViewById(R.id.btn).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("已保存到系统相册"));
        // At least one file must exist in the public pictures folder, and the first must be
        // non-empty, so the picture was really written.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved.length > 0 && saved[0].length() > 0);
        // MyInfoActivity stays alive behind the QR screen, so its rows can still be clicked.
        info.findViewById(R.id.fl_cer).performClick();
        CertificationActivity cer = startNext(CertificationActivity.class);
        assertEquals("王建国", text(cer, R.id.tv_name));
    }

    /** The pictures folder leads where no file can be made, as on a full or locked card, so the card is not written. */
    @Test
    public void aCardThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        tapMe(MAIN_PHONE, R.id.fl_info);
        startNext(MyInfoActivity.class).findViewById(R.id.ll_qr).performClick();
        AgentQrcodeAct qr = startNext(AgentQrcodeAct.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // File.delete removes the folder only if it is empty. The symbolic link to /proc then
        // stands where the folder was, and no file can be created through it.
        pictures.delete();
        java.nio.file.Files.createSymbolicLink(pictures.toPath(), java.nio.file.Paths.get("/proc"));
        try {
            qr.findViewById(R.id.btn).performClick();
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
            // Every dialog shown during the test is checked, not only the latest, so a success
            // dialog that appeared before the failure toast still fails the test.
            for (Dialog d : ShadowDialog.getShownDialogs())
                assertFalse(texts(d.getWindow().getDecorView()).contains("已保存到系统相册"));
        } finally {
            // Deleting the path removes the link itself and not anything under /proc.
            pictures.delete();
        }
    }

    /** Changes the bound phone through the ID check and an SMS code; the app then asks for an SMS login. */
    private void changePhone(String from, String to) {
        tapMe(from, R.id.fl_info);
        startNext(MyInfoActivity.class).findViewById(R.id.fl_tel).performClick();
        VerfyActivity verfy = startNext(VerfyActivity.class);
        verfy.findViewById(R.id.tv_change).performClick();
        ok("370102198001010011");
        ChangePhoneActivity change = later(ChangePhoneActivity.class);
        EditText phone = change.findViewById(R.id.et_phone);
        // A seven-digit number keeps the get-code button disabled.
        phone.setText("1380000");
        assertFalse(change.findViewById(R.id.tv_get).isEnabled());
        phone.setText(to);
        // Submitting before any code is requested gives the empty-code toast.
        change.findViewById(R.id.tv_action).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.tv_get).performClick();
        toast("验证码已发送");
        ((EditText) change.findViewById(R.id.et_code)).setText(BACKEND.lastSmsCode(to));
        change.findViewById(R.id.tv_action).performClick();
        toast("手机号修改成功");
        // After the change, the app asks for an SMS login and clears the stored phone.
        startNext(LoginWithSmsAct.class);
        assertEquals("", AppContext.getSpUtils().getString("phone"));
    }

    @Test
    public void changeTheBoundPhoneAndBack() {
        // The second call works only because the first left the account bound to the new number,
        // and it leaves the main phone bound again for other tests.
        changePhone(MAIN_PHONE, "13800000009");
        changePhone("13800000009", MAIN_PHONE);
    }

    @Test
    public void statisticsByCompanyAndRouteExportedByMail() throws Exception {
        tapMe(MAIN_PHONE, R.id.tv_tj);
        // The screen starts on today: order YD1001 is signed as the screen opens, not a minute before, which may be yesterday.
        for (com.google.gson.JsonElement o : db().getAsJsonArray("orders"))
            if (o.getAsJsonObject().get("ordernumber").getAsString().equals("YD1001")) o.getAsJsonObject().addProperty("signtime", System.currentTimeMillis());
        // Started after the sign time is edited, so the screen loads the updated order.
        StaticsActivity st = startNext(StaticsActivity.class);
        st.findViewById(R.id.tv_begin).performClick();
        NumberPicker year = first(dialog().getWindow().getDecorView(), NumberPicker.class);
        // The largest year on the start-date picker lies after today, so the date is refused.
        year.setValue(year.getMaxValue());
        click(dialog(), "确定");
        assertEquals("不能大于当前时间", ShadowToast.getTextOfLatestToast());
        st.findViewById(R.id.tv_select).performClick();
        SelectStaticsCompanyActivity company = startNext(SelectStaticsCompanyActivity.class);
        tap(company.findViewById(R.id.listview), "山东宏运物流有限公司");
        // The company picker's result is handed to the statistics screen by hand with request code
        // 1000, because each screen here is built on its own.
        shadowOf(st).callOnActivityResult(1000, shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());
        ListView lines = st.findViewById(R.id.listview);
        // Tapping the route row must also show a total of one order.
        tap(lines, "济南市");
        assertEquals("1笔", text(st, R.id.tv_total));
        StaticsLineListActivity line = startNext(StaticsLineListActivity.class);
        tap(line.findViewById(R.id.listview), "-");
        StaticsLineListDetailActivity detail = startNext(StaticsLineListDetailActivity.class);
        row(detail.findViewById(R.id.listview), "运单号 : YD1001");

        // The export form rejects an address with no dot after the @ and saves an accepted one in
        // shared preferences under "email".
        st.findViewById(R.id.tv_export).performClick();
        ExportInfoActivity export = startNext(ExportInfoActivity.class);
        EditText email = export.findViewById(R.id.et_email);
        email.setText("a@b");
        export.findViewById(R.id.btn_export).performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        email.setText("boss@example.com");
        export.findViewById(R.id.btn_export).performClick();
        toast("导出报表成功，请注意查收邮件");
        assertEquals("boss@example.com", AppContext.getSpUtils().getString("email"));
        st.findViewById(R.id.tv_export).performClick();
        // The right button of a fresh export form opens the history list.
        startNext(ExportInfoActivity.class).findViewById(R.id.tv_base_right).performClick();
        ExportHistoryActivity history = startNext(ExportHistoryActivity.class);
        ListView rows = history.findViewById(R.id.listview);
        row(rows, "boss@example.com");
        // The row's change-email button opens a dialog. An invalid address is refused there, and a
        // valid one exports again and appears in the list.
        rowView(rows, row(rows, "boss@example.com")).findViewById(R.id.btn_change_email).performClick();
        ok("boss@");
        assertEquals("邮箱地址不合法", ShadowToast.getTextOfLatestToast());
        ok("clerk@example.com");
        toast("导出报表成功，请注意查收邮件");
        row(rows, "clerk@example.com");
    }

    @Test
    public void feeRulesAddedEditedDeleted() {
        tapMe(MAIN_PHONE, R.id.tv_rule);
        RuleListActivity rules = startNext(RuleListActivity.class);
        ListView list = rules.findViewById(R.id.listview);
        row(list, "标准规则");
        rules.findViewById(R.id.iv_base_add).performClick();
        RuleItemActivity item = startNext(RuleItemActivity.class);
        // Saving stays disabled until the form is filled in.
        assertFalse(item.findViewById(R.id.btn_action).isEnabled());
        ((EditText) item.findViewById(R.id.et_name)).setText("短途规则");
        EditText unit = item.findViewById(R.id.et_unit);
        unit.setText("12.345");
        // The unit field keeps at most two decimals by cutting, not rounding, so "12.345" becomes
        // "12.34".
        assertEquals("12.34", unit.getText().toString());
        item.findViewById(R.id.btn_action).performClick();
        toast("添加成功");
        // The list reloads only on resume, so each change is checked after this call.
        resume(rules);
        tap(list, "短途规则");
        item = startNext(RuleItemActivity.class);
        ((EditText) item.findViewById(R.id.et_name)).setText("短途新规则");
        item.findViewById(R.id.btn_action).performClick();
        toast("修改成功");
        resume(rules);
        // A long press offers deletion, and ok(null) confirms it without typing anything.
        longPress(list, "短途新规则");
        ok(null);
        toast("删除成功");
        assertFalse(listed(list, "短途新规则"));
    }

    @Test
    public void informationFeeRefunded() {
        tapMe(MAIN_PHONE, R.id.tv_infomation_cost);
        InfomationCostActivity costs = startNext(InfomationCostActivity.class);
        costs.findViewById(R.id.tv_start_time).performClick();
        NumberPicker year = first(dialog().getWindow().getDecorView(), NumberPicker.class);
        // As in the statistics test, a start date in the largest year is refused.
        year.setValue(year.getMaxValue());
        click(dialog(), "确定");
        assertEquals("不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // The list has no id used here, so the first ListView in the window is taken.
        tap(first(costs.getWindow().getDecorView(), ListView.class), "张师傅");
        InfomationCostDetailActivity detail = startNext(InfomationCostDetailActivity.class);
        detail.findViewById(R.id.tv_base_right).performClick();
        // The right button asks for confirmation, and the refund happens only after tv_comfire.
        dialog().findViewById(R.id.tv_comfire).performClick();
        toast("退订成功");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void agreementsOpenInTheWebScreen() {
        tapMe(MAIN_PHONE, R.id.agreeTV);
        AgreementManagerActivity agreements = startNext(AgreementManagerActivity.class);
        agreements.findViewById(R.id.agreementTv2).performClick();
        WebActivity web = startNext(WebActivity.class);
        // The second agreement row must open the privacy page, shown by both its title and the
        // loaded page name.
        assertEquals("快运通隐私权政策", text(web, R.id.titleTV));
        android.webkit.WebView view = first(web.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("privacy.html"));
    }

    @Test
    public void customerServiceByPhoneOrOnline() {
        tapMe(MAIN_PHONE, R.id.tv_kf);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tvCall).performClick();
        // Calling must start an intent that carries the tel URI of the service line.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());
        pop.findViewById(R.id.tvTalk).performClick();
        // The online chat starts its screen later, so the code waits with peek, which leaves the
        // intent for startNext to consume.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        KeFuActivity kefu = startNext(KeFuActivity.class);
        android.webkit.WebView view = first(kefu.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("kefu.html"));
    }

    /** Under the start's drawing mode, where the photo is decoded and compressed for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintWithAPhotoIsZippedAndUploaded() throws Exception {
        tapMe(MAIN_PHONE, R.id.complainTv);
        ComplainAndSuggestionAct act = startNext(ComplainAndSuggestionAct.class);
        // Validation runs in order: the feedback type first, then the content.
        act.findViewById(R.id.btn_action).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.product).performClick();
        act.findViewById(R.id.btn_action).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.editText)).setText("司机到场太晚");

        takePhoto(act);
        // Result code 100 with null data works because the picture already lies at the path the
        // form put in EXTRA_OUTPUT.
        shadowOf(act).callOnActivityResult(100, Activity.RESULT_OK, null);
        act.findViewById(R.id.btn_action).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(ComplainSuccessAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        com.google.gson.JsonArray complaints = db().getAsJsonArray("complaints");
        // The newest complaint record must point at a .zip upload.
        assertTrue(complaints.get(complaints.size() - 1).getAsJsonObject().get("url").getAsString().endsWith(".zip"));
    }

    /** Opens the camera from the form's photo slot and lets it write a small picture where the form asked. */
    private static void takePhoto(ComplainAndSuggestionAct act) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // External storage is marked as mounted before the photo slot is tapped.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        act.findViewById(R.id.iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhoto).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Uri out = shadowOf(act).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is mapped to a file by its last path segment under sijibao on external
        // storage, which assumes that folder layout of the provider.
        File photo = new File(Environment.getExternalStorageDirectory(), "sijibao/" + out.getLastPathSegment());
        // ImageIO on the JVM writes an 8 by 8 RGB JPEG, enough for the form to decode and
        // compress.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
    }

    /** The form is rebuilt while the camera is in front; the photo still joins the form on return. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenWhileTheFormWasRebuiltIsAttached() throws Exception {
        // Clearing the cache first lets the provider map this test's storage root, not one left by
        // an earlier test.
        forgetFileRoots();
        try {
            tapMe(MAIN_PHONE, R.id.complainTv);
            ComplainAndSuggestionAct act = startNext(ComplainAndSuggestionAct.class);
            takePhoto(act);
            android.os.Bundle saved = new android.os.Bundle();
            // Saves the state of the first form and builds a new one from the same intent and
            // bundle, as the system does when it recreates a screen.
            new Instrumentation().callActivityOnSaveInstanceState(act, saved);
            ComplainAndSuggestionAct rebuilt = org.robolectric.Robolectric.buildActivity(ComplainAndSuggestionAct.class, act.getIntent()).setup(saved).get();
            // The camera result goes to the rebuilt form only, so the photo path must have come
            // through the saved state.
            shadowOf(rebuilt).callOnActivityResult(100, Activity.RESULT_OK, null);
            assertEquals(2, ((ViewGroup) rebuilt.findViewById(R.id.imageLayout)).getChildCount());
        } finally {
            forgetFileRoots();
        }
    }

    /** The file provider keeps the storage root of the test that first used it; a new process would not. */
    private static void forgetFileRoots() throws ReflectiveOperationException {
        // Support FileProvider keeps its roots in the private static map sCache. Clearing it makes
        // the next lookup rebuild them from the current storage.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A row picked on the fee-type wheel, closed by a tap outside, is not taken by the rounding wheel. */
    @Test
    public void theRoundingWheelStartsAtItsFirstRow() {
        tapMe(MAIN_PHONE, R.id.tv_rule);
        startNext(RuleListActivity.class).findViewById(R.id.iv_base_add).performClick();
        RuleItemActivity item = startNext(RuleItemActivity.class);
        waitFor(() -> { // the rounding rows arrive with a request made as the screen opens
            item.findViewById(R.id.fl_moling).performClick();
            // Each pass reopens the rounding dialog and closes it again, so dialogs do not stack
            // while the rows load.
            boolean rows = ((ListView) dialog().findViewById(R.id.wheelLayout)).getAdapter().getCount() > 0;
            dialog().dismiss();
            return rows;
        });
        item.findViewById(R.id.fl_select_agent_type).performClick();
        ((ListView) dialog().findViewById(R.id.wheelLayout)).performItemClick(null, 2, 0);
        dialog().cancel();
        item.findViewById(R.id.fl_moling).performClick();
        dialog().findViewById(R.id.tv_comfire).performClick();
        // Confirming the untouched rounding wheel must give its first row.
        assertEquals("不抹零", text(item, R.id.tv_ml));
    }

    @Test
    public void membersAddedAndDeletedByTheMainAccountOnly() throws Exception {
        tapMe(MAIN_PHONE, R.id.tv_member);
        MemberActivity members = startNext(MemberActivity.class);
        ListView list = members.findViewById(R.id.listview);
        row(list, "李敏");
        members.findViewById(R.id.iv_base_add).performClick();
        MemberAddActivity add = startNext(MemberAddActivity.class);
        // An empty name is refused first, then a phone of four digits.
        add.findViewById(R.id.tv_comfire).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("周伟");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1234");
        add.findViewById(R.id.tv_comfire).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000077");
        add.findViewById(R.id.tv_comfire).performClick();
        toast("添加成功");
        assertTrue(add.isFinishing());
        resume(members);
        longPress(list, "周伟");
        ok(null);
        toast("删除成功");
        assertFalse(listed(list, "周伟"));

        signIn(SUB_PHONE);
        main = startNext(MainActivity.class);
        main.findViewById(R.id.rb_menu_me).performClick();
        // A sub account's tab hides the member row.
        assertNotEquals(View.VISIBLE, me().findViewById(R.id.tv_member).getVisibility());

        // with no account cached, as after the app was restored, the tab opens without those rows
        signIn(MAIN_PHONE);
        // newProcess runs after the sign-in, so the tab opens with no account held in memory.
        newProcess();
        main = startNext(MainActivity.class);
        main.findViewById(R.id.rb_menu_me).performClick();
        assertNotEquals(View.VISIBLE, me().findViewById(R.id.tv_member).getVisibility());
    }

    /**
     * Depth-first search that returns the root itself when it matches, or null when nothing in the
     * tree matches. On a date dialog it returns the first NumberPicker, which the tests take as
     * the year.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Clicks the first TextView in the dialog whose text equals the label exactly; if none
     * matches, nothing is clicked and no error is raised.
     */
    static void click(Dialog d, String label) {
        clickIn(d.getWindow().getDecorView(), label);
    }

    private static boolean clickIn(View v, String label) {
        // If performClick on a matching view returns false, because it has no listener, the search
        // goes on to later views.
        if (v instanceof android.widget.TextView && label.equals(((android.widget.TextView) v).getText().toString()))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickIn(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }
}

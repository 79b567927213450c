/*
 * Drives dialogs and pop-up selectors on a CcbActivity under Robolectric, reaching their views by
 * resource id through the latest shown dialog or pop-up window. Each test starts from setUp, which
 * calls BankSupport.start before building the activity, and mostly ends by checking what the
 * callbacks added to the heard list. Clicks go through performClick or performItemClick, so the
 * widgets' own listeners run as they would on a tap. Several tests show a pop-up twice, or change
 * its data while it is open, to check dismissal, recycled rows and emptied lists.
 */
package com.symetor.framework.ui.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.Ui;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.transaction.BankSupport;
import com.symetor.framework.transaction.TransactionException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** U8–U11: the modal dialogs, the bottom list, the list pop-up selectors and the card selector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * Activity every dialog and pop-up is attached to.
     */
    private CcbActivity host;
    /**
     * Decor view used as the anchor for every pop-up window.
     */
    private View anchor;
    /**
     * Callback results in order; JUnit makes a new test object per method, so each test starts
     * with it empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // the framework's addresses are fixed when first read: point them at the bank stand-in first
        BankSupport.start();
        // setup() takes the activity through create, start and resume, so its window exists.
        host = Robolectric.buildActivity(CcbActivity.class).setup().get();
        anchor = host.getWindow().getDecorView();
    }

    private static View shown() {
        // Only the most recent dialog is reachable this way, so each test inspects the dialog it
        // just showed.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View popup() {
        // Takes the newest pop-up window, so after a second show it returns that one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void dialogShowsItsTextsAndHandsTheButtonTheDialog() {
        // Both button listeners receive the dialog, so the right one can record and then dismiss
        // it.
        CcbDialog.showDialog(host, "提示", "确认转账？", "取消", Dialog::dismiss, "确定", d -> { heard.add("ok"); d.dismiss(); });
        View root = shown();
        assertEquals("提示", text(root, R.id.tv_dlg_title));
        assertEquals("确认转账？", text(root, R.id.tv_dlg_content));
        // With no consult text the consult area is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.dialog_consult).getVisibility());
        root.findViewById(R.id.dlg_right_tv).performClick();
        assertEquals(Arrays.asList("ok"), heard);
        // The right button's handler dismissed the dialog, so it no longer shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogWithOneButtonHidesTheDivider() {
        // A null title and a null right button with no listener leave a single button.
        CcbDialog.showDialog(host, null, "已提交", "知道了", Dialog::dismiss, null, null);
        View root = shown();
        assertEquals(View.GONE, root.findViewById(R.id.tv_dlg_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.dialog_spacing).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.dlg_right_tv).getVisibility());
    }

    @Test
    public void timeoutDialogFallsBackToTheExceptionAndOpensTheLocalCheckOnTheThirdTap() {
        // Clearing the common parameter makes the local check open the CcbGlobal URL asserted
        // below.
        CommonParam.setParamValue(CcbGlobal.COMMON_LOCAL_CHECK_URL, null);
        // With the texts after the title left null, the dialog shows the exception's message and
        // code.
        CcbDialog.showConnectionTimeoutDialog(host, "网络异常", null, null, new TransactionException("TX.0001", "连接超时", null),
                true, "重试", Dialog::dismiss, null, null);
        View root = shown();
        assertEquals("连接超时", text(root, R.id.tv_dlg_content));
        assertEquals("TX.0001", text(root, R.id.tv_dlg_consult));
        // the icon ignores taps closer than half a second; the count drops a second after a tap
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            root.findViewById(R.id.iv_warn_icon).performClick();
        }
        // The third tap starts an activity whose data string is the URL.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CcbGlobal.LOCAL_CHECK_URL, opened.getDataString());
    }

    @Test
    public void dialogWithInputHandsTheButtonWhatWasTyped() {
        // The left button has no listener; the right one receives the dialog and the input field.
        CcbDialog.showDialogWithEditText(host, "备注", "取消", null, "确定", (d, et) -> heard.add(et.getText().toString()), false);
        View root = shown();
        ((EditText) root.findViewById(R.id.et_dlg_input)).setText("房租");
        root.findViewById(R.id.dlg_right_tv).performClick();
        assertEquals(Arrays.asList("房租"), heard);
    }

    @Test
    public void phoneListDialogReportsTheNumberTapped() {
        Dialog dialog = CcbDialog.showDlg4PhoneNo(Arrays.asList("95533", "4008200588"), host,
                new com.symetor.framework.transaction.RunUiThreadResultListener<String>(host) {
                    @Override
                    public void onResult(String result, Exception e) {
                        heard.add(result);
                    }
                });
        ListView list = dialog.findViewById(R.id.lv_phone);
        // Position 1 is the second number.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("4008200588"), heard);
        // Choosing a number also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomListReportsTheRowChosenWithItsExtra() {
        CcbBottomPopWindowSelect select = new CcbBottomPopWindowSelect(host, "选择用途");
        // Texts and extras are parallel lists, so row 1 pairs 房租 with A02.
        select.setData(Arrays.asList("工资", "房租"), Arrays.asList("A01", "A02"));
        select.setOnAccountSelectListener(new CcbBottomPopWindowSelect.OnAccountSelectListener() {
            @Override
            public void onSelect(String text, Object data) {
                heard.add(text + " " + data);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        select.show(anchor);
        assertEquals("选择用途", text(popup(), R.id.ccb_bottom_selector_pop_title));
        ListView list = popup().findViewById(R.id.content_list);
        list.performItemClick(null, 1, 1);
        // Shown again after the choice so its close button can be pressed.
        select.show(anchor);
        popup().findViewById(R.id.btn_close).performClick();
        // The close button reports onCancel, not a selection.
        assertEquals(Arrays.asList("房租 A02", "cancel"), heard);
    }

    @Test
    public void listSelectorReportsTheChoiceWhenItCloses() {
        CcbPopWindowSelector selector = new CcbPopWindowSelector(host, "选择账户");
        selector.setData(new ArrayList<>(Arrays.asList("6217****0001", "6217****0002")), new ArrayList<>(Arrays.asList("活期", "定期")));
        selector.setOnAccountSelectListener((account, extra) -> heard.add(account + " " + extra));
        selector.setOnCancelListener(() -> heard.add("cancel"));
        selector.showPopWindowSelector(anchor);
        ListView list = popup().findViewById(R.id.showContentList);
        // Two accounts give two rows.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // Shown a second time to reach the close button, which reports through the cancel
        // listener.
        selector.showPopWindowSelector(anchor);
        popup().findViewById(R.id.closePopWindow).performClick();
        assertEquals(Arrays.asList("6217****0002 定期", "cancel"), heard);
    }

    @Test
    public void headListSelectorReportsOnlyTheAccountChosen() {
        CcbPopWindowHeadListSelector selector = new CcbPopWindowHeadListSelector(host, "选择付款账户");
        List<Object> heads = Arrays.asList("本人账户", "他人账户");
        List<List<Object>> groups = Arrays.asList(Arrays.asList("6217****0001", "6217****0002"), Arrays.asList("6222****0003"));
        selector.setHead(heads);
        selector.setData(groups);
        // The adapter is built from the same heads and groups given to the selector.
        selector.setPopupListAdapter(new PopupListAdapter(host, 0, heads, groups));
        selector.setOnSubAccountSelectListener(account -> heard.add(String.valueOf(account)));
        selector.showPopWindowPayAccountSelector(anchor);
        ListView list = popup().findViewById(R.id.showContentList);
        // Position 2 must bring exactly one callback carrying just the account string, with no
        // header text.
        list.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("6222****0003"), heard);
    }

    @Test
    public void popUpsShownTwiceLeaveNoDimLayerWhenClosed() {
        ViewGroup content = host.findViewById(android.R.id.content);
        // Children of the content frame before any pop-up, so any dim layer added while shown can
        // be detected afterwards.
        int layers = content.getChildCount();
        CcbBottomPopWindowSelect select = new CcbBottomPopWindowSelect(host, "选择用途");
        // Extras may be null.
        select.setData(Arrays.asList("工资", "房租"), null);
        select.show(anchor);
        // Each selector is shown twice with no dismiss in between.
        select.show(anchor);
        select.dismiss();
        CcbPopWindowSelector selector = new CcbPopWindowSelector(host, "选择账户");
        selector.setData(new ArrayList<>(Arrays.asList("6217****0001")), null);
        selector.showPopWindowSelector(anchor);
        selector.showPopWindowSelector(anchor);
        popup().findViewById(R.id.closePopWindow).performClick();
        // Every layer added by the double shows must be gone once both are closed.
        assertEquals(layers, content.getChildCount());
    }

    @Test
    public void listEmptiedWhileOpenShowsNoRows() {
        CcbPopWindowCustomerKnow<String> know = new CcbPopWindowCustomerKnow<>(host, "选择账户", true);
        know.setData(Arrays.asList("6217****0001", "6217****0002"), null);
        know.showPopWindow(anchor);
        ListView list = popup().findViewById(R.id.showContentList);
        // Drawn once with two rows so the list has laid-out children before the data goes.
        Ui.draw(list, 600, 400);
        // The data is emptied while the pop-up is open; the next draw must lay out no rows.
        know.setData(new ArrayList<>(), null);
        Ui.draw(list, 600, 400);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void headListSelectorShowsTheHeaderOfEveryGroup() {
        CcbPopWindowHeadListSelector selector = new CcbPopWindowHeadListSelector(host, "选择付款账户");
        List<Object> heads = Arrays.asList("本人账户", "他人账户", "企业账户");
        List<List<Object>> groups = Arrays.asList(Arrays.asList("6217****0001"), Arrays.asList("6222****0003"), Arrays.asList("6222****0004"));
        selector.setHead(heads);
        selector.setData(groups);
        selector.setPopupListAdapter(new PopupListAdapter(host, 0, heads, groups));
        selector.showPopWindowPayAccountSelector(anchor);
        ListView list = popup().findViewById(R.id.showContentList);
        // The view for position 2 must contain the third header's text.
        assertNotNull(Ui.find(list.getAdapter().getView(2, null, list), "企业账户"));
    }

    @Test
    public void cardListShowsTheAmountsGivenAfterAListWithout() {
        CcbPopWindowCardList cards = new CcbPopWindowCardList(host, "选择账户");
        // Amounts are null on the first setData.
        cards.setData(new ArrayList<>(Arrays.asList("6217****0001")), null);
        cards.showPopWindow(anchor);
        ListView list = popup().findViewById(R.id.showContentList);
        View row = list.getAdapter().getView(0, null, list);
        cards.setData(new ArrayList<>(Arrays.asList("6217****0001")), new ArrayList<>(Arrays.asList("1,000.00")));
        // The old row is passed back as the convertView, so the recycled row must pick up the
        // amount given by the second setData.
        row = list.getAdapter().getView(0, row, list);
        assertNotNull(Ui.find(row, "1,000.00"));
    }

    private CcbPopWindowCardsSelector<CcbPopWindowCardsSelector.CardInfo> cards() {
        // Each CardInfo takes a null first argument, then the name, the masked number and the card
        // type.
        List<CcbPopWindowCardsSelector.CardInfo> cards = new ArrayList<>(Arrays.asList(
                new CcbPopWindowCardsSelector.CardInfo(null, "工资卡", "6217 **** 0001", "储蓄卡"),
                new CcbPopWindowCardsSelector.CardInfo(null, "信用卡", "6259 **** 0002", "信用卡")));
        CcbPopWindowCardsSelector<CcbPopWindowCardsSelector.CardInfo> selector = new CcbPopWindowCardsSelector<>(host, "选择付款卡", cards);
        // The listener records only the position.
        selector.setOnItemOnClickListener((parent, view, position, extra) -> heard.add("card " + position));
        selector.showPopWindow(anchor);
        return selector;
    }

    @Test
    public void cardSelectorListsTheCardsAndSelectsTheOneTapped() {
        CcbPopWindowCardsSelector<CcbPopWindowCardsSelector.CardInfo> selector = cards();
        ListView list = selector.getListView();
        // Row 1 built straight from the adapter shows the second card's number.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("6259 **** 0002", text(row, R.id.tv_card_num));
        list.performItemClick(row, 1, 1);
        assertEquals(Arrays.asList("card 1"), heard);
        // Choosing an enabled card moves the current position and closes the pop-up.
        assertEquals(1, selector.getCurrentPosition());
        assertFalse(selector.isShowing());
    }

    @Test
    public void cardSelectorReportsADisabledCardButKeepsTheSelectionAndStaysOpen() {
        CcbPopWindowCardsSelector<CcbPopWindowCardsSelector.CardInfo> selector = cards();
        // Marks position 1 as not enabled.
        selector.setCanNotEnablePositions(1);
        ListView list = selector.getListView();
        list.performItemClick(null, 1, 1);
        // A tap on the disabled card leaves the pop-up open and the current position at 0.
        assertTrue(selector.isShowing());
        assertEquals(0, selector.getCurrentPosition());
        selector.isHandlerUnselectedClick(false);
        // A second passes on the main looper between the two taps.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(null, 1, 1);
        // Across both taps on the disabled card, exactly one report of position 1 is expected.
        assertEquals(Arrays.asList("card 1"), heard);
    }
}

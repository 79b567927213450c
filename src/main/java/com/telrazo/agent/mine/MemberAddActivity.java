/*
 * Form for adding a member by name and mobile number, typed in or filled from a contact picked in
 * the contacts app. The confirm button validates both fields and hands them to the presenter, and
 * addMemberSuccess closes the screen when the server reports state true. After a permissions
 * result with every permission granted, the contacts picker starts with request code GET_BOOK.
 * onActivityResult then reads the chosen contact's name, looks up its first phone row, and copies
 * both into the form only if the cleaned number passes AppUtil.isMobileNO.
 */
package com.telrazo.agent.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.util.AppUtil;

public class MemberAddActivity extends BaseActivity<MemberAddContact.IMemberAddPresenter> implements MemberAddContact.IMemberAddView, View.OnClickListener {


    private EditText etPhone, etName;
    private ImageView ivSelect;
    private TextView tvComfire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("添加成员");
        setContentView(R.layout.activity_member_add);
        initView();
    }

    @Override
    protected void addAction() {
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivSelect = (ImageView) findViewById(R.id.iv_select);
        tvComfire = (TextView) findViewById(R.id.tv_comfire);
        ivSelect.setOnClickListener(this);
        tvComfire.setOnClickListener(this);
    }

    @Override
    protected MemberAddContact.IMemberAddPresenter createPresenter() {
        return new MemberAddPresenterImpl();
    }


    @Override
    public void addMemberSuccess(ActionModel model) {
        // When state is false nothing is shown and the screen stays open.
        if (model.isState()) {
            toastInfo("添加成功");
            finish();
        }
    }

    @Override
    public void addMemberFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
                break;

            case R.id.tv_comfire:

                // Both fields are trimmed first, so input of only spaces counts as empty; checks
                // run name, phone empty, phone format, and the first failure shows its toast and
                // stops.
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppUtil.isMobileNO(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.addMember(name, phone);
                break;
        }
    }

    /**
     * Limits the manual-permission toast to one per onRequestPermissionsResult call; it is reset
     * to true after the loop.
     */
    private boolean isToast = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allow = true;
        for (int i = 0; i < permissions.length; i++) {
            // -1 is PackageManager.PERMISSION_DENIED; the toast is shown only when
            // shouldShowRequestPermissionRationale returns false, which after a denial means the
            // user chose not to be asked again.
            if (grantResults[i] == -1) {
                allow = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (isToast) {
                        Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
                        isToast = false;
                    }
                }
            }
        }
        isToast = true;
        // Any single denied permission finishes the activity instead of opening the picker; an
        // empty permissions array leaves allow true and opens it.
        if (allow) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限");
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), GET_BOOK);
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许");
            finish();
        }
    }


    /**
     * Request code that ties the contacts-picker result back to onActivityResult.
     */
    private final int GET_BOOK = 0x01;//获取通讯录

    private final int PERMISSION_CODE_FIRST = 0x14;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and a null Intent, as a cancelled pick
        // returns, is ignored.
        if (requestCode == GET_BOOK && data != null) {
            ContentResolver resolver = getContentResolver();
            Cursor phoneCursor = null;
            // 获取手机联系人
            Cursor cursorContact = resolver.query(
                    data.getData(), null, null, null, null);
            if (cursorContact == null) {
                Toast.makeText(this, "获取电话失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The finally block closes both cursors on every path out of the try, including the
            // early returns below.
            try {
                cursorContact.moveToFirst();

                // 获取姓名
                String username = cursorContact.
                        getString(cursorContact.
                                getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获取用户id，根据id获取手机号
                String userId = cursorContact.
                        getString(cursorContact.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                // 获取手机号码
                phoneCursor = resolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + userId,
                        null, null);
                // The contact's _ID was used as the CONTACT_ID filter on the phone table; a null
                // cursor here ends with a toast.
                if (phoneCursor == null) {
                    Toast.makeText(this, "获取电话号码失败", Toast.LENGTH_SHORT).show();

                    return;
                }
                // A contact with no phone rows lands here.
                if (!phoneCursor.moveToFirst()) {
                    Toast.makeText(this, "获取电话号码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first phone row is used when the contact has several.
                String phone = phoneCursor.
                        getString(phoneCursor.
                                getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

                // Every space and every "+86" is removed before validating, so "+86 139 1234 5678"
                // becomes "13912345678"; the same cleaned value is written to the field.
                if (AppUtil.isMobileNO(phone.replace(" ", "").replace("+86", ""))) {
                    etName.setText(username);
                    etPhone.setText(phone.replace(" ", "").replace("+86", ""));
                } else {
                    // A non-mobile number clears both fields so no earlier pick stays in the form.
                    etName.setText("");
                    etPhone.setText("");
                    Toast.makeText(this, "只支持手机号联系人", Toast.LENGTH_SHORT).show();
                }

            } finally {
                cursorContact.close();
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }
        }
    }
}

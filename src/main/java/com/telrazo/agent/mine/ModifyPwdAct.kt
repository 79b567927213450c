/*
 * A screen for changing the login password, with an old-password field and a new-password field.
 * Every edit to either field re-checks whether the save button is enabled. Save trims and
 * validates both values before handing them to the presenter, which answers through changeSuccess
 * or changeFail. On success the new password is stored, encrypted, in shared preferences under
 * "password", and dismissing the confirmation dialog closes the screen. A single toggle switches
 * both fields between masked and plain text at the same time.
 */
package com.telrazo.agent.mine

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.symetor.common.safe.EbsSafeManager
import com.telrazo.agent.R
import com.telrazo.agent.base.AppContext
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.model.ActionModel
import com.telrazo.agent.util.PwdMatchUtil
import com.telrazo.agent.util.SPUtils
import com.telrazo.agent.widget.CenterHintDialog
import kotlinx.android.synthetic.main.act_modify_pwd.*

class ModifyPwdAct : BaseActivity<ChangePasswordContact.IChangePasswordPresenter?>(), ChangePasswordContact.IChangePasswordView, View.OnClickListener, TextWatcher {

    // Tells showOrHidePwd whether both fields are currently plain text; that method picks the
    // transformation from it and then flips it.
    private var isShowPwd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_modify_pwd)
        setStatusBar()
        initView()
    }

    // Both fields report to this activity's TextWatcher, so every edit re-runs isSave; the toggle
    // icon, its label, save and back all route through onClick.
    fun initView() {
        newPwdEt?.addTextChangedListener(this)
        oldPwdEt?.addTextChangedListener(this)
        showIv?.setOnClickListener(this)
        showTv?.setOnClickListener(this)
        saveTv?.setOnClickListener(this)
        backLv?.setOnClickListener(this)
    }

    override fun addAction() {

    }

    override fun createPresenter(): ChangePasswordContact.IChangePasswordPresenter? {
        return ChangePasswordPresenterImpl()
    }

    // Success needs a non-null result whose isState is true; otherwise the result's tips (or null)
    // is shown. The value stored is re-read from the new field and trimmed at this moment, not
    // taken from the request.
    override fun changeSuccess(data: ActionModel?) {
        if (data != null && data.isState) {
            centerHintDialog = CenterHintDialog(this)
            centerHintDialog!!.setMessage("修改成功")
            centerHintDialog!!.setOnDismissListener(DialogInterface.OnDismissListener { finish() })
            centerHintDialog!!.show()
            val spUtils: SPUtils? = AppContext.getSpUtils()
            spUtils!!.put("password", EbsSafeManager.encryptString(newPwdEt!!.text.toString().trim()))
        } else {
            toastInfo(if (data != null) data.tips else null)
        }
    }

    override fun changeFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    // Kept in a field so onDestroy can dismiss the dialog if it is still showing.
    private var centerHintDialog: CenterHintDialog? = null

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from staying attached to a
        // destroyed activity.
        if (centerHintDialog != null && centerHintDialog!!.isShowing()) centerHintDialog!!.dismiss()
        super.onDestroy()
    }

    override fun showProgress() {
        showLoading("请求中...")
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun onClick(v: View) {
        if (v === showIv) {
            showOrHidePwd()
        } else if (v === showTv) {
            showOrHidePwd()
        } else if (v === saveTv) {
            save()
        } else if (v === backLv) {
            finish()
        }
    }

    // The checks run in order and the first failure stops without a request: an empty field
    // returns silently, then a length outside 8..16, special characters as judged by PwdMatchUtil,
    // and a new password equal to the old one each show a toast. Trimming removes every character
    // up to and including space, so " abc12345 " becomes "abc12345" (8 characters) and passes the
    // length check.
    private fun save() {
        var oldPwd = oldPwdEt!!.text.toString()
        oldPwd = oldPwd.trim { it <= ' ' }
        var newPwd = newPwdEt!!.text.toString()
        newPwd = newPwd.trim { it <= ' ' }
        if (TextUtils.isEmpty(oldPwd)) {
            return
        }
        if (TextUtils.isEmpty(newPwd)) {
            return
        }
        if (newPwd!!.length < 8 || newPwd.length > 16) {
            val toast: Toast = Toast.makeText(this, "密码必须由8~16位数字+字母的组合", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (PwdMatchUtil.containSpecialCharacter(newPwd)) {
            val toast: Toast = Toast.makeText(this, "新密码不能含有特殊字符", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (oldPwd == newPwd) {
            val toast:Toast = Toast.makeText(this, "新密码和原密码相同,请重新设置", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Reached only when every check above passes.
        presenter!!.change(oldPwd, newPwd)
    }

    // After the transformation changes, each cursor is placed at its field's trimmed length.
    // HideReturnsTransformationMethod shows the text in plain form.
    private fun showOrHidePwd() {
        var newPwd = newPwdEt!!.text.toString().trim { it <= ' ' }
        var oldPwd = oldPwdEt!!.text.toString().trim { it <= ' ' }
        if (isShowPwd) {
            newPwdEt!!.transformationMethod = PasswordTransformationMethod.getInstance()
            newPwdEt!!.setSelection(newPwd.length)
            oldPwdEt!!.transformationMethod = PasswordTransformationMethod.getInstance()
            oldPwdEt!!.setSelection(oldPwd.length)
            showIv!!.isSelected = false
        } else {
            oldPwdEt!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            oldPwdEt!!.setSelection(oldPwd.length)
            newPwdEt!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            newPwdEt!!.setSelection(newPwd.length)
            showIv!!.isSelected = true
        }
        isShowPwd = !isShowPwd
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        isSave()
    }

    // Lengths here are untrimmed. For example, "abc1234 " (8 characters) enables the button, but
    // save trims it to 7 and shows the length toast.
    private fun isSave() {
        saveTv!!.isEnabled = oldPwdEt!!.text.toString().length > 0 && newPwdEt!!.text.toString().length > 0
                && 8 <= newPwdEt!!.getText().toString().length && 16 >= newPwdEt!!.getText().toString().length
    }
}

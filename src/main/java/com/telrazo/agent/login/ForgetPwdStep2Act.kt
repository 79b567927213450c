/*
 * Runs the second step of password recovery. It takes the account and SMS code from the launching
 * intent, collects a new password twice, and passes all three to the presenter's reset. Watchers
 * on both fields enable saving only while each holds 8 to 16 trimmed characters. save re-checks
 * the passwords before the request, and the presenter answers through resetSuccess or resetFail.
 */
package com.telrazo.agent.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.telrazo.agent.R
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.model.ActionModel
import com.telrazo.agent.util.PwdMatchUtil
import kotlinx.android.synthetic.main.act_forget_pwd.*

//忘记密码 第二步设置新密码
class ForgetPwdStep2Act : BaseActivity<ForgetPasswordContact.IForgetPasswordPresenter>(),
    ForgetPasswordContact.IForgetPasswordView, View.OnClickListener, TextWatcher {
    // True while both fields show plain text; showOrHidePwd flips it at the end of every call.
    private var isShowPwd = false
    private var account: String? = null
    private var sms: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_forget_pwd)
        // Both extras are forwarded untouched to reset; either may be null if the caller left it
        // out.
        account = intent.getStringExtra("account")
        sms = intent.getStringExtra("sms")
        setStatusBar()
        initView()
    }

    fun initView() {
        newPwdEt.addTextChangedListener(this)
        newPwdAgainEt.addTextChangedListener(this)
        showIv.setOnClickListener(this)
        showTv.setOnClickListener(this)
        saveTv.setOnClickListener(this)
        backLv.setOnClickListener(this)
    }

    override fun createPresenter(): ForgetPasswordContact.IForgetPasswordPresenter {
        return ForgetPasswordPresenterImpl()
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun resetSuccess(model: ActionModel?) {
        // A null model, or one whose isState is false, counts as failure even though the request
        // itself completed.
        if (model == null || !model.isState) {
            toastInfo("设置密码失败")
        } else {
            toastInfo("请用新密码登录")
            val intent = Intent(this, LoginWithPwdAct::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an existing LoginWithPwdAct in the task is reused,
            // and the activities above it, this one included, are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun resetFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun showProgress() {
        showLoading("请稍后...")
    }

    override fun onClick(v: View?) {
        when (v) {
            showIv -> {
                showOrHidePwd()
            }
            showTv -> {
                showOrHidePwd()
            }
            saveTv -> {
                save()
            }
            backLv -> {
                finish()
            }
        }
    }

    private fun save() {
        val pwd = newPwdEt.text.toString().trim()
        val pwdAgain = newPwdAgainEt.text.toString().trim()
        // Checks run in order: special characters, then mismatch, then length. The first failing
        // check decides the message, and reset is called only when all three pass.
        if (PwdMatchUtil.containSpecialCharacter(pwd)) {
            Toast.makeText(this, "密码不能包含特殊字符", Toast.LENGTH_SHORT).show()
            return
        }
        if (pwd != pwdAgain) {
            Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show()
            return
        }
        // Repeats the range that isSure enforces: a 7-character password fails here and a
        // 16-character one passes.
        if (pwd.length < 8 || pwd.length > 16) {
            toastInfo("密码必须为8~16位数字+字母的组合")
            return
        }
        presenter.reset(account, pwd, sms)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        isSure()
    }

    private fun isSure() {
        // Length is measured after trimming, so "  abcdefgh  " counts as 8 and enables saving;
        // each field must be in range on its own, and equality is left to save.
        saveTv.isEnabled = newPwdEt.text.toString().trim().isNotEmpty()
                && newPwdEt.text.toString().trim().length in 8..16
                && newPwdAgainEt.text.toString().trim().isNotEmpty()
                && newPwdAgainEt.text.toString().trim().length in 8..16
    }


    // Switches both fields together between masked and plain display, keeps showIv's selected
    // state equal to the plain state, and puts each cursor at its field's trimmed length.
    private fun showOrHidePwd() {
        //去掉密码两边空格
        val pwd = newPwdEt.text.toString().trim { it <= ' ' }
        val pwdAgain = newPwdAgainEt.text.toString().trim { it <= ' ' }
        if (isShowPwd) {
            newPwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            newPwdEt.setSelection(pwd.length)

            newPwdAgainEt.transformationMethod = PasswordTransformationMethod.getInstance()
            newPwdAgainEt.setSelection(pwdAgain.length)
            showIv.isSelected = false

        } else {
            newPwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            newPwdEt.setSelection(pwd.length)

            newPwdAgainEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            newPwdAgainEt.setSelection(pwdAgain.length)
            showIv.isSelected = true


        }
        isShowPwd = !isShowPwd
    }


    override fun getCodeSuccess(model: ActionModel?) {

    }

    override fun checkCodeSuccess(model: ActionModel?) {
    }

    override fun getCodeFail(errorMsg: String?) {
    }

    override fun checkCodeFail(errorMsg: String?) {
    }

    override fun addAction() {
    }

}

/*
 * Sets or changes a six-character payment password. The "oldPassword" extra picks the title and is
 * passed to the presenter with the new password. The save button is enabled only while both
 * entries are valid. save() rejects a new password equal to the old one and two entries that
 * differ, then calls the presenter. changeSuccess parses the JSON reply into RopResult and
 * finishes on success.
 */
package com.telrazo.agent.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telrazo.agent.R
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.model.RopResult
import kotlinx.android.synthetic.main.act_modify_pay_pwd.*

class ModifyPayPwdAct : BaseActivity<SetPayPasswordContact.ISetPayPasswordPresenter>(), SetPayPasswordContact.ISetPayPasswordView, View.OnClickListener, TextWatcher {

    /**
     * The title treats null and empty alike, but save() runs its same-password check whenever this
     * is non-null, even if it is empty.
     */
    private var oldPassword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_modify_pay_pwd)

        setStatusBar()

        this.oldPassword = intent.getStringExtra("oldPassword")

        if (this.oldPassword?.isNotEmpty() == true) {
            titleTv.text = "修改支付密码"
        } else {
            titleTv.text = "设置支付密码"
        }
        initView()
    }

    private fun initView() {
        backLv.setOnClickListener(this)

        newPwdEt.addTextChangedListener(this)
        newPwdAgainEt.addTextChangedListener(this)
        saveTv.setOnClickListener(this)
    }

    override fun addAction() {
    }

    override fun createPresenter(): SetPayPasswordContact.ISetPayPasswordPresenter {
        return SetPayPasswordPresenterImpl()
    }

    override fun changeSuccess(data: String?) {
        try {
            // The outcome comes only from the parsed RopResult: isSuccess toasts and closes the
            // screen, and anything else shows errorMsg and stays.
            val result = Gson().fromJson(data, RopResult::class.java)
                ?: throw JsonParseException("empty reply")
            if (result.isSuccess) {
                toastInfo("设置支付密码成功")
                finish()
            } else {
                toastInfo(result.errorMsg)
            }

        } catch (e: JsonParseException) {
            e.printStackTrace()
            toastInfo("设置支付密码失败")
        }
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun changeFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun showProgress() {
        showLoading("请稍后...")
    }

    override fun onClick(v: View?) {
        when (v) {
            backLv -> {
                finish()
            }

            saveTv -> {
                save()
            }
        }
    }

    private fun save() {
        // Runs only in change mode; for example, old "123456" and new "123456" stop here with a
        // toast, and no request is made.
        if (this.oldPassword != null) {
            val pwd = newPwdEt.text.toString().trim { it <= ' ' }
            val oldPwd = this.oldPassword
            if (oldPwd == pwd) {//新旧密码相同
                toastInfo("新密码和原密码相同，请重新设置")
                return
            }
        }
        // Both entries are trimmed before comparing, so "123456" and "123456 " count as equal.
        val pwd = newPwdEt.text.toString().trim()
        val oldPwd = newPwdAgainEt.text.toString().trim()
        if (pwd != oldPwd) {
            toastInfo("密码不一致")
            return
        }
        // The old password is null when setting rather than changing.
        presenter.request(this.oldPassword, newPwdEt.text.toString().trim())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Either field's edit reruns isSave, because both fields share this watcher.
        isSave()
    }

    private fun isSave() {
        // Both fields must be exactly six characters long, counting spaces, and non-blank after
        // trimming; for example, five characters in either field keeps the button disabled.
        saveTv.isEnabled =
            newPwdEt.text.toString().trim().isNotEmpty() && newPwdEt.text.toString().length == 6 && newPwdAgainEt.text.toString().length == 6 && newPwdAgainEt.text.toString().trim().isNotEmpty()
    }
}

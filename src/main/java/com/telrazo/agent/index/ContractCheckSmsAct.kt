/*
 * Gates a web page behind SMS verification. The url and title arrive as intent extras, taps go
 * through onClick to the presenter from createPresenter, and results come back through the
 * get-code and check-sms callbacks. A successful send starts a 60-second countdown on the send
 * button, and a successful check opens WebActivity and closes this screen.
 */
package com.telrazo.agent.index

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.telrazo.agent.R
import com.telrazo.agent.base.AppContext
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.base.WebActivity
import com.telrazo.agent.model.RopResult
import kotlinx.android.synthetic.main.act_contract_check_sms.*

//短信验证界面
class ContractCheckSmsAct : BaseActivity<CheckSmsContact.IPreviewPresenter>(),
    CheckSmsContact.IPreviewView, View.OnClickListener, TextWatcher {

    // Read from the launching intent in onCreate and passed unchanged to WebActivity after a
    // successful check; it is null if the extra was absent.
    var url: String? = null
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_contract_check_sms)
        setStatusBar()
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        initView()
    }

    private fun initView() {
        backIv.setOnClickListener(this)
        getSmsTv.setOnClickListener(this)
        sureTv.setOnClickListener(this)
        smsEt.addTextChangedListener(this)
        // Pre-fills the phone field from the value saved under "phone"; an empty value leaves the
        // field as the layout defines it.
        val account = AppContext.getSpUtils().getString("phone")
        if (!TextUtils.isEmpty(account)) {
            phoneEt.setText(account)
        }
    }

    override fun createPresenter(): CheckSmsContact.IPreviewPresenter {
        return CheckSmsPresenterImpl()
    }

    override fun getCodeSuccess(data: RopResult?) {
        // A delivered response can still be a failure: a null result, or one whose isSuccess is
        // false, shows its error message instead of starting the countdown.
        if (data == null || !data.isSuccess()) {
            toastInfo(data?.errorMsg)
        } else {
            toastInfo("验证码发送成功")
            getSmsTv.isEnabled = false
            timer.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onTick and onFinish from updating views after the screen is destroyed.
        timer.cancel()
    }

    override fun getCodeFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun checkSmsSuccess(data: RopResult?) {
        if (data == null || !data.isSuccess()) {
            toastInfo(data?.errorMsg)
        } else {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("from", 1)
            intent.putExtra("title", title)
            startActivity(intent)
            finish()
        }
    }

    override fun checkSmsFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun showProgress() {
        showLoading("请稍后...")
    }

    override fun onClick(v: View?) {
        when (v) {
            backIv -> {
                finish()
            }
            getSmsTv -> {
                val account = phoneEt.text.toString().trim()
                // A blank phone field stops here, before the presenter is called.
                if (account.isEmpty()) {
                    toastInfo("请输入手机号")
                    return
                }
                presenter.getCode()
            }
            sureTv -> {
                presenter.checkSms(smsEt.text.toString().trim())
            }

        }
    }

    override fun addAction() {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        isSure()
    }

    // Confirm is enabled only while both the phone and SMS fields hold non-blank text; only SMS
    // edits re-run this, since the watcher is attached to smsEt alone.
    private fun isSure() {
        sureTv.isEnabled = phoneEt.text.toString().trim().isNotEmpty() && smsEt.text.toString().trim().isNotEmpty()
    }

    // Counts down 60 s in 1 s ticks; with 42500 ms left the label shows 42s because integer
    // division truncates. onFinish restores the label and re-enables the button.
    private val timer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            getSmsTv.isEnabled = true
            getSmsTv.text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            getSmsTv.text = (millisUntilFinished / 1000).toString() + "s"
        }

    }
}

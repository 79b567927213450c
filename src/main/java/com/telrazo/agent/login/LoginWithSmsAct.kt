/*
 * Runs the SMS-code login screen: the user enters a phone number, passes a captcha to request a
 * code, then submits number and code through the presenter, whose results come back through the
 * ILoginSmsView methods here. A successful code request disables the send button and starts a
 * 60-second countdown that re-enables it. A global layout listener compares the window's visible
 * bottom against a baseline to detect the soft keyboard and slides the form up or down. On login
 * success the session data is saved to shared preferences, MainActivity is opened and every
 * activity is finished.
 */
package com.telrazo.agent.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener
import com.telrazo.agent.MainActivity
import com.telrazo.agent.R
import com.telrazo.agent.base.AppContext
import com.telrazo.agent.base.AppManager
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.base.WebActivity
import com.telrazo.agent.login.LoginWithSmsContract.ILoginSmsPresenter
import com.telrazo.agent.login.LoginWithSmsContract.ILoginSmsView
import com.telrazo.agent.model.AgentModel
import com.telrazo.agent.model.RopStatusResult
import com.telrazo.agent.util.AppUtil
import com.telrazo.agent.util.DimenTool

import kotlinx.android.synthetic.main.act_login_with_sms.*

import org.json.JSONException
import org.json.JSONObject

class LoginWithSmsAct : BaseActivity<ILoginSmsPresenter>(), ILoginSmsView, View.OnClickListener, TextWatcher {

    /**
     * Both animators are reassigned by startAnimation on each keyboard change.
     */
    private var objectAnimator: ObjectAnimator? = null
    private var alphAnimator: ObjectAnimator? = null

    /**
     * Pixel y-positions for contentLayout, set in initView: 80dp while the keyboard is up, 190dp
     * at rest.
     */
    private var topLocation = 0
    private var iniLocation = 0
    /**
     * Counts the first two layout passes, which set the baseline bottom rectB.
     */
    private var changeCount = 0
    private var rectB = 0
    /**
     * rectB2 is the latest visible bottom after the baseline passes; lastRectB2 is the last bottom
     * acted on, 0 until the first keyboard change.
     */
    private var rectB2 = 0
    private var lastRectB2 = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_login_with_sms)
        setStatusBarImage2()
        initView()
    }

    override fun createPresenter(): ILoginSmsPresenter {
        return LoginSmsPresenterImpl()
    }

    override fun addAction() {

    }

    /**
     * Stores phone (empty if missing), session and payTaxes (0 if missing); the saved phone later
     * prefills the account field in initView. MainActivity is started before
     * AppManager.finishAllActivity is called, so the new screen is launched before the stack is
     * cleared.
     */
    override fun loginSuccess(data: AgentModel?) {
        AppContext.getSpUtils().put("phone", data?.agentmobile ?: "")
        AppContext.getSpUtils().put("session", data?.agentsession)
        AppContext.getSpUtils().put("payTaxes", data?.payTaxes ?: 0)
        AppContext.getContext().model = data
        Log.e("payTaxes1",""+ AppContext.getSpUtils().getInt("payTaxes"))
        startActivity(Intent(this, MainActivity::class.java))
        AppManager.finishAllActivity()
    }

    override fun loginFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun getSmsSuccess(data: RopStatusResult?) {
        // Only a successful result locks the button and starts the countdown; otherwise the
        // server's error message is shown and the button stays usable.
        if (data != null && data.isSuccess) {
            smsCodeTv.isEnabled = false
            toastInfo("验证码发送成功")
            timer.start()
        } else {
            toastInfo(data?.errorMsg)
        }
    }

    /**
     * Counts 60 s in 1 s steps: an onTick with 42000 ms left shows "42s", and onFinish restores
     * the button's label and enabled state.
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            smsCodeTv.isEnabled = true
            smsCodeTv.text = "获取验证码"
        }

        override fun onTick(p0: Long) {
            smsCodeTv.text = "${p0 / 1000}s"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer update smsCodeTv after the screen is
        // destroyed.
        timer.cancel()
    }

    override fun getSmsFail(data: String?) {
        toastInfo(data)
    }

    override fun showProgress() {
        showLoading("请稍后...")
    }

    override fun dismissProgress() {
        disLoading()
    }

    private fun initView() {
        loginTv.setOnClickListener(this)
        smsCodeTv.setOnClickListener(this)
        ivClearAccount.setOnClickListener(this)
        loginWithPwdTv.setOnClickListener(this)
        checkIv.setOnClickListener(this)
        contactTv.setOnClickListener(this)
        contactTv2.setOnClickListener(this)
        accountEt.addTextChangedListener(this)
        smsEt.addTextChangedListener(this)
        checkIv.isSelected = false
        // dip2px converts the dp values to pixels for the animation endpoints.
        iniLocation = DimenTool.dip2px(activity, 190f)
        topLocation = DimenTool.dip2px(activity, 80f)
        // Keyboard detection: the first two passes record the visible bottom as the baseline
        // rectB; every later pass writes it into rectB2.
        parentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (activity == null) {
                    return
                }
                val localRect = Rect()
                if (parentLayout != null)
                    parentLayout.getWindowVisibleDisplayFrame(localRect) //获取当前窗口可视区域大小
                if (changeCount <= 1) {
                    rectB = localRect.bottom

                    changeCount++
                } else {
                    rectB2 = localRect.bottom
                }

                // Acts only when the bottom moved since the last handled change, and skips the
                // first post-baseline pass whose bottom equals the baseline. Example: baseline
                // 1920, keyboard opens to 1100, so lastRectB2 becomes 1100 and 1920 > 1100 slides
                // up; keyboard closes to 1920, which differs from 1100 and equals the baseline, so
                // it slides down.
                if (rectB2 != lastRectB2 && (rectB != rectB2 || lastRectB2 != 0)) {
                    lastRectB2 = localRect.bottom
                    if (rectB > rectB2 && rectB2 != 0) {
                        startAnimation(true)
                    } else if (rectB == rectB2) {
                        startAnimation(false)
                    }
                }
            }
        })
        // An account passed in the intent, as sent by the password screen, wins over the phone
        // saved at the last login.
        val phone = AppContext.getSpUtils().getString("phone")
        val account = intent.getStringExtra("account")
        if (account != null) {
            accountEt.setText(account)
        } else if (phone != null) {
            accountEt.setText(phone)
        }
    }

    /**
     * Moves contentLayout between the two y positions, fading logoLayout out when rising and back
     * in when falling; both run in parallel over 300 ms.
     */
    private fun startAnimation(isUp: Boolean) {
        if (isUp) {
            objectAnimator = ObjectAnimator.ofFloat(contentLayout, "y", iniLocation.toFloat(), topLocation.toFloat())
            alphAnimator = ObjectAnimator.ofFloat(logoLayout, "alpha", 1f, 0f)
        } else {
            objectAnimator = ObjectAnimator.ofFloat(contentLayout, "y", topLocation.toFloat(), iniLocation.toFloat())
            alphAnimator = ObjectAnimator.ofFloat(logoLayout, "alpha", 0f, 1f)
        }
        objectAnimator?.duration = 300
        objectAnimator?.start()
        alphAnimator?.duration = 300
        alphAnimator?.start()
    }

    override fun onClick(view: View?) {
        // Checks run in order (phone, code, agreement checkbox); the first failure shows a toast
        // and stops.
        if (view == loginTv) {
            val phoneNum = accountEt.text.toString()
            if (phoneNum.length == 0) {
                toastInfo("请输入手机号")
                return
            }
            if (smsEt.text.toString().length == 0) {
                toastInfo("请输入验证码")
                return
            }
            if (!checkIv.isSelected) {
                toastInfo("请勾选屏幕下方的协议")
                return
            }
            login(accountEt.text.toString(), smsEt.text.toString())
        } else if (view == checkIv) {
            checkIv.isSelected = !checkIv.isSelected
        } else if (view == ivClearAccount) {
            accountEt.setText("")
        } else if (view == loginWithPwdTv) {
            // Passes the current account to the password screen and closes this one, so the two
            // screens swap rather than stack.
            val intent = Intent(this, LoginWithPwdAct::class.java)
            intent.putExtra("account", accountEt.text.toString())
            startActivity(intent)
            finish()
        } else if (view == contactTv) {
            val mIntent = Intent(this, WebActivity::class.java)
            mIntent.putExtra("title", "经纪人服务协议")
            mIntent.putExtra("url", "http://portal.example/h5/agentServiceAgreement.html")
            mIntent.putExtra("from", 1)
            startActivity(mIntent)
        } else if (view == contactTv2) {
            val mIntent = Intent(this, WebActivity::class.java)
            mIntent.putExtra("title", "电子钱包服务协议")
            mIntent.putExtra("url", "https://static.portal.example/agent/walletServiceAgreement.html")
            mIntent.putExtra("from", 1)
            startActivity(mIntent)
        } else if (view == smsCodeTv) {
            // A code is requested only for a non-empty number that AppUtil.isMobileNO accepts, and
            // only after the captcha passes.
            if (TextUtils.isEmpty(accountEt.text.toString())) {
                toastInfo("请输入手机号")
                return
            }
            if (!AppUtil.isMobileNO(accountEt.text.toString())) {
                toastInfo("请输入正确的手机号")
                return
            }
            showDialog()
        }
    }

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    private var captchDialog: TCaptchaDialog? = null

    private fun showDialog() {
        // ret 0 means verified: the ticket and randstr are sent with the phone currently in
        // accountEt to request the code. ret -1001 shows the returned info; other values do
        // nothing.
        captchDialog = TCaptchaDialog(activity, "YOUR_CAPTCHA_APP_ID", object : TCaptchaVerifyListener {
            override fun onVerifyCallback(jsonObject: JSONObject?) {
                try {
                    val ret = jsonObject!!.getInt("ret")
                    if (ret == 0) {
                        captchDialog?.dismiss()
                        val ticket = jsonObject.getString("ticket")
                        jsonObject.getString("appid")
                        val randstr = jsonObject.getString("randstr")
                        getSms(accountEt.text.toString(), ticket, randstr)
                    } else if (ret == -1001) {
                        val info = jsonObject.getString("info")
                        toastInfo(info)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }, null)

        // Back presses and outside touches cannot close the dialog, so it ends only through the
        // captcha flow.
        captchDialog?.setCanceledOnTouchOutside(false)
        captchDialog?.setCancelable(false)
        captchDialog?.show()
    }

    /**
     * Both helpers only forward to the presenter, whose results arrive through the ILoginSmsView
     * callbacks above.
     */
    private fun getSms(phone: String, ticket: String, randstr: String) {
        presenter.getSms(phone, ticket, randstr)
    }

    private fun login(account: String, sms: String) {
        presenter.login(account, sms)
    }
}

/*
 * A password login screen that checks the account, password and agreement checkbox before handing
 * the credentials to the presenter, and then stores the session data and opens the main screen
 * when login succeeds. A global layout listener on the root layout compares the visible window
 * bottom across layout passes to tell when the keyboard is up. When it is, the form is slid up and
 * the logo faded out. The account field is filled from an intent extra or the saved phone. Other
 * buttons open SMS login, password recovery or the agreement web pages.
 */
package com.telrazo.agent.login

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.symetor.common.safe.EbsSafeManager
import com.telrazo.agent.MainActivity
import com.telrazo.agent.R
import com.telrazo.agent.base.AppContext
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.base.WebActivity
import com.telrazo.agent.model.AgentModel
import com.telrazo.agent.util.DimenTool

class LoginWithPwdAct : BaseActivity<LoginContract.ILoginPresenter>(), View.OnClickListener, LoginContract.ILoginView, TextWatcher {

    /**
     * The fields from here to changeCount are written only by the layout listener and
     * startAnimation. The heights are visible-frame bottoms in pixels, and the locations are y
     * positions in pixels.
     */
    private var rectB = 0//键盘隐藏高度
    private var rectB2 = 0//键盘拉起高度
    private var lastRectB2 = 0//上一次高度
    private var iniLocation = 0//初始高度
    private var topLocation = 0//布局距顶高度
    private var changeCount = 0//键盘高度变化计数器
    private var objectAnimator: ObjectAnimator? = null
    private var alphAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_login_with_pwd)
        setStatusBarImage2()
        initView()
    }

    override fun addAction() {

    }

    fun initView() {
        findViewById<ImageView>(R.id.ivClearAccount).setOnClickListener(this)
        findViewById<TextView>(R.id.loginTv).setOnClickListener(this)
        findViewById<TextView>(R.id.loginWithSmsTv).setOnClickListener(this)
        findViewById<TextView>(R.id.forgetPwdTv).setOnClickListener(this)
        findViewById<ImageView>(R.id.checkIv).setOnClickListener(this)
        findViewById<TextView>(R.id.contactTv).setOnClickListener(this)
        findViewById<TextView>(R.id.contactTv2).setOnClickListener(this)
        findViewById<EditText>(R.id.accountEt).addTextChangedListener(this)
        findViewById<EditText>(R.id.pwdEt).addTextChangedListener(this)

        findViewById<ImageView>(R.id.checkIv).isSelected = false
        // The two positions are the form's resting y (190dp) and its raised y (80dp). At density 3
        // they come to 570px and 240px.
        iniLocation = DimenTool.dip2px(activity, 190f)
        topLocation = DimenTool.dip2px(activity, 80f)

        // This listener runs on every layout pass of the root layout, so it must ignore passes
        // where the visible bottom did not change.
        findViewById<RelativeLayout>(R.id.parentLayout).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (activity == null) return
                val rect = Rect()
                if (findViewById<RelativeLayout>(R.id.parentLayout) != null) {
                    findViewById<RelativeLayout>(R.id.parentLayout).getWindowVisibleDisplayFrame(rect)
                }
                // changeCount stops at 2, so rectB is taken from the first two passes. It is
                // assumed the keyboard is hidden then. During those passes rectB2 and lastRectB2
                // are both 0, so the check below returns.
                if (changeCount <= 1) {//前两次布局变化记录键盘隐藏时的高度
                    rectB = rect.bottom
                    changeCount++
                } else {//记录变化后的高度
                    rectB2 = rect.bottom
                }
                // An example with a hidden bottom of 2000: a pass with 1200 differs from
                // lastRectB2 and from rectB, so it goes on. A pass with 2000 is skipped here once
                // lastRectB2 is nonzero.
                if (rectB2 == lastRectB2 || (rectB == rectB2 && lastRectB2 != 0)) //高度未发生变化
                    return
                // This is recorded before the animation, so repeated passes at the same height
                // return early above.
                lastRectB2 = rect.bottom
                when {
                    // A bottom above the hidden value means the keyboard covers part of the
                    // window. For example, 1200 < 2000 moves the form up.
                    rectB > rectB2 && rectB2 != 0 -> startAnimation(true)
                    rectB == rectB2 -> startAnimation(false)
                }
            }
        })

        /*自动填充手机号*/
        val phone = AppContext.getSpUtils().getString("phone")
        // An account passed in the intent takes priority over the phone saved by an earlier
        // successful login.
        val name = intent.getStringExtra("account")
        if (name != null) {
            findViewById<EditText>(R.id.accountEt).setText(name)
        } else if(phone != null) {
            findViewById<EditText>(R.id.accountEt).setText(phone)
        }

    }

    /**
     * Each call builds new animators for the form's y and the logo's alpha, and the fields hold
     * only the latest pair. Both run for 300 ms, so the move and the fade finish together.
     */
    private fun startAnimation(isUp: Boolean) {
        if (isUp) { //上移
            objectAnimator = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.contentLayout), "y",
                iniLocation.toFloat(), topLocation.toFloat()
            )
            alphAnimator = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.logoLayout), "alpha", 1.0f, 0.0f
            )
        } else { //下移
            objectAnimator = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.contentLayout), "y", topLocation.toFloat(), iniLocation.toFloat()
            )
            alphAnimator = ObjectAnimator.ofFloat(
                findViewById<LinearLayout>(R.id.logoLayout), "alpha", 0.0f, 1.0f
            )
        }
        objectAnimator?.duration = 300
        objectAnimator?.start()
        alphAnimator?.duration = 300
        alphAnimator?.start()
    }

    override fun createPresenter(): LoginContract.ILoginPresenter {
        return LoginPresenterImpl()
    }

    /**
     * 登录成功
     * @param data
     */
    override fun loginSuccess(data: AgentModel?) {
        // The saved phone is read back by initView on the next launch to prefill the account. A
        // null model stores an empty phone and a payTaxes of 0.
        AppContext.getSpUtils().put("phone", data?.agentmobile ?: "")
        AppContext.getSpUtils().put("session", data?.agentsession)
        // What is stored is the trimmed password text as returned by EbsSafeManager.encryptString.
        // The presenter receives the untrimmed text.
        AppContext.getSpUtils().put("password", EbsSafeManager.encryptString(findViewById<EditText>(R.id.pwdEt).text.toString().trim()))

        AppContext.getSpUtils().put("payTaxes", data?.payTaxes ?: 0)
        AppContext.getContext().model = data

        Log.e("payTaxes1", "" + AppContext.getSpUtils().getInt("payTaxes").toString())
        // The login activity finishes, so Back from the main screen does not come back here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 登录失败
     * @param errorMsg
     */
    override fun loginFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun showProgress() {
        showLoading("登录中...")
    }

    override fun onClick(v: View?) {
        // when compares v against each freshly looked-up view by equality. A view with no matching
        // branch is ignored.
        when (v) {
            findViewById<ImageView>(R.id.ivClearAccount) -> {
                findViewById<EditText>(R.id.accountEt).setText("")
            }

            findViewById<TextView>(R.id.loginTv) -> {//登录
                // The checks run in order and stop at the first failure. Only empty text is
                // rejected, so whitespace-only input reaches the presenter.
                if (findViewById<EditText>(R.id.accountEt).text.toString().isEmpty()) {
                    toastInfo("请输入手机号")
                    return
                }

                if (findViewById<EditText>(R.id.pwdEt).text.toString().isEmpty()) {
                    toastInfo("请输入密码")
                    return
                }

                if (!findViewById<ImageView>(R.id.checkIv).isSelected) {
                    toastInfo("请勾选屏幕下方的协议")
                    return
                }

                presenter.login(
                    findViewById<EditText>(R.id.accountEt).text.toString(),
                    findViewById<EditText>(R.id.pwdEt).text.toString()
                )
            }

            findViewById<TextView>(R.id.loginWithSmsTv) -> {//短信登录
                val intent = Intent(this, LoginWithSmsAct::class.java)
                // The current account goes along trimmed, so the SMS screen can prefill it.
                intent.putExtra("account", findViewById<EditText>(R.id.accountEt).text.toString().trim())

                startActivityForResult(intent, 100)
                finish()

            }

            // This selected state is the only agreement flag, and the login branch reads it. It
            // starts as false in initView.
            findViewById<ImageView>(R.id.checkIv) -> {//协议复选框
                findViewById<ImageView>(R.id.checkIv).isSelected =
                    !findViewById<ImageView>(R.id.checkIv).isSelected
            }

            findViewById<TextView>(R.id.contactTv) -> {//协议

                startActivity(Intent(this, WebActivity::class.java).apply {
                    putExtra("title", "经纪人服务协议")
                    putExtra("url", "http://wx.agentapp.example/web/h5/agentServiceDeal.html")
                    // Both agreement pages pass the same from value of 1 along with their own
                    // title and url.
                    putExtra("from", 1)
                })


            }

            findViewById<TextView>(R.id.contactTv2) -> {//协议

                startActivity(Intent(this, WebActivity::class.java).apply {
                    putExtra("title", "电子钱包服务协议")
                    putExtra("url", "https://static.agentapp.example/broker/walletServe.html")
                    putExtra("from", 1)
                })

            }

            findViewById<TextView>(R.id.forgetPwdTv) -> {//忘记密码
                val intent = Intent(this, ForgetPasswordActivity::class.java)
                val phone = findViewById<EditText>(R.id.accountEt).text.toString().trim()
                // A phone extra is always sent, holding the trimmed account or an empty string.
                if (!TextUtils.isEmpty(phone))
                    intent.putExtra("phone", findViewById<EditText>(R.id.accountEt).text.toString().trim())
                else
                    intent.putExtra("phone", "")
                startActivity(intent)
            }
        }
    }

    /**
     * This is registered on both the account and password fields, but it only ever reads the
     * account field. It shows the clear button while that field has text and removes it from
     * layout when the field is empty.
     */
    override fun afterTextChanged(s: Editable?) {
        if (findViewById<EditText>(R.id.accountEt).text.toString().isNotEmpty()) {
            findViewById<ImageView>(R.id.ivClearAccount).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivClearAccount).visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is applied only for request 100 with RESULT_OK and a non-empty account. This
        // is the same request code that the SMS login branch uses.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val name = data.getStringExtra("account")
            if (!TextUtils.isEmpty(name)) {
                findViewById<EditText>(R.id.accountEt).setText(name)
            }
        }
    }

}

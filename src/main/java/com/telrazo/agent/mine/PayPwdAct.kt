/*
 * Asks for the current payment password through a custom keypad popup instead of the system
 * keyboard. The popup opens 300 ms after setup and again whenever either touch area is tapped.
 * Each keypad update is stored in pwd and shown as one dot image per entered character. At six
 * characters the presenter checks the password, and a JSON reply with a true "state" opens
 * ModifyPayPwdAct with the password as "oldPassword" and closes this screen.
 */
package com.telrazo.agent.mine

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.telrazo.agent.R
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.model.ActionModel
import com.telrazo.agent.pop.NoKeyboardPop
import kotlinx.android.synthetic.main.act_pay_pwd.*
import org.json.JSONException
import org.json.JSONObject

/// 输入支付密码
class PayPwdAct : BaseActivity<SafeContact.ISafePresenter?>(), SafeContact.ISafeView, View.OnClickListener {

    /**
     * One image per position, in display order; the index of an entered character picks which
     * image is shown.
     */
    private val ids = intArrayOf(R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6)
    private var imageViews: ArrayList<ImageView>? = null
    /**
     * Latest keypad input; it is handed to each new popup and later sent as the oldPassword extra.
     */
    private var pwd:String? = null
    private var pop:NoKeyboardPop? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_pay_pwd)
        setStatusBar()
        initView()
    }

    private fun initView() {
        imageViews = ArrayList()
        for (i in ids.indices) {
            imageViews!!.add(findViewById(ids[i]))
        }
        views.setOnClickListener(this)
        views2.setOnClickListener(this)
        backLv.setOnClickListener(this)

       // Delayed so the popup is shown after the activity window is attached; showAtLocation
       // called during onCreate can fail because the window has no token yet.
       Handler().postDelayed(Runnable { showPwdPop(views2!!) },300)
    }

    /**
     * A new popup is built on every call, with a fully transparent background and focus enabled.
     */
    private fun showPwdPop(view: View) {
        if (getActivity() == null) return
        pop = NoKeyboardPop(getActivity(), pwd);
        val drawable = ColorDrawable(0x00000000) //实例化一个ColorDrawable颜色为全透明
        pop!!.setBackgroundDrawable(drawable)
        pop!!.isFocusable = true
        pop!!.setItemClickListener(object : NoKeyboardPop.ItemClickListener {
            override fun onNuberClick(string: String, updata: Boolean) {
                setInputPwd(string)
                // The check fires only at exactly six characters: "12345" just shows five dots,
                // while "123456" is saved and sent to checkPassword.
                if (string.length == 6) {
                    pwd = string
                    presenter!!.checkPassword(pwd)
                }
            }
        })
        pop!!.animationStyle = R.style.pop_translate_top_buttom
        pop!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Shows the first pwd.length images and hides the rest, e.g. "123" leaves images 0–2 visible
     * and 3–5 gone.
     */
    private fun setInputPwd(pwd: String) {
        this.pwd = pwd
        for (i in imageViews!!.indices) {
            if (i < pwd.length) {
                imageViews!![i].visibility = View.VISIBLE
            } else {
                imageViews!![i].visibility = View.GONE
            }
        }
    }

    override fun createPresenter(): SafeContact.ISafePresenter? {
        return SafePresenterImpl()
    }

    override fun checkSuccess(data: ActionModel?) {

    }

    override fun checkFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    /**
     * A reply without a "state" key does nothing; false state and malformed JSON both show the
     * failure toast.
     */
    override fun checkPasswordSuccess(data: String?) {
        try {
            val response: JSONObject = JSONObject(data)
            if (response.has("state")) {
                if (response.getBoolean("state")) {
                    val intent:Intent = Intent(this, ModifyPayPwdAct::class.java)
                    intent.putExtra("oldPassword", pwd)
                    startActivity(intent)
                    // Dismissed before finish so the popup window does not outlive the activity.
                    pop?.dismiss()
                    finish()
                } else {
                    toastInfo("验证支付密码失败")
                }
            }
        } catch (e:JSONException) {
            e.printStackTrace()
            toastInfo("验证支付密码失败")
        }

    }

    override fun checkPasswordFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun showProgress() {
        showLoading("请稍后...")
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun onClick(v: View) {
        if (v === views) {
            showPwdPop(views!!)
        } else if (v === views2) {
            showPwdPop(views2!!)
        } else if (v === backLv) {
            finish()
        }
    }

    override fun addAction() {

    }
}

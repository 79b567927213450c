/*
 * Collects a name and an ID card number, keeps the next button enabled only while both fields hold
 * non-blank text, and sends the upper-cased ID number to the SafeContact presenter for checking.
 * The name field is prefilled from the "name" intent extra, but only the ID number is sent. The
 * presenter reports back through showProgress and dismissProgress, then checkSuccess or checkFail.
 * A successful check whose state is true opens ModifyPayPwdAct and closes this screen; otherwise
 * the returned tips are toasted.
 */
package com.telrazo.agent.mine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import com.telrazo.agent.R
import com.telrazo.agent.base.BaseActivity
import com.telrazo.agent.model.ActionModel
import kotlinx.android.synthetic.main.act_check_idcard.*
import java.util.Locale

class CheckIdCardAct : BaseActivity<SafeContact.ISafePresenter>(), SafeContact.ISafeView, View.OnClickListener, TextWatcher {
    var name: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisibility(false)
        setContentView(R.layout.act_check_idcard)
        setStatusBar()
        name = intent.getStringExtra("name")
        if (name?.isNotEmpty() == true) {
            nameEt.setText(name)
        }
        // Accepts only digits and x or X; next() upper-cases the text before sending, so an entry
        // ending in "x" is sent ending in "X".
        idCardEt.keyListener = DigitsKeyListener.getInstance("0123456789xX");
        initView()
    }

    private fun initView() {
        backLv.setOnClickListener(this)
        nextTv.setOnClickListener(this)
        // Both fields share this activity as their watcher, so an edit in either one reruns
        // isNext() through afterTextChanged.
        nameEt.addTextChangedListener(this)
        idCardEt.addTextChangedListener(this)
    }

    override fun addAction() {
    }

    override fun createPresenter(): SafeContact.ISafePresenter {
        return SafePresenterImpl()
    }

    override fun dismissProgress() {
        disLoading()
    }

    override fun checkFail(errorMsg: String?) {
        toastInfo(errorMsg)
    }

    override fun checkSuccess(data: ActionModel?) {
        // Moving on needs a non-null model with isState true; a null model falls to the else
        // branch, and toastInfo then gets null tips.
        if (data != null && data.isState) {
            startActivity(Intent(this, ModifyPayPwdAct::class.java))
            finish()
        } else {
            toastInfo(data?.tips)
        }
    }

    override fun checkPasswordFail(errorMsg: String?) {
    }

    override fun checkPasswordSuccess(data: String?) {
    }

    override fun showProgress() {
        showLoading("请稍后...")
    }

    override fun onClick(v: View?) {
        when (v) {
            backLv -> {
                finish()
            }

            nextTv -> {
                next()
            }
        }
    }

    private fun next() {
        // Surrounding spaces are trimmed and the default locale is used for upper-casing.
        presenter.check(idCardEt.text.toString().trim().toUpperCase(Locale.getDefault()))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        isNext()
    }

    private fun isNext() {
        // A field holding only spaces counts as empty here.
        nextTv.isEnabled = nameEt.text.toString().trim().isNotEmpty() && idCardEt.text.toString().trim().isNotEmpty()
    }
}

/*
 * Shows a dimmed dialog with an optional title, a message, an optional list of extra views and up
 * to two buttons whose clicks go to an OnBtnClickListener. Callers store the text, views and
 * listener through the setters and then show the dialog. onCreate reads those fields once to fill
 * the layout, so a setter called after the first show does not change what is on screen.
 */
package com.telrazo.agent.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.telrazo.agent.R
import com.telrazo.agent.util.DimenTool
import kotlinx.android.synthetic.main.view_two_btn_dialog2.*

class TwoBtnDialog2(context: Context) : Dialog(context, R.style.ListDialog) {
    private var message: String? = null
    private var topText: String? = null
    private var bottomText: String? = null
    private var btnListener: OnBtnClickListener? = null
    // Holds the views added to contentLv in onCreate; stays null unless setContentList got a
    // non-empty list.
    private var list: List<View>? = null
    private var titleMsg : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_two_btn_dialog2)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.dimAmount = 0.4f //设置背景黑暗度
        // Integer math keeps four fifths of the width from DimenTool.getWidthPx, e.g. 1080 px
        // gives 1080 * 4 / 5 = 864 px.
        params?.width = DimenTool.getWidthPx(context) * 4 / 5
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.attributes = params
        // The listener is read at click time, so a listener set after onCreate still receives
        // clicks, and with none set the buttons do nothing.
        topBtn.setOnClickListener { btnListener?.top(this@TwoBtnDialog2) }

        bottomBtn.setOnClickListener { btnListener?.bottom(this@TwoBtnDialog2) }

        if (!TextUtils.isEmpty(message)) {
            content.text = message
        }

        // A button with empty or null text is hidden, so setBtnText with one empty string leaves a
        // single button.
        if (!TextUtils.isEmpty(topText)) {
            topBtn.text = topText
            topBtn.visibility = View.VISIBLE
        } else {
            topBtn.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(bottomText)) {
            bottomBtn.text = bottomText
            bottomBtn.visibility = View.VISIBLE
        } else {
            bottomBtn.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(titleMsg)) {
            titleTv.text = titleMsg
            titleTv.visibility = View.VISIBLE
        } else {
            titleTv.text = ""
            titleTv.visibility = View.GONE
        }

        list?.let {
            contentLv.visibility = View.VISIBLE
            // Clearing first means a repeated onCreate does not add the same views twice.
            contentLv.removeAllViews()
            for (view in it) {
                contentLv.addView(view)
            }
        }
    }

    fun setContent(msg: String) {
        message = msg
    }

    fun setBtnText(topMsg: String, bottomMsg: String) {
        topText = topMsg
        bottomText = bottomMsg
    }

    fun setListener(listener: OnBtnClickListener) {
        btnListener = listener
    }

    fun setContentList(list: List<View>?) {
        // A null or empty list is ignored and keeps any list set before.
        if (list != null && !list.isEmpty()) {
            this.list = list
        }
    }

    fun setTitle(title: String) {
        this.titleMsg = title
    }

    // Both callbacks receive this dialog, letting the handler dismiss it.
    interface OnBtnClickListener {
        fun top(dialog: DialogInterface?)
        fun bottom(dialog: DialogInterface?)
    }
}

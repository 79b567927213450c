package com.telrazo.agent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telrazo.agent.R
import com.telrazo.agent.base.WebActivity

/**
 * Shows a full-screen dialog with the privacy agreement text that cannot be cancelled. Four fixed
 * character ranges in that text become tappable links, and each opens WebActivity with a page URL
 * and a title. The only way out is the agree button, which dismisses the dialog and then calls the
 * SureClickListener. The link ranges are hard-coded offsets into the privacyAgree string resource,
 * so any edit or translation of that text must update them to keep the links on the right words.
 */
class PrivacyDialog(context: Context?) : Dialog(context, R.style.PrivacyDialog) {

    /**
     * May stay null, in which case the agree button only dismisses the dialog.
     */
    var listener: SureClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        // The size is set after setContentView so the window fills the screen instead of wrapping
        // its layout.
        val window = window;
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams

        // With both turned off, neither back presses nor outside touches close the dialog, so
        // agreeing is the only exit.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val agreeString = context.resources.getString(R.string.privacyAgree)
        // The four link spans differ only in target page and title, and each passes url, from = 1
        // and title extras to WebActivity.
        val serviceSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", "https://static.platform.example/webServer/serve.html")
                intent.putExtra("from", 1)
                intent.putExtra("title", "示例平台服务协议")
                context.startActivity(intent)
            }

            // Keeps the paint's link color but removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", "https://static.platform.example/webServer/privacy.html")
                intent.putExtra("from", 1)
                intent.putExtra("title", "示例隐私权政策")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        // Opens the same page as serviceSpan, for the agreement's second mention further on in the
        // text.
        val serviceSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", "https://static.platform.example/webServer/serve.html")
                intent.putExtra("from", 1)
                intent.putExtra("title", "示例平台服务协议")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        val privacySpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", "https://static.platform.example/webServer/privacy.html")
                intent.putExtra("from", 1)
                intent.putExtra("title", "示例隐私权政策")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        // setSpan throws IndexOutOfBoundsException when an end offset passes the string length, so
        // the resource must hold at least 162 characters.
        val spannableString = SpannableString(agreeString)
        // Each range gets its own color span, because attaching one span object twice to a
        // Spannable only moves it.
        val foregroundColorSpan1 = ForegroundColorSpan(Color.parseColor("#1cc466"))
        val foregroundColorSpan2 = ForegroundColorSpan(Color.parseColor("#1cc466"))
        val foregroundColorSpan3 = ForegroundColorSpan(Color.parseColor("#1cc466"))
        val foregroundColorSpan4 = ForegroundColorSpan(Color.parseColor("#1cc466"))

        // Offsets count UTF-16 chars and the end is exclusive, so 45 to 56 covers 11 characters.
        // The inclusive flags make text inserted at either edge join the link.
        spannableString.setSpan(serviceSpan, 45, 56, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(privacySpan, 62, 68, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(serviceSpan1, 143, 155, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(privacySpan1, 156, 162, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // Each color span covers exactly the same range as its link above.
        spannableString.setSpan(foregroundColorSpan1, 45, 56, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(foregroundColorSpan2, 62, 68, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(foregroundColorSpan3, 143, 155, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(foregroundColorSpan4, 156, 162, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.contentTv).text = spannableString
        // Without LinkMovementMethod the clickable spans would still draw but would not respond to
        // taps.
        findViewById<TextView>(R.id.contentTv).movementMethod = LinkMovementMethod.getInstance()

        // dismiss runs first, so the listener is called after the dialog has been closed.
        findViewById<TextView>(R.id.agreeTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                listener?.sureClick()
            }
        })
    }

    interface SureClickListener {
        fun sureClick()
    }

    /**
     * Has the same effect as assigning the public listener property directly.
     */
    fun setDialogListener(listener: SureClickListener) {
        this.listener = listener
    }
}

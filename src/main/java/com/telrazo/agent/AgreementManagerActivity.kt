/*
 * Lists three agreement entries; a tap on any of them opens WebActivity with a page url, a title
 * and a "from" value of 1, and the back icon closes the screen. The three text views registered in
 * onCreate are matched against the clicked view in onClick.
 */
package com.telrazo.agent

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.telrazo.agent.base.WebActivity

import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementManagerActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        setContentView(R.layout.activity_agreement)
        agreementTv1.setOnClickListener(this)
        agreementTv2.setOnClickListener(this)
        agreementTv3.setOnClickListener(this)
        backIv.setOnClickListener {
            finish()
        }

    }

    // The branches build the same three extras and differ only in url and title. A new entry
    // therefore needs both a listener in onCreate and a branch here, because a view with no branch
    // is ignored.
    override fun onClick(v: View?) {
        when {
            v == agreementTv1 -> {
                val mIntent = Intent(this, WebActivity::class.java)
                mIntent.putExtra("url", "https://static.platform.example/webServer/serve.html")
                mIntent.putExtra("from", 1)
                mIntent.putExtra("title", "快运通平台服务协议")
                startActivity(mIntent)
            }
            v == agreementTv2 -> {
                val mIntent = Intent(this, WebActivity::class.java)
                mIntent.putExtra("url", "https://static.platform.example/webServer/privacy.html")
                mIntent.putExtra("from", 1)
                mIntent.putExtra("title", "快运通隐私权政策")
                startActivity(mIntent)
            }
            v == agreementTv3 -> {
                val mIntent = Intent(activity, WebActivity::class.java)
                mIntent.putExtra("url", "https://static.platform.example/webServer/walletServe.html")
                mIntent.putExtra("title", "电子钱包服务协议")
                mIntent.putExtra("from", 1)
                this@AgreementManagerActivity.startActivity(mIntent)
            }
        }
    }


}

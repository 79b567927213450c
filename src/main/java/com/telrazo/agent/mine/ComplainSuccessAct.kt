/*
 * Shows a completion screen with a white status bar; the back icon and the finish button both just
 * close the activity, so neither returns any result to the caller.
 */
package com.telrazo.agent.mine

import android.os.Bundle
import android.view.View
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.R
import kotlinx.android.synthetic.main.act_complain_success.*

class ComplainSuccessAct : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_complain_success)
        setStatusBar(resources.getColor(R.color.white),true)
        backIv.setOnClickListener(this)
        finishTv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            backIv ->{
                finish()
            }
            finishTv ->{
                finish()
            }
        }
    }
}

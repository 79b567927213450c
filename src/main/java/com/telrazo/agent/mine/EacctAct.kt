/*
 * Shows the wallet's account details, loaded once at creation through NetRequest.queryWallet on
 * switched schedulers. A loading dialog opens before the request, and both the success and error
 * callbacks close it. On success the result is kept in walletModel and setData copies it into four
 * text views; on error the message is toasted.
 */
package com.telrazo.agent.mine

import android.os.Bundle
import android.widget.Toast
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.R
import com.telrazo.agent.model.WalletNewModel
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import kotlinx.android.synthetic.main.act_eacct.*

class EacctAct : BaseActivity() {

    // Stays null until a query succeeds, and stays null if the reply has no model.
    var walletModel: WalletNewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        setContentView(R.layout.act_eacct)
        backIv.setOnClickListener {
            finish()
        }
        queryWallet()
    }

    fun setData() {
        // Missing fields show as empty text rather than "null"; tv2 always gets a fixed string
        // that does not come from the model.
        tv1.text = walletModel?.clearacctname ?: ""
        tv2.text = "示例企业"
        tv3.text = walletModel?.eacctno ?: ""
        tv4.text = walletModel?.paybankname ?: ""
    }

    // 查询钱包账户信息
    private fun queryWallet() {
        showLoadingDialog()
        NetRequest.getInstance()
            .queryWallet()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<WalletNewModel>() {
                override fun onSuccess2(result: WalletNewModel?) {
                    // Skips UI work when the reply arrives after the activity is destroyed; the
                    // dialog dismissal is skipped too in that case.
                    if (isDestroyed) return
                    dismissLoadingDialog()
                    walletModel = result
                    setData()
                }

                override fun onError(errorMsg: String) {
                    if (isDestroyed) return
                    dismissLoadingDialog()
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                }

                // The parsed model arrives through onSuccess2, so this raw-string callback does
                // nothing.
                override fun onSuccess(result: String) {

                }
            })

    }
}

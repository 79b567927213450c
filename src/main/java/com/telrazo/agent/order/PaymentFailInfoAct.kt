/*
 * Shows why a payment failed and guides the user to a fix. Each resume sends a network request for
 * the failure details, and a successful answer is cached in mPayFailInfo and drawn by setData.
 * setData fills the password, single-limit, daily-limit and wallet rows with their warning tips
 * and picks which of the two bottom buttons to show. The buttons open a recharge-instructions web
 * page or the SjbToCcbAct agreement screen. An Otto subscriber takes CcbBackModel results, may
 * show a dialog, writes the new limits and password flag into the cached bean and redraws it.
 * onClick and ccbEvent read the cache and fall back to empty strings or zero while it is still
 * null.
 */
package com.telrazo.agent.order

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.squareup.otto.Subscribe
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.R
import com.telrazo.agent.base.WebActivity
import com.telrazo.agent.mine.SjbToCcbAct
import com.telrazo.agent.model.CcbBackModel
import com.telrazo.agent.model.PayFailInfoBean
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import com.telrazo.agent.widget.dialog.LoadingDialog
import com.telrazo.agent.widget.dialog.OneBtnDialog

/**
 * 付款失败信息页面
 */
public class PaymentFailInfoAct : BaseActivity(), View.OnClickListener{

    /**
     * Created and shown in onCreate, and dismissed only by the network callbacks in queryFailInfo.
     */
    private var loadingDialog: LoadingDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_payment_fail_info)
        // The two-argument getColor with a theme exists from API 23 (M), so older devices use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setStatusBar(resources.getColor(R.color.white, null), true)
        else setStatusBar(resources.getColor(R.color.white), true)
        loadingDialog = LoadingDialog.getInstance(this)

        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        this.findViewById<View>(R.id.leftBtn).setOnClickListener(this)
        this.findViewById<View>(R.id.rightBtn).setOnClickListener(this)
        // The dialog is shown here, but the request starts in onResume, which follows onCreate, so
        // the first response dismisses it. Later resumes send a request without showing the dialog
        // again.
        loadingDialog?.setMessage("请稍后...")
        loadingDialog?.show()
    }

    /**
     * Both callbacks return early once the activity is destroyed, so a late response never touches
     * views or dialogs. The string form of onSuccess is left empty, and results arrive through
     * onSuccess2.
     */
    fun queryFailInfo() {
        NetRequest.getInstance().queryPayFailInfo()
                .compose(Transformer.switchSchedulers())
                .subscribe(object: ResponseObserver<PayFailInfoBean?>() {
                    override fun onError(errorMsg: String) {
                        if(isDestroyed) return
                        loadingDialog?.dismiss()
                        toastInfo(errorMsg)
                    }

                    override fun onSuccess(t: String) {
                    }

                    override fun onSuccess2(payFailInfo: PayFailInfoBean?) {
                        if(isDestroyed) return
                        loadingDialog?.dismiss()
                        // Comparing with true sends a null bean to the else branch along with a
                        // failed one, which is why the `!!` below cannot throw.
                        if(payFailInfo?.isSuccess() == true){
                            setData(payFailInfo!!)
                        }else{
                            Toast.makeText(activity, payFailInfo?.errorMsg, Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }


    /**
     * Querying on every resume refreshes the page after the user comes back from the web page or
     * from SjbToCcbAct.
     */
    override fun onResume() {
        super.onResume()
        queryFailInfo()
    }

    /**
     * Set by setData and changed in place by ccbEvent, which then redraws it. Null until the first
     * successful response.
     */
    var mPayFailInfo: PayFailInfoBean? = null
    /**
     * Each amount is shown with the currency sign in front. Each tip's text is always filled, but
     * the bean's show…Tips methods decide whether it is visible.
     */
    fun setData(payFailInfo: PayFailInfoBean) {
        mPayFailInfo = payFailInfo

        //支付密码
        findViewById<TextView>(R.id.verifyPasswordMarkTv).text = if(payFailInfo.verifyPasswordMark == 1) "是" else "否"
        findViewById<TextView>(R.id.verifyPasswordMarkTips).visibility = if(payFailInfo.verifyPasswordMark == 1) View.VISIBLE else View.GONE

        //单笔限额
        findViewById<TextView>(R.id.singleTransLimitTv).text = rmb() + payFailInfo.singleTransLimit
        findViewById<TextView>(R.id.singleTransLimitTips).text = "【额度不足】单笔限额不得低于"+ rmb() + payFailInfo.singleMaxFreightFee
        findViewById<TextView>(R.id.singleTransLimitTips).visibility = if(payFailInfo.showSingleTransLimitTips()) View.VISIBLE else View.GONE

        //单日累计限额
        findViewById<TextView>(R.id.dailyAccumulativeLimitTv).text = rmb() + payFailInfo.dailyAccumulativeLimit
        findViewById<TextView>(R.id.dailyAccumulativeLimitTips).text = "【额度不足】单日累计限额不得低于"+ rmb() + payFailInfo.dailyTotalFreightFee
        findViewById<TextView>(R.id.dailyAccumulativeLimitTips).visibility = if(payFailInfo.showDailyAccumulativeLimitTips()) View.VISIBLE else View.GONE

        //钱包余额
        findViewById<TextView>(R.id.walletBalanceTv).text = rmb() + payFailInfo.walletBalance
        findViewById<TextView>(R.id.walletBalanceTips).text = "【余额不足】请至少充值"+ rmb() + payFailInfo.getShortageBalance()
        findViewById<TextView>(R.id.walletBalanceTips).visibility = if(payFailInfo.showWalletBalanceTips()) View.VISIBLE else View.GONE

        // Button choice, for example: no password needed, a limit tip shown and no wallet tip
        // leaves only the right button. No password needed, no limit tips and a wallet tip shows
        // only the right button and relabels it "去充值", which onClick checks. When a password is
        // needed, the left button follows the wallet tip alone.
        findViewById<TextView>(R.id.rightBtn).text = "修改免密支付"
        if(payFailInfo.verifyPasswordMark!=1){
            if(payFailInfo.showDailyAccumulativeLimitTips() || payFailInfo.showSingleTransLimitTips()){
                if(payFailInfo.showWalletBalanceTips()){
                    findViewById<TextView>(R.id.leftBtn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.rightBtn).visibility = View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.leftBtn).visibility = View.GONE
                    findViewById<TextView>(R.id.rightBtn).visibility = View.VISIBLE
                }
            }else if(payFailInfo.showWalletBalanceTips()){
                findViewById<TextView>(R.id.leftBtn).visibility = View.GONE
                findViewById<TextView>(R.id.rightBtn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rightBtn).text = "去充值"
            }else{
                findViewById<TextView>(R.id.leftBtn).visibility = View.GONE
                findViewById<TextView>(R.id.rightBtn).visibility = View.VISIBLE
            }
        }else{
            if(payFailInfo.showWalletBalanceTips()){
                findViewById<TextView>(R.id.leftBtn).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.leftBtn).visibility = View.GONE
            }
            findViewById<TextView>(R.id.rightBtn).visibility = View.VISIBLE
        }
    }

    /**
     * The yen/yuan sign, U+00A5, used in front of every amount on this page.
     */
    fun rmb(): String = '\u00a5'.toString()

    /**
     * The clicked view is matched against each button looked up by id, so the ids must stay unique
     * in the layout.
     */
    override fun onClick(v: View) {
        when(v){
            findViewById<ImageView>(R.id.iv_back) ->{ finish()}
            findViewById<TextView>(R.id.leftBtn) ->{
                val intent =  Intent(activity, WebActivity::class.java)
                intent.putExtra("title","充值说明")
                intent.putExtra("url", mPayFailInfo?.rechargeInstructionsUrl ?:"" )
                intent.putExtra("from",1)
                startActivity(intent)
            }
            findViewById<TextView>(R.id.rightBtn) ->{
                // The right button's action depends on its current text. Only the wallet-only case
                // in setData sets "去充值". Any other text opens the agreement scene of SjbToCcbAct.
                if(findViewById<TextView>(R.id.rightBtn).text=="去充值"){
                    val intent =  Intent(activity, WebActivity::class.java)
                    intent.putExtra("title","充值说明")
                    intent.putExtra("url", mPayFailInfo?.rechargeInstructionsUrl ?:"" )
                    intent.putExtra("from",1)
                    startActivity(intent)
                }else{
                    // The scene extra is the same one used by both dialog buttons below, so every
                    // "modify" path lands on the same screen.
                    var intent  =  Intent(this,SjbToCcbAct::class.java)
                    intent.putExtra("sceneId",SjbToCcbAct.agreement)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Handles only events whose list has scene "agreementPay". When needPwd is "1", a dialog asks
     * the user to change the first-payment password rule. Otherwise it compares the new limits
     * with the fees that failed.
     */
    @Subscribe
    fun ccbEvent(model:CcbBackModel){
        if(model.list!=null){
            if(model.list?.scence =="agreementPay"){
                if(model.list?.needPwd == "1"){
                    var windowDialog = OneBtnDialog(this)
                    windowDialog.setTitle("修改免密支付")
                    windowDialog.setCancelable(false)
                    windowDialog.setCanceledOnTouchOutside(false)
                    windowDialog.setMessage("您设置了单日首笔需要输入支付密码，这将导致您每日第一笔代付运费无法免密支付，影响企业代付业务，请修改")
                    windowDialog.setPositiveBtn("去修改",object: OneBtnDialog.OnOneBtnClickLisenner{
                        override fun OnBtnClick(di: DialogInterface?) {
                            var intent  =  Intent(this@PaymentFailInfoAct,SjbToCcbAct::class.java)
                            intent.putExtra("sceneId",SjbToCcbAct.agreement)
                            startActivity(intent)
                            di?.dismiss()
                        }
                    })
                    windowDialog.show()
                }else{
                    try {//单笔  单日
                        // Example: everyLimit "500" against singleMaxFreightFee "800" gives 500 <
                        // 800, so the dialog opens. A missing value counts as 0.0, so a missing
                        // limit with a missing fee gives 0 < 0, which is false. Non-numeric text
                        // throws NumberFormatException, which skips the dialog.
                        if((model.list?.everyLimit?.toDouble() ?: 0.0) <( mPayFailInfo?.singleMaxFreightFee?.toDouble() ?: 0.0)
                                || (model.list?.dayLimit?.toDouble() ?: 0.0) < (mPayFailInfo?.dailyTotalFreightFee?.toDouble() ?: 0.0)
                        ) {
                            //单笔限额、单日累计限额设置过低
                            val daliy_fee = mPayFailInfo?.dailyTotalFreightFee ?: ""
                            // Empty strings tell showFreePwdDialog to leave out that line.
                            val single_fee = mPayFailInfo?.singleMaxFreightFee ?: ""
                            showFreePwdDialog(daliy_fee, single_fee)
                        }
                    }catch (e:NumberFormatException){
                        // A parse failure only skips the dialog. The cache update below still
                        // runs.
                        e.printStackTrace()
                    }

                }

                // The cache takes the new limits whichever branch ran above, so the page matches
                // the new settings before the next server query.
                mPayFailInfo?.dailyAccumulativeLimit = model.list?.dayLimit
                mPayFailInfo?.singleTransLimit = model.list?.everyLimit
                try{
                    // A needPwd that is not a number leaves the old verifyPasswordMark in place.
                    mPayFailInfo?.verifyPasswordMark = model.list?.needPwd?.toInt()
                }catch (e:NumberFormatException){
                    e.printStackTrace()
                }

                // Redraws only if an earlier query filled the cache. Without one, the event
                // changes nothing on screen.
                mPayFailInfo?.let {
                    setData(it)
                }
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled. It adds an orange line for each non-empty fee,
     * single limit first and daily limit second. The content list is set only when at least one
     * line was made.
     */
    @SuppressLint("SetTextI18n")
    fun showFreePwdDialog(dayMax: String, singleText: String) {
        // The positive button starts SjbToCcbAct with the agreement scene, the same target as the
        // needPwd dialog in ccbEvent.
        var windowDialog = OneBtnDialog(this@PaymentFailInfoAct)
        windowDialog.setTitle("修改免密支付")
        windowDialog.setCanceledOnTouchOutside(false)
        windowDialog.setCancelable(false)
        windowDialog.setMessage("您单笔免密支付限额或单日累计免密支付限额设置过小，代付失败运单仍然无法处理，请重新设置：")
        windowDialog.setPositiveBtn("去修改",object: OneBtnDialog.OnOneBtnClickLisenner{
            override fun OnBtnClick(di: DialogInterface?) {
                var intent  =  Intent(this@PaymentFailInfoAct,SjbToCcbAct::class.java)
                intent.putExtra("sceneId",SjbToCcbAct.agreement)
                startActivity(intent)
            }
        })

        val list = ArrayList<View>()
        if (!TextUtils.isEmpty(singleText)) {
            val tvText = TextView(this)
            tvText.text = "单笔限额不得低于￥$singleText"
            tvText.setTextColor(Color.parseColor("#ff9900"))
            tvText.textSize = 13f
            tvText.setLineSpacing(24f, 1f)
            list.add(tvText)
        }
        if (!TextUtils.isEmpty(dayMax)) {
            val tvText1 = TextView(this)
            tvText1.text = "单日累计限额不得低于￥$dayMax"
            tvText1.setTextColor(Color.parseColor("#ff9900"))
            tvText1.textSize = 13f
            tvText1.setLineSpacing(24f, 1f)
            list.add(tvText1)
        }
        // With both fees empty, the dialog shows only its title and message.
        if (list.size > 0) windowDialog.setContentList(list)
        windowDialog.show()
    }



    /**
     * Needs mPayFailInfo to be non-null, because the `!!` checks throw otherwise. It gathers the
     * limit tips into one text block.
     */
    private fun showModifyPwdTip() {
        var content = "您设置了单日首笔需要输入支付密码，这将导致您每日第一笔代付运费无法免密支付，影响企业代付业务，请修改"
        val list = ArrayList<View>()
        val sb = StringBuilder()
        // Either limit tip swaps the message for the "limits too low" text.
        if (mPayFailInfo?.showSingleTransLimitTips()!!) {
            content = "您单笔免密支付限额或单日累计免密支付限额设置过小，代付失败运单仍然无法处理，请重新设置："
            // A comma follows the single-limit line when a daily line comes after it, and a full
            // stop otherwise. With both tips the block reads "单笔限额不得低于¥800,\n单日累计限额不得低于¥5000。".
            sb.append("单笔限额不得低于${rmb()}" + mPayFailInfo?.singleMaxFreightFee)
                .append(if (mPayFailInfo?.showDailyAccumulativeLimitTips()!!) "," else "。").append('\n')
        }
        if (mPayFailInfo?.showDailyAccumulativeLimitTips()!!) {
            content = "您单笔免密支付限额或单日累计免密支付限额设置过小，代付失败运单仍然无法处理，请重新设置："
            sb.append("单日累计限额不得低于${rmb()}" + mPayFailInfo?.dailyTotalFreightFee).append('。')
        }

        // When no tip applies, the dialog keeps the password message and gets an empty content
        // list.
        if (!TextUtils.isEmpty(sb.toString())) {
            val tvText = TextView(this)
            tvText.text = sb
            tvText.setTextColor(ContextCompat.getColor(this, R.color.text_f90))
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            tvText.setLineSpacing(6f, 1.2f)
            list.add(tvText)
        }
        val windowDialog = OneBtnDialog(activity)
        windowDialog.setTitle("修改免密支付")
        windowDialog.setMessage(content)
        windowDialog.setContentList(list)
        // This button only shows a toast and leaves the dialog open.
        windowDialog.setPositiveBtn("去修改", object : OneBtnDialog.OnOneBtnClickLisenner {
            override fun OnBtnClick(di: DialogInterface?) {
                toastInfo("修改免密支付")
            }
        })
        windowDialog.show()
    }
}

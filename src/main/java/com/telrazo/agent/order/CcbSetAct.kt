/*
 * Shows the user's password-free payment limits against the freight amounts that must pass without
 * a password, and sends the user to SjbToCcbAct to change them. On every onResume, queryCcbInfo
 * reloads a PayFailInfoBean into infoBean, and setData redraws every field from it. A CcbBackModel
 * delivered through the Otto bus to ccbEvent patches the same infoBean with the returned limits,
 * may open a dialog urging a change, and then redraws. infoBean is the only state the two paths
 * share, and the latest write wins.
 */
package com.telrazo.agent.order

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.otto.Subscribe
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.R
import com.telrazo.agent.mine.SjbToCcbAct
import com.telrazo.agent.model.CcbBackModel
import com.telrazo.agent.model.PayFailInfoBean
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import com.telrazo.agent.widget.dialog.OneBtnDialog

/**
 * 免密支付限额配置
 */
class CcbSetAct : BaseActivity() {
    /**
     * Stays null until the first successful query; it is replaced whole by each query and patched
     * field by field by ccbEvent.
     */
    var infoBean: PayFailInfoBean? = null

    var isFirst = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar(resources.getColor(R.color.white), true)
        setContentView(R.layout.act_ccb_set)

        findViewById<TextView>(R.id.rightBtn).setOnClickListener {
            var i = Intent(this, SjbToCcbAct::class.java)
            i.putExtra("sceneId", SjbToCcbAct.agreement)
            startActivity(i)
        }

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the screen when the user comes back from SjbToCcbAct
        // after editing the limits.
        queryCcbInfo()
    }

    @Subscribe
    fun ccbEvent(model: CcbBackModel) {
        // Events with a null list are ignored, and so is any scence other than "agreementPay", so
        // other scenes never touch infoBean.
        model.list?.let{
            if (model.list?.scence?.equals("agreementPay") != true) {
                return
            }
            if (model.list?.needPwd == "1") {
                val dialog = OneBtnDialog(this)
                dialog.setTitle("修改免密支付")
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setMessage("您设置了单日首笔需要输入支付密码，这将导致您每日第一笔代付运费无法免密支付，影响企业代付业务，请修改")
                dialog.setPositiveBtn("去修改") { d ->
                    val i = Intent(this, SjbToCcbAct::class.java)
                    i.putExtra("sceneId", SjbToCcbAct.agreement)
                    startActivity(i)
                    d?.dismiss()
                }
                dialog.show()
            } else {
                try {
                    // A missing value counts as 0.0. For example, everyLimit "500" against
                    // singleMaxFreightFee "800" gives 500 < 800, so the dialog opens. A
                    // non-numeric value throws, which skips the dialog but still lets the fields
                    // below be copied.
                    val einfo = model.list?.everyLimit?.toDouble()?:0.0
                    val zinfo = infoBean?.singleMaxFreightFee?.toDouble()?:0.0
                    // the daily limit is only parsed when the single limit is sufficient
                    if (einfo < zinfo || (model.list?.dayLimit?.toDouble()?:0.0) < (infoBean?.dailyTotalFreightFee?.toDouble()?:0.0)) {
                        // When infoBean is null, both amounts arrive as empty strings, so
                        // showFreePwdDialog adds no orange lines.
                        showFreePwdDialog(infoBean?.dailyTotalFreightFee?:"", infoBean?.singleMaxFreightFee?:"")
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }

            // These writes do nothing while infoBean is null, but setData still runs and redraws
            // from the stale or null bean.
            infoBean?.dailyAccumulativeLimit = model.list?.dayLimit
            infoBean?.singleTransLimit = model.list?.everyLimit
            try {
                // If needPwd is not an integer, toInt throws before the assignment, so the
                // previous mark is kept; a null needPwd sets the mark to null.
                infoBean?.verifyPasswordMark = model.list?.needPwd?.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            setData()
        }
    }

    private fun queryCcbInfo() {
        showLoadingDialog()
        NetRequest.getInstance().queryPayFailInfo()
                .compose(Transformer.switchSchedulers())
                .subscribe(object: ResponseObserver<PayFailInfoBean>() {
                    override fun onError(errorMsg: String) {
                        // The response can arrive after the activity is gone, so both callbacks
                        // stop before touching dialogs or views.
                        if (isDestroyed) {
                            return
                        }
                        dismissLoadingDialog()
                        Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: String) {
                        if (isDestroyed) {
                            return
                        }
                        dismissLoadingDialog()
                        try {
                            val bean = Gson().fromJson(response, PayFailInfoBean::class.java)
                            if (bean.isSuccess) {
                                // A successful response replaces any limits that ccbEvent copied
                                // in earlier; a failed response leaves the old bean and the screen
                                // as they were.
                                infoBean = bean
                                setData()
                            } else if (bean.needToast()) {
                                Toast.makeText(applicationContext, bean.errorMsg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        // Only a mark of exactly 1 shows "是" together with its tip; null or any other value shows
        // "否".
        if (infoBean?.verifyPasswordMark != null && infoBean?.verifyPasswordMark == 1) {
            findViewById<TextView>(R.id.verifyPasswordMarkTv).text = "是"
            findViewById<TextView>(R.id.verifyPasswordMarkTips).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.verifyPasswordMarkTv).text = "否"
            findViewById<TextView>(R.id.verifyPasswordMarkTips).visibility = View.GONE
        }

        // Because of string templates, a null field appears as the text "null" after the sign.
        findViewById<TextView>(R.id.singleTransLimitTv).text = "￥${infoBean?.singleTransLimit}"
        findViewById<TextView>(R.id.singleTransLimitTips).text = "【额度不足】单笔限额不得低于${rmb()}${infoBean?.singleMaxFreightFee}"
        findViewById<TextView>(R.id.singleTransLimitTips).visibility = if (infoBean?.showSingleTransLimitTips() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findViewById<TextView>(R.id.dailyAccumulativeLimitTv).text = "￥${infoBean?.dailyAccumulativeLimit}"
        findViewById<TextView>(R.id.dailyAccumulativeLimitTips).text = "【额度不足】单日累计限额不得低于${rmb()}${infoBean?.dailyTotalFreightFee}"
        findViewById<TextView>(R.id.dailyAccumulativeLimitTips).visibility = if (infoBean?.showDailyAccumulativeLimitTips() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findViewById<TextView>(R.id.oneOrderTv).text = "￥${infoBean?.oneOrderMaxMoneyHis}"
        findViewById<TextView>(R.id.sumTv).text = "￥${infoBean?.dayMaxMoneyHis}"
    }

    /**
     * Builds a one-character string from code 165; it is used only as the prefix in the two tip
     * texts of setData.
     */
    fun rmb(): String = ((165).toChar()).toString()

    @SuppressLint("SetTextI18n")
    fun showFreePwdDialog(dayMax: String, singleText: String) {
        val dialog = OneBtnDialog(this)
        dialog.setTitle("修改免密支付")
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setMessage("您单笔免密支付限额或单日累计免密支付限额设置过小，代付失败运单仍然无法处理，请重新设置：")
        dialog.setPositiveBtn("去修改") {
            val i = Intent(this, SjbToCcbAct::class.java)
            i.putExtra("sceneId", SjbToCcbAct.agreement)
            startActivity(i)
        }

        val list = ArrayList<View>()
        // Lines are added single limit first, then daily limit, and an empty amount is skipped;
        // when both are empty, setContentList is never called and only the message shows.
        if (!TextUtils.isEmpty(singleText)) {
            val dangbiTv = TextView(this)
            dangbiTv.text = "单笔限额不得低于￥$singleText"
            dangbiTv.setTextColor(Color.parseColor("#ff9900"))
            dangbiTv.textSize = 13f
            dangbiTv.setLineSpacing(24f, 1f)
            list.add(dangbiTv)
        }

        if (!TextUtils.isEmpty(dayMax)) {
            val dangbiTv = TextView(this)
            dangbiTv.text = "单日累计限额不得低于￥$dayMax"
            dangbiTv.setTextColor(Color.parseColor("#ff9900"))
            dangbiTv.textSize = 13f
            dangbiTv.setLineSpacing(24f, 1f)
            list.add(dangbiTv)
        }
        if (list.size > 0) {
            dialog.setContentList(list)
        }
        dialog.show()
    }

    /**
     * Always answers true to BaseActivity's getDestoryToUnregisterBus query.
     */
    override fun getDestoryToUnregisterBus(): Boolean {
        return true
    }
}

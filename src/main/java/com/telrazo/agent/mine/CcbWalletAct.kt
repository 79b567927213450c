/*
 * Runs the wallet screen. Every resume fetches the balance (walletQuery2) and the account state
 * (ccbWalletState), then repaints them through setData and setTipsData. The two fetched models are
 * kept in fields that later gate the click handlers, and the state model is also passed on to
 * other screens. Clicks go through one onClick dispatcher that opens other activities or dialogs.
 * jumpType remembers which flow was launched, so the Otto event in ccbEvent acts only when the
 * flow opened from openLv reports back.
 */
package com.telrazo.agent.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.squareup.otto.Subscribe
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.MainActivity
import com.telrazo.agent.R
import com.telrazo.agent.base.AppContext
import com.telrazo.agent.base.WebActivity
import com.telrazo.agent.mine.detailview.CallKeFuPop
import com.telrazo.agent.model.CcbBackModel
import com.telrazo.agent.model.CcbWalletStateModel
import com.telrazo.agent.model.MainTipsModel
import com.telrazo.agent.model.RopStatusResult
import com.telrazo.agent.model.WalletModel
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer
import com.telrazo.agent.order.CcbSetAct
import com.telrazo.agent.util.WindowsUtil
import com.telrazo.agent.widget.dialog.NormalDialog
import com.telrazo.agent.widget.dialog.OneBtnDialog
import kotlinx.android.synthetic.main.act_ccb_wallet.*

class CcbWalletAct : BaseActivity(), View.OnClickListener {
    // Last result of walletQuery2. It stays null until the first response and can be set to null
    // by a null response; withdrawTv reads bankcards from it.
    var walletModel: WalletModel? = null
    // Last result of ccbWalletState. reviseLv and withdrawTv do nothing while it is null, and it
    // is passed as an extra to WithdrawActivity and SafeActivity.
    var walletStateModel: CcbWalletStateModel? = null
    // Set to 1 when openLv starts its flow and to 2 for reviseLv. Only 1 is checked, in ccbEvent,
    // which resets it to 0 so a repeated event does not raise the dialog twice.
    private var jumpType = 0
    private var kefuPop: CallKeFuPop? = null
    // Makes only the first getWallet call show the loading dialog; refreshes on later resumes run
    // without one.
    private var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_ccb_wallet)
        setStatusBar()
        initView()
    }

    // Every clickable view shares this activity as its listener, and onClick tells them apart by
    // identity. A new button must be registered here and also handled there.
    fun initView() {
        ivTip.setOnClickListener(this)
        tvSummer.setOnClickListener(this)
        ecoTv.setOnClickListener(this)
        safeTv.setOnClickListener(this)
        backCardTv.setOnClickListener(this)
        walletLv.setOnClickListener(this)
        setCcbPwdTv.setOnClickListener(this)
        openLv.setOnClickListener(this)
        reviseLv.setOnClickListener(this)
        chargeTipsLv.setOnClickListener(this)
        withdrawTv.setOnClickListener(this)
        helpTv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        keFuIv.setOnClickListener(this)
        complainIv.setOnClickListener(this)
    }

    // Runs on first show and on return from every launched screen, so balance and state reflect
    // changes made elsewhere. The badge follows the static flag MainActivity.READ_CHARGE_TIPS,
    // which onClick clears.
    override fun onResume() {
        super.onResume()
        if (MainActivity.READ_CHARGE_TIPS) {
            chargeNewIv.visibility = View.VISIBLE
        } else {
            chargeNewIv.visibility = View.GONE
        }
        // The two requests are independent and may finish in either order; each callback repaints
        // only its own views.
        getWallet()
        getCcbWalletTips()
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        // Any null link in the chain leaves the balance text empty rather than failing.
        tvWallet.text = walletModel?.walletaccount?.ccbAccountInfo?.accBal ?: ""
        tvWallet.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvGrayFee.text = "冻结金额：" + (walletModel?.walletaccount?.ccbAccountInfo?.frzAmt ?: "")
    }

    // Makes three separate decisions. The password row shows only for accountType 3 with
    // payPassWordSetValue 0. Exactly one of openLv and reviseLv is visible, and a null state model
    // falls to reviseLv.
    fun setTipsData() {
        if (walletStateModel != null && walletStateModel!!.accountType == 3 && walletStateModel!!.payPassWordSetValue == 0) {
            setCcbPwdTv.visibility = View.VISIBLE
        } else {
            setCcbPwdTv.visibility = View.GONE
        }
        if (walletStateModel != null && walletStateModel!!.payNoValidateSetValue == 0) {
            openLv.visibility = View.VISIBLE
            reviseLv.visibility = View.GONE
        } else {
            openLv.visibility = View.GONE
            reviseLv.visibility = View.VISIBLE
        }
        // With dayFirstPayNoValidateSetValue 1, payNoValidateSetErrorValue picks the banner. A
        // value of 2 shows pic_szywbg2 without the hint, 1 shows pic_szywbg with the hint, and
        // anything else hides both. Every other case, including a null model, shows pic_szywbg
        // with the hint.
        if (walletStateModel != null && walletStateModel!!.dayFirstPayNoValidateSetValue == 1) {
            val payNoValidateSetErrorValue = walletStateModel?.payNoValidateSetErrorValue
            if (payNoValidateSetErrorValue != null && payNoValidateSetErrorValue == 2) {
                ccbSetErrorIv.visibility = View.VISIBLE
                payHintTv.visibility = View.GONE
                ccbSetErrorIv.setImageResource(R.drawable.pic_szywbg2)
            } else if (payNoValidateSetErrorValue != null && payNoValidateSetErrorValue == 1) {
                ccbSetErrorIv.visibility = View.VISIBLE
                payHintTv.visibility = View.VISIBLE
                ccbSetErrorIv.setImageResource(R.drawable.pic_szywbg)
            } else {
                ccbSetErrorIv.visibility = View.GONE
                payHintTv.visibility = View.GONE
            }
        } else {
            ccbSetErrorIv.setImageResource(R.drawable.pic_szywbg)
            ccbSetErrorIv.visibility = View.VISIBLE
            payHintTv.visibility = View.VISIBLE
        }
    }

    private fun getWallet() {
        if (isFirst) {
            showLoadingDialog()
            isFirst = false
        }
        NetRequest.getInstance()
            .walletQuery2()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<WalletModel>() {
                override fun onError(errorMsg: String) {
                    // The response can arrive after the activity is destroyed, and touching views,
                    // dialogs or toasts then would act on a dead window.
                    if (isDestroyed) return
                    dismissLoadingDialog()
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess2(result: WalletModel?) {
                    if (isDestroyed) return
                    dismissLoadingDialog()
                    // The result is stored even when null, and setData then shows an empty
                    // balance. Only a non-null model is also handed to AppContext for other
                    // screens.
                    walletModel = result

                    if (null != walletModel)
                        AppContext.getContext().setWalletModel(walletModel)

                    setData()
                }

                override fun onSuccess(result: String) {}
            })
    }

    // Runs without a loading dialog, and on error only shows a toast, leaving the previous state
    // model and views as they were.
    private fun getCcbWalletTips() {
        NetRequest.getInstance()
            .ccbWalletState()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<CcbWalletStateModel>() {
                override fun onError(errorMsg: String) {
                    if (isDestroyed) return
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess2(result: CcbWalletStateModel?) {
                    if (isDestroyed) return
                    walletStateModel = result
                    setTipsData()
                }

                override fun onSuccess(result: String) {}
            })
    }

    // Opens the recharge instructions page from a fresh tips query. A null result or an empty URL
    // gives a toast and no navigation.
    private fun queryChargeTips() {
        showLoadingDialog()
        NetRequest.getInstance()
            .queryAgentTips2()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<MainTipsModel?>() {
                override fun onError(errorMsg: String) {
                    if (isDestroyed) return
                    dismissLoadingDialog()
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess2(result: MainTipsModel?) {
                    if (isDestroyed) return
                    dismissLoadingDialog()
                    if (TextUtils.isEmpty(result?.rechargeInstructionsUrl)) {
                        toastInfo("查询充值说明失败！")
                        return
                    }
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("title", "充值说明")
                    intent.putExtra("url", result?.rechargeInstructionsUrl)
                    intent.putExtra("from", 1)
                    startActivity(intent)
                }

                override fun onSuccess(result: String) {}
            })
    }

    // Each branch compares the clicked view by reference against the synthetic view properties;
    // unmatched views are ignored.
    override fun onClick(v: View?) {
        if (v == backIv) {
            finish()
        } else if (v == helpTv) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title", "钱包使用手册")
            intent.putExtra("from", 1)
            intent.putExtra(
                "url",
                "http://qiye.wallet-host.example/resources/h5page/explanation.html"
            )
            startActivity(intent)
        } else if (v == chargeTipsLv) {
            if (TextUtils.isEmpty(walletStateModel?.rechargeInstructionsUrl)) {
                queryChargeTips()
            } else {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("title", "充值说明")
                intent.putExtra("url", walletStateModel?.rechargeInstructionsUrl)
                intent.putExtra("from", 1)
                startActivity(intent)
            }
            readChargeDesc()
            MainActivity.READ_CHARGE_TIPS = false
            chargeNewIv.visibility = View.GONE
        } else if (v == openLv) {
            // Must be set before launching, so ccbEvent can recognise the result of this flow.
            jumpType = 1
            val intent = Intent(this, SjbToCcbAct::class.java)
            intent.putExtra("sceneId", SjbToCcbAct.agreement)
            startActivity(intent)
        } else if (v == reviseLv) {
            if (walletStateModel == null) return
            jumpType = 2
            val intent = Intent(this, CcbSetAct::class.java)
            startActivity(intent)
        } else if (v == withdrawTv) {
            // Three outcomes follow. With no payment password, a dialog leads to the face-scene
            // password setup. With a loaded wallet whose bankcards list is empty, a dialog leads
            // to adding a card. Otherwise WithdrawActivity opens, which also happens when
            // walletModel or its bankcards is null.
            if (walletStateModel == null) return
            if (walletStateModel!!.payPassWordSetValue == 0) {
                val dialog = OneBtnDialog(this)
                dialog.setTitle("设置支付密码")
                dialog.setMessage("您还未设置支付密码，请先设置建行支付密码")
                dialog.setPositiveBtn("立即设置") { di ->
                    di?.dismiss()
                    val intent = Intent(this@CcbWalletAct, SjbToCcbAct::class.java)
                    intent.putExtra("title", "设置密码")
                    intent.putExtra("sceneId", SjbToCcbAct.face)
                    intent.putExtra("pwdType", SjbToCcbAct.setPwd)
                    startActivity(intent)
                }
                dialog.show()
            } else {
                if (walletModel != null && walletModel!!.bankcards?.size == 0) {
                    val dialog = NormalDialog.getInstance(this)
                    dialog.withTitle("使用提现功能")
                    dialog.withContentTab("需要添加一张支持提现的储蓄卡")
                    dialog.setCancelClick("下次再说") { dialog.dismiss() }
                    dialog.setOkClick("添加储蓄卡"
                    ) {
                        dialog.dismiss()
                        val intent4 = Intent(activity, BankCardActivity::class.java)
                        intent4.putExtra("add", true)
                        startActivity(intent4)
                    }
                    dialog.show()
                } else {
                    val intent = Intent(activity, WithdrawActivity::class.java)
                    intent.putExtra("walletStateModel", walletStateModel)
                    startActivity(intent)
                }
            }
        } else if (v == setCcbPwdTv) {
            val intent = Intent(this, SjbToCcbAct::class.java)
            intent.putExtra("sceneId", SjbToCcbAct.face)
            intent.putExtra("pwdType", SjbToCcbAct.setPwd)
            startActivity(intent)
        } else if (v == walletLv) {
            val intent = Intent(this, WalletListActivity::class.java)
            startActivity(intent)
        } else if (v == ivTip) {
            val dialog = OneBtnDialog(this)
            dialog.setTitle("冻结金额")
            dialog.setMessage("申请提现、代付运费时，金额会冻结直至提现成功、完成运费代付")
            dialog.setPositiveBtn("我知道了") { di -> di?.dismiss() }
            dialog.show()
        } else if (v == tvSummer) {
            //汇总看板
            val intent = Intent(this, ReceivablesActivity::class.java)
            startActivity(intent)
        } else if (v == backCardTv) {
            val intent = Intent(this, BankCardActivity::class.java)
            startActivity(intent)
        } else if (v == safeTv) {
            val intent = Intent(this, SafeActivity::class.java)
            intent.putExtra("walletStateModel", walletStateModel)
            startActivity(intent)
        } else if (v == ecoTv) {
            val intent = Intent(this, EacctAct::class.java)
            startActivity(intent)
        } else if (v == keFuIv) {
            showPop()
        } else if (v == complainIv) {
            val intent = Intent(this, ComplainAndSuggestionAct::class.java)
            startActivity(intent)
        }
    }

    // The popup is built once and reused. Each show dims the window to 0.5 alpha, and the dismiss
    // listener set on creation restores 1. setWindowLayoutMode(-1, -2) uses the Android values for
    // match-parent width and wrap-content height.
    private fun showPop() {
        if (kefuPop == null) {
            kefuPop = CallKeFuPop(activity)
            kefuPop?.setWindowLayoutMode(-1, -2)
            val dw = ColorDrawable(0x00000000)
            kefuPop?.setBackgroundDrawable(dw)

            WindowsUtil.backgroundAlpha(activity as Activity?, 0.5f) //设置屏幕透明度

            kefuPop?.setFocusable(true)
            kefuPop?.setOnDismissListener {
                WindowsUtil.backgroundAlpha(
                    activity as Activity?,
                    1f
                )
            }
            kefuPop?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            kefuPop?.showAtLocation(keFuIv, Gravity.BOTTOM, 0, 0)
        } else {
            WindowsUtil.backgroundAlpha(activity as Activity?, 0.5f) //设置屏幕透明度
            kefuPop?.showAtLocation(keFuIv, Gravity.BOTTOM, 0, 0)
        }
    }

    // The request is sent and its result ignored. Both callbacks are empty, so a failure leaves no
    // trace on screen.
    private fun readChargeDesc() {
        NetRequest.getInstance()
            .readChargeDesc()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : ResponseObserver<RopStatusResult?>() {
                override fun onError(errorMsg: String) {}
                override fun onSuccess(response: String) {}
            })
    }

    // Otto subscriber for CCB flow results. It reacts only when list is present, scence equals
    // "agreementPay" case-sensitively, and jumpType is 1. When needPwd is "1", it shows a dialog
    // that cannot be cancelled and whose button relaunches the agreement scene.
    @Subscribe
    fun ccbEvent(model: CcbBackModel) {
        if (model.list != null
            && model.list?.scence.equals(
                "agreementPay",
                ignoreCase = false
            )
            && jumpType == 1
        ) {
            jumpType = 0
            if ((model.list?.needPwd ?: null) == "1") {
                val dialog = OneBtnDialog(this)
                dialog.setTitle("修改免密支付")
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setMessage("您设置了单日首笔需要输入支付密码，这将导致您每日第一笔代付运费无法免密支付，影响企业代付业务，请修改")
                dialog.setPositiveBtn("去修改") { di ->
                    val intent = Intent(this@CcbWalletAct, SjbToCcbAct::class.java)
                    intent.putExtra("sceneId", SjbToCcbAct.agreement)
                    startActivity(intent)
                    di?.dismiss()
                }
                dialog.show()
            }
        }
    }
}

/*
 * Runs one bank-SDK flow and finishes on every outcome: a failed request, a result without sdkMap,
 * or the SDK's answer. The withdraw scene sends the "params" extra as a string map, and every
 * other scene sends only its id. The server's map is copied, pwdType is added when given, and the
 * map goes to CcbSdk.start. Its callback parses the answer, toasts mas if there is one, and posts
 * the model on bus before closing.
 */
package com.telrazo.agent.mine

import android.os.Bundle
import android.text.TextUtils
import com.ccbsdk.CcbSdk
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telrazo.agent.BaseActivity
import com.telrazo.agent.model.CcbBackModel
import com.telrazo.agent.model.CcbParamsModel
import com.telrazo.agent.net.NetRequest
import com.telrazo.agent.net.ResponseObserver
import com.telrazo.agent.net.Transformer

/**
 * Bridge to the CCB bank SDK, without a screen of its own: fetches the SDK parameters of the
 * "sceneId" extra (withdraw: from the "params" JSON), runs the bank flow ("pwdType" goes along),
 * posts the bank's answer as a CcbBackModel on the bus and closes; callers refresh in onResume.
 */
class SjbToCcbAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id and goes to queryCcbParams like any other
        // non-withdraw scene.
        val sceneId = intent.getStringExtra("sceneId") ?: ""
        val request = if (sceneId == withdraw) {
            val params: HashMap<String, String> = Gson().fromJson(intent.getStringExtra("params"),
                    object : TypeToken<HashMap<String, String>>() {}.type)
            NetRequest.getInstance().queryCcbWithDrawParams(params)
        } else {
            NetRequest.getInstance().queryCcbParams(sceneId)
        }
        showLoadingDialog()
        request.compose(Transformer.switchSchedulers())
                .subscribe(object : ResponseObserver<CcbParamsModel>() {
                    override fun onSuccess(json: String) {
                    }

                    override fun onSuccess2(result: CcbParamsModel?) {
                        dismissLoadingDialog()
                        val sdkMap = result?.sdkMap
                        // Covers both a null result and a result without sdkMap.
                        if (sdkMap == null) {
                            toastInfo(result?.errorMsg ?: "获取建行参数失败")
                            finish()
                            return
                        }
                        // Copied so that adding pwdType leaves the result's own map unchanged.
                        val params = HashMap(sdkMap)
                        intent.getStringExtra("pwdType")?.let { params["pwdType"] = it }
                        CcbSdk.start(this@SjbToCcbAct, params) { answer ->
                            val model = Gson().fromJson(answer, CcbBackModel::class.java)
                            if (!TextUtils.isEmpty(model.mas)) toastInfo(model.mas)
                            bus.post(model)
                            // finish runs only inside the SDK callback, so the activity stays open
                            // until the bank flow answers.
                            finish()
                        }
                    }

                    override fun onError(msg: String) {
                        dismissLoadingDialog()
                        toastInfo(msg)
                        finish()
                    }
                })
    }

    companion object {
        /**
         * Scene ids that callers pass as sceneId; only withdraw changes the request here.
         */
        val agreement = "agreementPay"
        val face = "face"
        val setPwd = "setPwd"
        val initPwd = "initPwd"
        val updatepassword = "updatepassword"
        val withdraw = "withdraw"
    }
}

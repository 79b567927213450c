/*
 * Shows an agent's QR code, name and mobile number taken from the launching intent, and lets the
 * user save a snapshot of the card view to the gallery. onCreate moves the back icon and title
 * below the status bar, wires the click handlers, then fills the views through setData. Tapping
 * the button either saves at once or, on Android M and later with a storage permission missing,
 * asks for it; the result callback then leads to the same saveImage path. The confirmation dialog
 * is kept in a field so onDestroy can dismiss it.
 */
package com.telrazo.agent

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View

import com.telrazo.agent.model.AgentModel
import com.telrazo.agent.util.AppUtil
import com.telrazo.agent.util.DimenTool
import com.telrazo.agent.util.ScreenShotUtil
import com.telrazo.agent.widget.CenterHintDialog

import kotlinx.android.synthetic.main.activity_car_leader_qrcode.*

class AgentQrcodeAct : BaseActivity(), View.OnClickListener {

    private var agentModel: AgentModel? = null
    var dialog: CenterHintDialog? = null
    private var permissionArray =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_leader_qrcode)
        setStatusBarImage2()
        // The back icon and title get a top margin equal to the status bar height, so they sit
        // below the status bar rather than under it.
        var params: ConstraintLayout.LayoutParams? = backIv.layoutParams as ConstraintLayout.LayoutParams
        if (params != null) {
            params.topMargin = DimenTool.getStatusBarHeight(activity)
        }
        backIv.layoutParams = params
        params = titleTv.layoutParams as ConstraintLayout.LayoutParams
        if (params != null) {
            params.topMargin = DimenTool.getStatusBarHeight(activity)
        }
        titleTv.layoutParams = params
        btn.setOnClickListener(this)
        backIv.setOnClickListener {
            finish()
        }

        // Reads the model under the key "agentModel"; if the extra is absent the model is null and
        // the text views are set to null.
        agentModel = intent.getParcelableExtra<AgentModel>("agentModel")
        setData(agentModel)
    }

    @SuppressLint("SetTextI18n")
    private fun setData(agentModel: AgentModel?) {
        // The image is only loaded when the QR code value is non-empty; otherwise qrcodeView keeps
        // what the layout gives it.
        if (!TextUtils.isEmpty(agentModel?.agentqrcode)) {
            AppUtil.setRoundedImage(agentModel?.agentqrcode, 5, 15, R.drawable.driver_logo, qrcodeView)
        }
        nameTv.text = agentModel?.agentname
        phoneTv.text = agentModel?.agentmobile
    }

    override fun onClick(v: View?) {
        when {
            // Runtime permission checks apply only from API 23; older devices go straight to
            // saving.
            v == btn -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检测是否需要申请权限
                if (!needRequestPermission()) {
                    saveImage()
                } else {
                    // Request code 100 must match the check in onRequestPermissionsResult, which
                    // is the only path back to saveImage after a request.
                    ActivityCompat.requestPermissions(activity, permissionArray, 100)
                }
            } else {
                saveImage()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Saves whatever the answer: from Android 13 the storage permissions are never granted to
        // this target SDK, yet the app may still write its own picture; saveImage tells the user
        // when the write fails.
        if (requestCode == 100) {
            saveImage()
        }
    }

    fun saveImage() {
        // The bitmap is drawn from centerLv, so the saved image is exactly the on-screen card.
        val viewBp = ScreenShotUtil.getViewBp(centerLv)
        if (!ScreenShotUtil.saveImageToGallery(activity, viewBp)) {
            toastInfo("保存失败")
            return
        }
        // Each save creates a new dialog and overwrites the field, so only the latest one is
        // dismissed in onDestroy.
        dialog = CenterHintDialog(activity)
        dialog?.setMessage("已保存到系统相册")
        dialog?.show()
    }

    override fun onDestroy() {
        // Dismissing before the activity is destroyed keeps the dialog window from outliving its
        // activity.
        if (dialog != null) {
            dialog?.dismiss()
        }
        dialog = null
        super.onDestroy()
    }

    // Returns true as soon as any permission is not granted, and false once the last index has
    // been checked with all granted; with this two-entry array, a missing write permission returns
    // true at index 0, and both granted returns false at index 1.
    private fun needRequestPermission(): Boolean {
        val size = permissionArray.size
        var index = 0
        while (index < size) {
            // 检测是否有缺少的权限
            if (ContextCompat.checkSelfPermission(activity, permissionArray[index]) != PackageManager.PERMISSION_GRANTED) {
                return true
            }
            if (index == permissionArray.size - 1) {
                return false
            }
            index++
        }
        return true
    }
}

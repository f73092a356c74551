/*
 * Installs a feature module through SplitInstallManager, then launches the intent it was given for
 * that module and finishes. onCreate reads the module name and target intent from the extras.
 * onResume registers the status listener and calls installFeature, which either opens the intent
 * at once if the module is already installed or starts an install request. The listener reacts
 * only to updates for that module, asking for user confirmation with request code 1 or opening the
 * intent once it is installed. onPause unregisters the listener.
 */
package com.taobao.appbundle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.taobao.appbundle.R
import com.taobao.appbundle.SplitInstallHelper

/**
 * Requests installation of a feature module and opens the given activity intent
 * when the module is already installed.
 */
class SplitDownloadActivity : BaseSplitActivity() {
    private lateinit var installManager: SplitInstallManager
    private lateinit var progressGroup: Group
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var featureName: String
    private lateinit var featureIntent: Intent

    /**
     * Updates for other modules are ignored, and statuses other than these two, such as
     * downloading, are only logged.
     */
    private val installListener = SplitInstallStateUpdatedListener {
        Log.e("SplitDownloadActivity", "status update $it")
        if (it.moduleNames().contains(featureName)) {
            when (it.status()) {
                SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION ->
                    installManager.startConfirmationDialogForResult(it, this@SplitDownloadActivity, 1)
                SplitInstallSessionStatus.INSTALLED -> openIfInstalled(featureName, true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1 matches the confirmation dialog started by the listener; a cancel only shows a
        // message and the activity stays open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                val string = getString(R.string.user_cancelled)
                BottomBarCallback.showMessage(this@SplitDownloadActivity, string)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.bottombar)
        setContentView(R.layout.activity_split_download)
        installManager = SplitInstallHelper.getInstance().getSplitInstallManager()!!
        bindViews()
        intent.extras.also {
            Log.e("SplitDownloadActivity", "${it?.get("feature_name")}")
            // Both extras are required: a missing feature_name or orignal_intent makes the casts
            // throw during onCreate.
            featureName = it?.get("feature_name") as String
            featureIntent = it.getParcelable("orignal_intent") as Intent
        }
    }

    override fun onResume() {
        // Registering before installFeature runs ensures that status updates from the request it
        // starts reach the listener.
        installManager.registerListener(installListener)
        super.onResume()
        // This runs on every resume, so returning from the confirmation dialog checks the
        // installed modules again and may reopen the intent or repeat the request.
        installFeature(featureName)
    }

    override fun onPause() {
        installManager.unregisterListener(installListener)
        super.onPause()
    }

    private fun installFeature(name: String) {
        showStatus(getString(R.string.loading_module, name))
        if (installManager.installedModules.contains(name)) {
            showStatus(getString(R.string.already_installed))
            openIfInstalled(name, true)
            return
        }
        val request = SplitInstallRequest.newBuilder().addModule(name).build()
        installManager.startInstall(request)
        showStatus(getString(R.string.starting_install_for, name))
    }

    private fun openIfInstalled(name: String, isInstalledAlready: Boolean) {
        // Nothing happens when the flag is false; both callers shown pass true.
        if (isInstalledAlready) {
            launchFeatureIntent()
            finish()
        }
    }

    /**
     * Launches the original feature intent.
     */
    private fun launchFeatureIntent() {
        val target = featureIntent.resolveActivity(packageManager)
        // The intent must resolve to an activity in this package; otherwise nothing launches,
        // though openIfInstalled still finishes.
        if (target == null || target.packageName != packageName) {
            Log.e("SplitDownloadActivity", "feature intent does not target this application")
            return
        }
        // Clears the four URI grant flags and keeps all other flags, so the relaunched intent
        // grants no URI permissions.
        featureIntent.flags = featureIntent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        // Pins the component to the resolved activity, so the launch goes to the same target that
        // was checked.
        featureIntent.component = target
        startActivity(featureIntent)
    }

    private fun bindViews() {
        progressGroup = findViewById(R.id.progress)
        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.progress_text)
    }

    /**
     * Updates the progress text to be [message].
     */
    private fun showStatus(message: String) {
        if (progressGroup.visibility != View.VISIBLE) {
            showProgress()
        }
        progressText.text = message
    }

    private fun showProgress() {
        progressGroup.visibility = View.VISIBLE
    }
}

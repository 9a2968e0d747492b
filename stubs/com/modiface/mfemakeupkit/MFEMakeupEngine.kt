// Stand-in for the makeup SDK's engine (com.modiface.mfemakeupkit), which no registry serves:
// it renders nothing and keeps what it is given.
package com.modiface.mfemakeupkit

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.modiface.mfemakeupkit.data.MFEMakeupRenderingParameters
import com.modiface.mfemakeupkit.effects.MFEMakeupLook

class MFEMakeupEngine(
    context: Context,
    region: Region,
    private val errorCallback: MFEMakeupEngineErrorCallback
) {
    enum class Region { US }
    enum class ErrorSeverity { FATAL }
    enum class ErrorType { CAMERA }

    interface MFEMakeupEngineErrorCallback {
        fun onMakeupEngineError(severity: ErrorSeverity, type: ErrorType, errors: ArrayList<Throwable>)
    }

    var look: MFEMakeupLook? = null
    var renderingParameters: MFEMakeupRenderingParameters? = null
    var isCameraRunning = false
    var isPaused = false
    var orientation = 0

    fun loadResources(context: Context, onLoaded: () -> Unit) = onLoaded()

    fun setMakeupRenderingParameters(parameters: MFEMakeupRenderingParameters) {
        renderingParameters = parameters
    }

    fun setMakeupLook(look: MFEMakeupLook) { this.look = look }

    /**
     * Only checks the camera feature flag in this stub, whereas the SDK engine starts the camera
     * feed it renders on.
     */
    fun startRunningWithCamera(context: Context) {
        isCameraRunning = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        if (!isCameraRunning) {
            val error = IllegalStateException("No camera")
            errorCallback.onMakeupEngineError(ErrorSeverity.FATAL, ErrorType.CAMERA, arrayListOf(error))
        }
    }

    fun onResume(activity: Activity) { isPaused = false }

    fun onPause() { isPaused = true }

    fun onConfigurationChanged(activity: Activity) {
        orientation = activity.resources.configuration.orientation
    }
}

// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
// init records the config, start succeeds only after init, and the drama home is a placeholder page.
package com.bytedance.sdk.djx

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams

object DJXSdk {
    private const val TAG = "DJXSdk"

    @Volatile
    private var config: DJXSdkConfig? = null

    @Volatile
    private var started = false

    fun interface StartListener {
        fun onStartComplete(success: Boolean, msg: String?, errorInfo: String?)
    }

    object WidgetFactory {
        fun createDramaHome(params: DJXWidgetDramaHomeParams): IDJXWidget {
            val home = DJXDramaHomeFragment(params)
            return object : IDJXWidget {
                override val fragment = home
            }
        }
    }

    @JvmStatic
    fun init(application: Application, configFileName: String, config: DJXSdkConfig) {
        this.config = config
        Log.i(TAG, "init $configFileName for ${application.packageName}: debug=${config.debug}, " +
            "newUser=${config.newUser}, teenagerMode=${config.privacyController?.isTeenagerMode()}")
    }

    @JvmStatic
    fun start(listener: StartListener) {
        started = config != null
        if (started) {
            listener.onStartComplete(true, "started", null)
        } else {
            listener.onStartComplete(false, "DJXSdk.init has not been called", "NOT_INITED")
        }
    }

    @JvmStatic
    fun isStartSuccess(): Boolean = started

    @JvmStatic
    fun factory(): WidgetFactory = WidgetFactory
}

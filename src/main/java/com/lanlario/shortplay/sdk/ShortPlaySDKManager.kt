/*
 * Wraps one-time setup and start of the DJX short-drama SDK behind a lazily created, process-wide
 * singleton. Callers run init with an Application before startSDK. init builds a config with a
 * privacy controller and passes it, with a config file name, to DJXSdk.init, logging failures
 * instead of rethrowing them. startSDK calls DJXSdk.start and reports through an optional
 * StartResult callback. The started flag is set only on success, so a failed start can be retried.
 */
package com.lanlario.shortplay.sdk

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController

/**
 * 短剧SDK管理类（单例）
 * 封装SDK初始化与启动逻辑，避免重复初始化
 */
class ShortPlaySDKManager private constructor() {

    companion object {
        /**
         * Volatile so the double-checked read in instance sees a fully published object on every
         * thread.
         */
        @Volatile
        private var INSTANCE: ShortPlaySDKManager? = null

        private const val TAG = "ShortPlaySDK"
        private const val SDK_CONFIG_FILE_NAME = "SDK_Setting_5768924.json"

        /**
         * Set before DJXSdk.init runs, so later init calls return early even if that call threw.
         */
        @Volatile
        private var isInited = false

        @Volatile
        private var isSDKStarted = false

        val instance: ShortPlaySDKManager get() {
            // The first check runs without the lock; the second, inside it, ensures racing threads
            // create just one instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ShortPlaySDKManager().also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * 初始化SDK（仅执行一次）
     */
    fun init(application: Application, configFileName: String = SDK_CONFIG_FILE_NAME) {
        if (isInited) {
            return
        }
        // Marking first means a call re-entering from initDJXSdk cannot start a second
        // initialization.
        isInited = true

        // SDK 初始化
        initDJXSdk(application, configFileName)
    }

    fun isInited(): Boolean {
        return isInited
    }

    /**
     * SDK 初始化逻辑
     */
    private fun initDJXSdk(application: Application, configFileName: String) {
        val config = DJXSdkConfig.Builder()
            .debug(true) // 开启调试能力
            .newUser(true) // 设置用户是否为新用户
            .build()
        // Reports teenager mode as off to the SDK.
        config.setPrivacyController(object : IDJXPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                // 设置是否开启未成年人模式
                return false
            }
        })
        // Anything DJXSdk.init throws, including Errors, is caught and logged, so init never
        // throws to its caller.
        try {
            DJXSdk.init(application, configFileName, config)
        } catch (e: Throwable) {
            Log.e(TAG, "DJXSdk init failed (config=$configFileName)", e)
        }
    }

    /**
     * 启动SDK
     */
    fun startSDK(callback: ((StartResult) -> Unit)? = null) {
        if (isSDKStarted) {
            callback?.invoke(StartResult(success = true))
            return
        }

        synchronized(this) {
            // Re-checked under the lock because another thread may have set the flag after the
            // unsynchronized check; the callback then gets success with no message or error.
            if (isSDKStarted) {
                callback?.invoke(StartResult(success = true))
                return
            }

            // 正常执行 SDK 内容的启动流程
            startContentSdk(callback)
        }
    }

    /**
     * 启动SDK内容
     */
    private fun startContentSdk(callback: ((StartResult) -> Unit)?) {
        DJXSdk.start { success, msg, errorInfo ->
            if (success) {
                Log.d(TAG, "DJXSdk start success: $msg")
                // The flag is set only here, on success, so after a failure the next startSDK call
                // runs DJXSdk.start again.
                isSDKStarted = true
                callback?.invoke(StartResult(success = true, message = msg, error = errorInfo))
            } else {
                Log.e(TAG, "DJXSdk start error: $msg, error=$errorInfo")
                callback?.invoke(StartResult(success = false, message = msg, error = errorInfo))
            }
        }
    }

    /**
     * True if this manager saw a successful start or if DJXSdk itself reports one.
     */
    fun isSDKStarted(): Boolean = isSDKStarted || DJXSdk.isStartSuccess()

    /**
     * error carries the SDK's errorInfo untyped; message and error stay null for the early-return
     * success paths.
     */
    data class StartResult(
        val success: Boolean,
        val message: String? = null,
        val error: Any? = null
    )
}

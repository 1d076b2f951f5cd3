package com.lanlario.shortplay.sdk

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * 短剧 SDK 对外统一入口（Kotlin 版，支持 Java 直接调用）。
 *
 * 外部只需要：
 * 1) 初始化一次（在 `Application.onCreate` 调用）
 * 2) 在需要打开短剧的地方调用 `ShortPlay.open(activity, freeSet, lockSet)`
 */
object ShortPlay {
    private const val TAG = "ShortPlay-AdFlow"

    /**
     * Volatile so a handler set on one thread is visible to the main thread that reads it when the
     * page is built.
     */
    @Volatile
    private var rewardedAdHandler: IRewardedAdHandler? = null

    @JvmStatic
    fun init(application: Application) {
        ShortPlaySDKManager.instance.init(application)
    }

    /**
     * 设置自定义激励广告处理器。
     *
     * 设置后 SDK 解锁时将直接呼叫外部提供的广告。
     * 外部可以完全使用自己的廣告 SDK，
     * 不依赖 SDK 内建廣告。
     *
     * @param handler 外部实现 IRewardedAdHandler 介面，接收 playRewardedAd 呼叫
     */
    @JvmStatic
    fun setRewardedAdHandler(handler: IRewardedAdHandler?) {
        rewardedAdHandler = handler
        Log.d(TAG, "setRewardedAdHandler: ${handler?.javaClass?.simpleName ?: "null(使用內建廣告)"}")
    }

    /** 供 SDK 內部讀取（不對外公開） */
    @JvmStatic
    internal fun getRewardedAdHandler(): IRewardedAdHandler? {
        // The handler is read once, when ShortPlayActivity is created. Changing it later does not
        // affect a page that is already open.
        val handler = rewardedAdHandler
        Log.d(TAG, "getRewardedAdHandler: ${handler?.javaClass?.simpleName ?: "null"}")
        return handler
    }

    /**
     * 打开短剧页面（自动处理：初始化 → SDK 启动 → 开 Activity）。
     *
     * @param activity 用于启动短剧页面的宿主 Activity
     * @param freeSet 免费集数（未解锁时允许观看的前 N 集）
     * @param lockSet 传给解锁监听器的集数
     */
    @JvmStatic
    @JvmOverloads
    fun open(activity: FragmentActivity, freeSet: Int = 5, lockSet: Int = 2) {
        val app = activity.application

        // Calling init from Application is optional here: open initialises the manager itself if
        // that has not happened yet.
        if (!ShortPlaySDKManager.instance.isInited()) {
            ShortPlaySDKManager.instance.init(app)
        }

        ShortPlaySDKManager.instance.startSDK { result ->
            if (!result.success) {
                // On failure the page is not opened, and the caller gets no signal beyond this
                // log.
                Log.e("ShortPlay", "startSDK failed: ${result.message}")
                return@startSDK
            }

            // freeSet and lockSet travel as intent extras. ShortPlayActivity falls back to 5 and 2
            // when they are missing.
            val intent = Intent(activity, ShortPlayActivity::class.java).apply {
                putExtra(ShortPlayActivity.EXTRA_FREE_SET, freeSet)
                putExtra(ShortPlayActivity.EXTRA_LOCK_SET, lockSet)
            }
            activity.startActivity(intent)
        }
    }
}

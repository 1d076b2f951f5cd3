/*
 * Singleton that links the SDK's IRewardedAdHandler to a Kotlin callback. createHandler stores the
 * on-need callback and returns a handler that records the SDK's result callback before asking for
 * an ad. notifyAdResult later takes that recorded callback once and reports the outcome to it.
 * Because both fields are shared, a newer request overwrites an unanswered one, and clearCallback
 * drops both.
 */
package uts.sdk.modules.lanlarioShortPlay

import com.lanlario.shortplay.sdk.IRewardedAdHandler

import io.dcloud.uts.console

object ShortPlayHandlerBridge {

    // SDK 侧待回调的广告结果回调，由 notifyAdResult 调用
    private var pendingCallback: IRewardedAdHandler.AdResultCallback? = null

    // 通知 JS 侧需要激励广告的回调
    private var onNeedAdCallback: ((dramaId: String, unlockCount: Int) -> Unit)? = null

    /**
     * 创建 Java 接口实现，供 ShortPlay.setRewardedAdHandler() 使用
     *
     * @param onNeedAd SDK要求业务方播放激励广告时触发。业务方需在激励成功后调用 callback.onRewardVerify()；失败时调用 callback.onError()。
     */
    fun createHandler(onNeedAd: (dramaId: String, unlockCount: Int) -> Unit): IRewardedAdHandler {
        console.log("[ShortPlayHandlerBridge] createHandler called, set onNeedAdCallback")
        // The callback is kept in the object, not captured per handler, so clearCallback also
        // silences handlers created earlier.
        onNeedAdCallback = onNeedAd
        return object : IRewardedAdHandler {
            override fun playRewardedAd(dramaId: String, unlockCount: Int, callback: IRewardedAdHandler.AdResultCallback) {
                console.log("[ShortPlayHandlerBridge] playRewardedAd dramaId=$dramaId unlockCount=$unlockCount")
                // The callback is stored before notifying, so a done() called synchronously inside
                // onNeedAdCallback can still find it.
                pendingCallback = callback
                onNeedAdCallback?.invoke(dramaId, unlockCount)
            }
        }
    }

    /**
     * 通知广告结果
     *
     * @param success 是否成功搞定广告播放
     * @param cpm CPM价格，仅success为true时有效
     */
    fun notifyAdResult(success: Boolean, cpm: String) {
        console.log("[ShortPlayHandlerBridge] notifyAdResult called, success=$success cpm=$cpm")
        val cb = pendingCallback
        // Taking and clearing the callback first makes each result one-shot, so a second call for
        // the same request is ignored.
        pendingCallback = null
        if (cb == null) {
            console.warn("[ShortPlayHandlerBridge] notifyAdResult but pendingCallback is null, ignore")
            return
        }
        try {
            if (success) {
                console.log("[ShortPlayHandlerBridge] notifyAdResult onRewardVerify")
                cb.onRewardVerify(cpm)
            } else {
                console.log("[ShortPlayHandlerBridge] notifyAdResult onError")
                cb.onError()
            }
        } catch (e: Throwable) {
            console.error("[ShortPlayHandlerBridge] notifyAdResult error: ${e.message}")
        }
    }

    /** 清理待回调与需要广告的回调，避免悬挂回调 */
    fun clearCallback() {
        console.log("[ShortPlayHandlerBridge] clearCallback, pendingCallback and onNeedAdCallback will be cleared")
        // After this, a handler still registered with the SDK stores callbacks but notifies no
        // one.
        pendingCallback = null
        onNeedAdCallback = null
    }
}

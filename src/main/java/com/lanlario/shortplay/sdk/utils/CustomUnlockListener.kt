/*
 * Handles DJX drama unlocking by playing a rewarded ad through an app-supplied IRewardedAdHandler.
 * unlockFlowStart confirms an ad-method unlock for lockSet right away. The SDK then calls
 * showCustomAd, which asks the handler to play an ad and turns its callbacks into
 * customAdCallback.onShow and onRewardVerify calls. unlockFlowEnd only logs. The 1/4 to 4/4 log
 * tags mark the expected order of these steps.
 */
package com.lanlario.shortplay.sdk.utils

import android.util.Log
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.lanlario.shortplay.sdk.IRewardedAdHandler

class CustomUnlockListener(
    private val lockSet: Int,
    private val adHandler: IRewardedAdHandler
) : IDJXDramaUnlockListener {

    companion object {
        private const val TAG = "ShortPlay-AdFlow"
    }

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback,
        extra: Map<String, Any>?
    ) {
        Log.d(TAG, "[1/4] unlockFlowStart: drama=${drama.id}, lockSet=$lockSet, thread=${Thread.currentThread().name}")
        // Carries the drama id, lockSet and the ad unlock method.
        val unlockInfo = DJXDramaUnlockInfo(
            drama.id,
            lockSet,
            DJXDramaUnlockMethod.METHOD_AD,
            false
        )
        // Confirms at once, without a user choice, which commits this unlock to the ad method.
        callback.onConfirm(unlockInfo)
        Log.d(TAG, "[1/4] unlockFlowStart: callback.onConfirm 已调用，弹窗应已显示")
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        errCode: IDJXDramaUnlockListener.UnlockErrorStatus,
        extra: Map<String, Any>?
    ) {
        Log.d(TAG, "[4/4] unlockFlowEnd: drama=${drama.id}, errCode=$errCode, thread=${Thread.currentThread().name} -> 弹窗应已关闭")
    }

    override fun showCustomAd(drama: DJXDrama, customAdCallback: IDJXDramaUnlockListener.CustomAdCallback) {
        Log.d(TAG, "[2/4] showCustomAd: drama=${drama.id}, lockSet=$lockSet -> 开始请求业务侧播放广告, thread=${Thread.currentThread().name}")
        // Shared by both handler callbacks so the SDK receives onShow at most once per
        // showCustomAd call, and always before onRewardVerify.
        var onShowCalled = false
        adHandler.playRewardedAd(drama.id.toString(), lockSet, object : IRewardedAdHandler.AdResultCallback {
            override fun onAdShown(cpm: String) {
                Log.d(TAG, "[2.5/4] 业务层回调 onAdShown(广告已展示) cpm=$cpm, thread=${Thread.currentThread().name}")
                try {
                    // Ignores a repeated onAdShown from the handler.
                    if (!onShowCalled) {
                        onShowCalled = true
                        customAdCallback.onShow(cpm)
                        Log.d(TAG, "[2.5/4] customAdCallback.onShow 已调用 -> 通知穿山甲后续解锁链路")
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "[2.5/4] customAdCallback.onShow 调用异常", t)
                }
            }

            override fun onRewardVerify(cpm: String) {
                // If the handler reports a reward without ever calling onAdShown, onShow is sent
                // first with an empty cpm, keeping the show-then-reward order.
                if (!onShowCalled) {
                    onShowCalled = true
                    try {
                        customAdCallback.onShow("")
                        Log.d(TAG, "[2.5/4] 业务层未调用 onAdShown，在 onRewardVerify 前补调 onShow")
                    } catch (t: Throwable) {
                        Log.e(TAG, "[2.5/4] 补调 onShow 异常", t)
                    }
                }
                Log.d(TAG, "[3/4] 业务层回调 onRewardVerify(success) cpm=$cpm, thread=${Thread.currentThread().name}")
                try {
                    // ecpm is added only when cpm is non-empty: "12.5" gives {ecpm=12.5}, while ""
                    // gives an empty map.
                    val extra = if (cpm.isNotEmpty()) mapOf("ecpm" to cpm) else emptyMap()
                    // Exceptions from the SDK callback are caught, so they never propagate back
                    // into the ad handler.
                    customAdCallback.onRewardVerify(DJXRewardAdResult(true, extra))
                    Log.d(TAG, "[3/4] customAdCallback.onRewardVerify(true) 已调用 -> 穿山甲应关闭弹窗")
                } catch (t: Throwable) {
                    Log.e(TAG, "[3/4] customAdCallback.onRewardVerify(true) 调用异常，弹窗可能无法关闭", t)
                }
            }

            // Nothing is sent to the SDK, neither onShow nor onRewardVerify(false), so the log
            // expects the unlock dialog to stay open for a retry.
            override fun onError() {
                Log.d(TAG, "[3/4] 业务层回调 onError(用户取消/广告失败)，不通知穿山甲关闭弹窗，保持弹窗以便用户重试, thread=${Thread.currentThread().name}")
                // 不调用 onRewardVerify(false)，弹窗保持可见以便重试
            }
        })
        // This method does not wait for a result; later steps depend on when the handler invokes
        // the callback object.
        Log.d(TAG, "[2/4] showCustomAd: playRewardedAd 已调用，等待业务层回调 onRewardVerify/onError")
    }
}

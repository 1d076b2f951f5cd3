// Stand-in for ByteDance's DJX short-drama SDK (content and ad service, not served by any registry here).
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo

interface IDJXDramaUnlockListener {
    fun unlockFlowStart(drama: DJXDrama, callback: UnlockCallback, extra: Map<String, Any>?)

    fun unlockFlowEnd(drama: DJXDrama, errCode: UnlockErrorStatus, extra: Map<String, Any>?)

    /** Called in MODE_SPECIFIC only; the default leaves the unlock pending. */
    fun showCustomAd(drama: DJXDrama, customAdCallback: CustomAdCallback) {}

    interface UnlockCallback {
        fun onConfirm(info: DJXDramaUnlockInfo)
    }

    interface CustomAdCallback {
        fun onShow(cpm: String)

        fun onRewardVerify(result: DJXRewardAdResult)
    }

    enum class UnlockErrorStatus { SUCCESS, FAILED, USER_CANCEL }
}

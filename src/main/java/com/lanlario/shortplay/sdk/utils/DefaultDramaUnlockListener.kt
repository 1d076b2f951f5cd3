/*
 * Drama unlock listener for the common mode. It confirms ad-method unlocks itself but leaves ad
 * display to the SDK interface's default showCustomAd. Each flow event is logged and then
 * forwarded to the optional wrapped listener.
 */
package com.lanlario.shortplay.sdk.utils

import android.util.Log
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

class DefaultDramaUnlockListener(
    private val lockSet: Int,
    private val listener: IDJXDramaUnlockListener? = null
) : IDJXDramaUnlockListener {

    companion object {
        private const val TAG = "ShortPlay-AdFlow"
    }

    override fun showCustomAd(
        drama: DJXDrama,
        customAdCallback: IDJXDramaUnlockListener.CustomAdCallback
    ) {
        // Uses the interface's default behaviour; the wrapped listener is not notified of this
        // step.
        super.showCustomAd(drama, customAdCallback)
    }

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback,
        extra: Map<String, Any>?
    ) {
        val unlockInfo = DJXDramaUnlockInfo(
            drama.id,
            lockSet,
            DJXDramaUnlockMethod.METHOD_AD,
            false
        )
        // Confirmation happens here first, so the wrapped listener receives a callback that has
        // already been confirmed.
        callback.onConfirm(unlockInfo)
        Log.d(TAG, "[MODE_COMMON] unlockFlowStart: drama=${drama.id}, lockSet=$lockSet, thread=${Thread.currentThread().name}")
        listener?.unlockFlowStart(drama, callback, extra)
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        errCode: IDJXDramaUnlockListener.UnlockErrorStatus,
        extra: Map<String, Any>?
    ) {
        Log.d(TAG, "[MODE_COMMON] unlockFlowEnd: drama=${drama.id}, errCode=$errCode -> 彈窗應已關閉, thread=${Thread.currentThread().name}")
        // Forwards the end status unchanged; without a wrapped listener the event is only logged.
        listener?.unlockFlowEnd(drama, errCode, extra)
    }
}

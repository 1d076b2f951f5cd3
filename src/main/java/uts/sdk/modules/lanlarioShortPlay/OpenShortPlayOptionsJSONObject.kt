/*
 * Declares the JSON-typed options accepted from JS, holding UTSCallback callbacks;
 * openShortPlayByJs converts them into OpenShortPlayOptions.
 */
package uts.sdk.modules.lanlarioShortPlay

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * JS 入口用选项类型
 */
open class OpenShortPlayOptionsJSONObject : UTSJSONObject() {
    open var onNeedRewardedAd: UTSCallback? = null
    open var freeSet: Number? = null
    open var lockSet: Number? = null
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}

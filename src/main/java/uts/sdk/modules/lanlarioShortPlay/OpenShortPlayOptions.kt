package uts.sdk.modules.lanlarioShortPlay

import io.dcloud.uts.UTSObject

/**
 *
 * 打开短剧的选项参数
 */
open class OpenShortPlayOptions (
    /**
     * 需要激励广告时的回调
     *
     * @param param - info：短剧信息，done：完成回调
     */
    open var onNeedRewardedAd: ((param: Any) -> Unit)? = null,
    /**
     * 免费集数
     */
    open var freeSet: Number? = null,
    /**
     * 解锁的集数
     */
    open var lockSet: Number? = null,
    /**
     * 成功回调
     */
    open var success: ((result: Any) -> Unit)? = null,
    /**
     * 失败回调
     */
    open var fail: ((error: Any) -> Unit)? = null,
    /**
     * 完成回调
     */
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()

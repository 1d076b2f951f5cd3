/*
 * Uni error type for short-play failures, carrying a numeric error code.
 */
package uts.sdk.modules.lanlarioShortPlay

import io.dcloud.uniapp.IUniError

interface ShortPlayFail : IUniError {
    /**
     * 错误码
     */
    override var errCode: Number
}

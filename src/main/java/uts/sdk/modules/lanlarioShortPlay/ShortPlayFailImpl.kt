/*
 * Builds a short-play error whose message is looked up in ShortPlayErrors; unknown codes get an
 * empty message.
 */
package uts.sdk.modules.lanlarioShortPlay

import io.dcloud.uniapp.UniError

open class ShortPlayFailImpl(errCode: Number) : UniError(), ShortPlayFail {
    init {
        this.errSubject = UniErrorSubject;
        this.errCode = errCode;
        this.errMsg = ShortPlayErrors.get(errCode) ?: "";
    }
}

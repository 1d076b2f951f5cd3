/*
 * Connects a JavaScript-facing plugin API to the ShortPlay SDK on Android. initShortPlay starts
 * the SDK with the app context, and openShortPlay opens the drama page on the current uni
 * activity, then reports the outcome through success, fail and complete callbacks. When a JS
 * rewarded-ad callback is given, openShortPlay installs a handler built by ShortPlayHandlerBridge.
 * That handler forwards each unlock request to JS and waits for JS to call done. done reaches
 * notifyShortPlayAdResult, which passes the result to the bridge, and resetShortPlayRewardHandler
 * detaches both the handler and the bridge callback. The ByJs functions only forward to these
 * functions.
 */
package uts.sdk.modules.lanlarioShortPlay

import android.app.Application
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.lanlario.shortplay.sdk.ShortPlay

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.console

// 错误主题
val UniErrorSubject: String = "lanlario-short-play";

// 错误表
val ShortPlayErrors: Map<Number, String> = Map<Number, String>(_uA(
    _uA(9010101, "参数错误"),
    _uA(9010102, "短剧SDK启动失败"),
    _uA(9010103, "打开短剧页面失败")
))

/**
 * Serves as both the Logcat tag and the bracketed prefix on every console line.
 */
val TAG: String = "LanlarioShortPlay"

/**
 * 日志桥接：将日志同步输出到 console
 */
fun spConsole(level: String, msg: String) {
    // Any Throwable from the console bridge is swallowed, so logging never throws into the caller.
    try {
        when (level) {
            "E" -> console.error("[$TAG] $msg")
            "W" -> console.warn("[$TAG] $msg")
            else -> console.log("[$TAG] $msg")
        }
    } catch (e: Throwable) {
    }
}

/**
 * Logs to Logcat at info level and mirrors the message to console; spLogE does the same at error
 * level.
 */
fun spLogI(msg: String) {
    Log.i(TAG, msg)
    spConsole("I", msg)
}

fun spLogE(msg: String) {
    Log.e(TAG, msg)
    spConsole("E", msg)
}

/**
 * 初始化短剧 SDK
 * - 使用 app-context，而不是 uniActivity
 */
fun initShortPlay() {
    // With no app context the SDK is left uninitialized. Init errors are only logged, so the
    // caller gets no return value or exception either way.
    val appContext = UTSAndroid.getAppContext() as Application?
    if (appContext == null) {
        spLogE("[initShortPlay] app context is null")
        return
    }
    try {
        ShortPlay.init(appContext)
        spLogI("[initShortPlay] ShortPlay.init done")
    } catch (e: Throwable) {
        spLogE("[initShortPlay] error: $e")
    }
}

/**
 * 打开短剧
 * @param options 打开选项
 */
fun openShortPlay(options: OpenShortPlayOptions? = null) {
    // Computed once and reused for both the log line and the choice between a custom handler and
    // built-in ads.
    val hasOnNeedRewardedAd = options != null && options.onNeedRewardedAd != null
    spLogI("[openShortPlay] enter, hasOnNeedRewardedAd=$hasOnNeedRewardedAd")
    val activity = UTSAndroid.getUniActivity() as FragmentActivity?
    if (activity == null) {
        spLogE("[openShortPlay] getUniActivity is null")
        // The same error object goes to fail and then complete, with its default message extended
        // by the reason.
        val failErr = ShortPlayFailImpl(9010103)
        failErr.errMsg = failErr.errMsg + ": activity is null"
        if (options != null) {
            options.fail?.invoke(failErr)
            options.complete?.invoke(failErr)
        }
        return
    }
    try {
        if (hasOnNeedRewardedAd) {
            spLogI("[openShortPlay] has custom rewarded handler, clear old callbacks")
            // Clears the bridge's stored callback before a new handler is built, the same step
            // resetShortPlayRewardHandler performs.
            ShortPlayHandlerBridge.clearCallback()
            val onNeed = options!!.onNeedRewardedAd!!
            // For each unlock request the SDK supplies dramaId and unlockCount, and JS receives an
            // object holding info and done. JS must call done(success, cpm) to report the ad
            // result. A null cpm is sent on as an empty string.
            val handler = ShortPlayHandlerBridge.createHandler { dramaId, unlockCount ->
                spLogI("[openShortPlay] onNeedRewardedAd invoked, dramaId=$dramaId, unlockCount=$unlockCount")
                val info = _uO(
                    "dramaId" to dramaId,
                    "unlockCount" to unlockCount
                )
                val done = { success: Boolean, cpm: String? ->
                    spLogI("[openShortPlay] done() called from rewarded ad, success=$success, cpm=${cpm ?: "null"}")
                    notifyShortPlayAdResult(success, cpm ?: "")
                    spLogI("[openShortPlay] notifyShortPlayAdResult finished for success=$success")
                }
                onNeed.invoke(_uO(
                    "info" to info,
                    "done" to done
                ))
            }
            spLogI("[openShortPlay] set custom rewarded handler via ShortPlay.setRewardedAdHandler")
            ShortPlay.setRewardedAdHandler(handler)
        } else {
            spLogI("[openShortPlay] no custom rewarded handler, use built-in ads")
            ShortPlay.setRewardedAdHandler(null)
        }
        val hasFree = options != null && options.freeSet != null
        val hasLock = options != null && options.lockSet != null
        // Chooses an SDK overload by which counts are set. With freeSet 3 and lockSet 10 the call
        // is open(activity, 3, 10). With only lockSet 10 the free count passed is the fixed 5,
        // giving open(activity, 5, 10). toInt truncates, so 3.7 becomes 3.
        if (hasFree && hasLock) {
            ShortPlay.open(activity, options!!.freeSet!!.toInt(), options.lockSet!!.toInt())
        } else if (hasFree) {
            ShortPlay.open(activity, options!!.freeSet!!.toInt())
        } else if (hasLock) {
            ShortPlay.open(activity, 5, options!!.lockSet!!.toInt())
        } else {
            ShortPlay.open(activity)
        }
        // Reached only when open returned without throwing; the result carries opened=true and
        // goes to success and then complete.
        val success = object : UTSJSONObject() {
            var opened: Boolean = true
        }
        if (options != null) {
            options.success?.invoke(success)
            options.complete?.invoke(success)
        }
        spLogI("[openShortPlay] ShortPlay.open called")
    } catch (e: Throwable) {
        // Any Throwable from handler setup or opening gives code 9010103 with the exception text
        // appended, passed to fail and then complete.
        spLogE("[openShortPlay] error: $e")
        val failErr = ShortPlayFailImpl(9010103)
        failErr.errMsg = failErr.errMsg + ": $e"
        if (options != null) {
            options.fail?.invoke(failErr)
            options.complete?.invoke(failErr)
        }
    }
}

/**
 * 通知广告结果给 Native 层 IRewardedAdHandler
 */
fun notifyShortPlayAdResult(success: Boolean, cpm: String) {
    spLogI("[notifyShortPlayAdResult] enter, success=$success, cpm=$cpm")
    try {
        // Errors from the bridge are logged and not rethrown to JS.
        ShortPlayHandlerBridge.notifyAdResult(success, cpm)
        spLogI("[notifyShortPlayAdResult] ShortPlayHandlerBridge.notifyAdResult called ok")
    } catch (e: Throwable) {
        spLogE("[notifyShortPlayAdResult] error: $e")
    }
}

/**
 * 重置短剧激励视频处理器与回调
 */
fun resetShortPlayRewardHandler() {
    spLogI("[resetShortPlayRewardHandler] reset handler and callbacks")
    try {
        // The SDK handler is detached first, then the bridge callback is cleared; an exception
        // from either is only logged.
        ShortPlay.setRewardedAdHandler(null)
        ShortPlayHandlerBridge.clearCallback()
    } catch (e: Throwable) {
        spLogE("[resetShortPlayRewardHandler] error: $e")
    }
}

/** JS 入口别名：initShortPlay */
fun initShortPlayByJs() {
    initShortPlay();
}

/** JS 入口别名：openShortPlay */
fun openShortPlayByJs(options: OpenShortPlayOptionsJSONObject? = null) {
    // The onNeedRewardedAd wrapper is passed only when the JS side gave one; without it the page
    // uses the SDK's own ads.
    openShortPlay(options?.let { o -> OpenShortPlayOptions(
        onNeedRewardedAd = o.onNeedRewardedAd?.let { cb -> { p: Any -> cb.invoke(p) } },
        freeSet = o.freeSet,
        lockSet = o.lockSet,
        success = { r: Any -> o.success?.invoke(r) },
        fail = { r: Any -> o.fail?.invoke(r) },
        complete = { r: Any -> o.complete?.invoke(r) }
    ) })
}

/** JS 入口别名：notifyShortPlayAdResult */
fun notifyShortPlayAdResultByJs(success: Boolean, cpm: String) {
    notifyShortPlayAdResult(success, cpm);
}

/** JS 入口别名：resetShortPlayRewardHandler */
fun resetShortPlayRewardHandlerByJs() {
    resetShortPlayRewardHandler();
}

// The example: does the uni-app host's part under Robolectric (Android's host here) and calls the
// plug-in's JS entry points as a page would. Run with: mvn -q -Pexample test
@file:Suppress("UNCHECKED_CAST")

import android.app.Activity
import com.lanlario.shortplay.sdk.hostActivity
import com.lanlario.shortplay.sdk.startRequestedPage
import com.lanlario.shortplay.sdk.tap
import com.lanlario.shortplay.sdk.visibleTexts
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uts.sdk.modules.lanlarioShortPlay.OpenShortPlayOptionsJSONObject
import uts.sdk.modules.lanlarioShortPlay.ShortPlayFail
import uts.sdk.modules.lanlarioShortPlay.initShortPlayByJs
import uts.sdk.modules.lanlarioShortPlay.openShortPlayByJs
import uts.sdk.modules.lanlarioShortPlay.resetShortPlayRewardHandlerByJs

@RunWith(RobolectricTestRunner::class)
class ShortPlayExample {

    @Test
    fun run() {
        // The host starts and hands its application and its uni activity to the runtime.
        UTSAndroid.setAppContext(RuntimeEnvironment.getApplication())
        // Without a uni activity handed over, openShortPlayByJs fails with 9010103 instead of
        // starting the page.
        val uniActivity = hostActivity()
        UTSAndroid.setUniActivity(uniActivity)

        // The page's JS.
        initShortPlayByJs()
        openShortPlayByJs(options().apply {
            // The handler gets one object with info (dramaId, unlockCount) and a done function;
            // answering inside the callback ends the unlock within the same tap.
            onNeedRewardedAd = UTSCallback { args ->
                val param = args[0] as UTSJSONObject
                val info = param["info"] as UTSJSONObject
                println("onNeedRewardedAd: info.dramaId=${info["dramaId"]}, info.unlockCount=${info["unlockCount"]}")
                (param["done"] as (Boolean, String?) -> Unit)(true, "12.5")
            }
        })
        // Robolectric only records startActivity, so the page is built from the recorded intent.
        val page = startRequestedPage(uniActivity)
        printPage("page opened with onNeedRewardedAd", page)
        // The first tap moves drama 1 from episode 1 to 2; the second, at the last free one, asks
        // onNeedRewardedAd, and its answer opens 3 more: episode 3 of 5.
        repeat(2) { tap(page, "示例短剧 1") }
        printPage("after tapping drama 1 past its free episodes", page)

        // Reset drops the JS handler, so the next page, opened without onNeedRewardedAd, unlocks
        // through the SDK's own ad.
        resetShortPlayRewardHandlerByJs()
        openShortPlayByJs(options())
        val next = startRequestedPage(uniActivity)
        printPage("page opened after resetShortPlayRewardHandlerByJs", next)
        repeat(2) { tap(next, "示例短剧 1") }
        printPage("after tapping drama 1 past its free episodes (the SDK's own ad)", next)
    }

    /**
     * Two episodes are open from the start, and each unlock adds three.
     */
    private fun options() = OpenShortPlayOptionsJSONObject().apply {
        freeSet = 2
        lockSet = 3
        success = printResult("success")
        fail = printResult("fail")
        complete = printResult("complete")
    }

    /**
     * it[0] is a ShortPlayFail for a failure, otherwise an object that is read for opened.
     */
    private fun printResult(name: String) = UTSCallback {
        val result = it[0]
        println("$name: " + if (result is ShortPlayFail) "${result.errCode} ${result.errMsg}" else "opened=${(result as UTSJSONObject)["opened"]}")
    }

    private fun printPage(title: String, page: Activity) {
        println("-- $title:")
        visibleTexts(page).forEach { println("   $it") }
    }
}

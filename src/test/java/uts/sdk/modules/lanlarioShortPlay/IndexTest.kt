/*
 * Checks the plug-in's JS entry points with the host handed over before each test:
 * onNeedRewardedAd gets the drama and count and unlocks through done, an open without it uses the
 * SDK's own ad, and reset drops the JS handler and any pending ad. The last test drives
 * ShortPlayHandlerBridge directly and expects each pending ad to be answered at most once.
 */
package uts.sdk.modules.lanlarioShortPlay

import androidx.fragment.app.FragmentActivity
import com.lanlario.shortplay.sdk.IRewardedAdHandler
import com.lanlario.shortplay.sdk.ShortPlay
import com.lanlario.shortplay.sdk.ShortPlayActivity
import com.lanlario.shortplay.sdk.hostActivity
import com.lanlario.shortplay.sdk.startRequestedPage
import com.lanlario.shortplay.sdk.tap
import com.lanlario.shortplay.sdk.visibleTexts
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndexTest {
    private lateinit var host: FragmentActivity

    /**
     * The order follows the host: app context, then uni activity, then the JS init.
     */
    @Before
    fun handOverTheHost() {
        UTSAndroid.setAppContext(RuntimeEnvironment.getApplication())
        host = hostActivity()
        UTSAndroid.setUniActivity(host)
        initShortPlayByJs()
    }

    @Test
    fun jsRewardedAdUnlocksThroughDone() {
        val infos = mutableListOf<UTSJSONObject>()
        // done is kept and called later, so the page can be checked while the ad is pending.
        var done: ((Boolean, String?) -> Unit)? = null
        openShortPlayByJs(OpenShortPlayOptionsJSONObject().apply {
            freeSet = 2
            lockSet = 3
            onNeedRewardedAd = UTSCallback {
                val param = it[0] as UTSJSONObject
                infos.add(param["info"] as UTSJSONObject)
                @Suppress("UNCHECKED_CAST")
                done = param["done"] as (Boolean, String?) -> Unit
            }
        })
        val page = startRequestedPage(host)

        repeat(2) { tap(page, "示例短剧 1") }
        // The second tap, at episode 2 of 2, asks JS once: dramaId is the string 1, and
        // unlockCount is the lockSet 3.
        assertEquals(listOf("1", 3), infos.single().let { listOf(it["dramaId"], it["unlockCount"]) })
        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 2 集 · 已开放 2 集"))

        // Answering true adds lockSet: 2 + 3 open, episode 3.
        done!!(true, "12")
        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 3 集 · 已开放 5 集"))
    }

    @Test
    fun jsOpenWithoutOnNeedRewardedAdSucceedsAndUsesTheSdkAd() {
        val got = mutableListOf<Pair<String, Any?>>()
        openShortPlayByJs(OpenShortPlayOptionsJSONObject().apply {
            freeSet = 1
            success = UTSCallback { got.add("success" to it[0]) }
            fail = UTSCallback { got.add("fail" to it[0]) }
            complete = UTSCallback { got.add("complete" to it[0]) }
        })
        assertEquals(listOf("success", "complete"), got.map { it.first })
        assertEquals(true, (got[0].second as UTSJSONObject)["opened"])

        val page = startRequestedPage(host)
        // At episode 1 of 1 the tap unlocks through the SDK's own ad, adding 2: episode 2 of 3.
        tap(page, "示例短剧 1")
        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 2 集 · 已开放 3 集"))
    }

    @Test
    fun openWithLockSetOnlyKeepsFiveFree() {
        // Only lockSet is given, so freeSet on the intent defaults to 5.
        openShortPlay(OpenShortPlayOptions(lockSet = 4))

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(5, intent.getIntExtra(ShortPlayActivity.EXTRA_FREE_SET, 0))
        assertEquals(4, intent.getIntExtra(ShortPlayActivity.EXTRA_LOCK_SET, 0))
    }

    @Test
    fun resetDropsThePendingAdAndTheNextPageUsesTheSdkAd() {
        var asked = 0
        openShortPlayByJs(OpenShortPlayOptionsJSONObject().apply {
            freeSet = 1
            lockSet = 1
            onNeedRewardedAd = UTSCallback { asked++ }
        })
        val first = startRequestedPage(host)
        // At episode 1 of 1 this tap asks JS, which never answers, leaving the ad pending.
        tap(first, "示例短剧 1")

        resetShortPlayRewardHandlerByJs()
        // The late answer finds nothing pending, so the row stays at episode 1 of 1.
        notifyShortPlayAdResultByJs(true, "")
        assertTrue(visibleTexts(first).contains("示例短剧 1 · 第 1 集 · 已开放 1 集"))

        // There is no JS handler now: the unlock uses the SDK's own ad, adding lockSet 1, and JS
        // is not asked again.
        ShortPlay.open(host, 1, 1)
        val next = startRequestedPage(host)
        tap(next, "示例短剧 1")
        assertTrue(visibleTexts(next).contains("示例短剧 1 · 第 2 集 · 已开放 2 集"))
        assertEquals(1, asked)
    }

    @Test
    fun bridgeAnswersEachPendingAdOnce() {
        val events = mutableListOf<String>()
        val callback = object : IRewardedAdHandler.AdResultCallback {
            override fun onRewardVerify(cpm: String) {
                events.add("reward:$cpm")
            }

            override fun onError() {
                events.add("error")
            }
        }
        val handler = ShortPlayHandlerBridge.createHandler { _, _ -> }
        ShortPlayHandlerBridge.clearCallback()
        // Nothing is pending yet, so this answer is dropped.
        ShortPlayHandlerBridge.notifyAdResult(true, "1")

        // Each play leaves one pending callback: the first notify answers it with reward 9 and the
        // repeat finds none, false gives error, and after clearCallback the last notify reaches
        // nothing.
        handler.playRewardedAd("1", 2, callback)
        ShortPlayHandlerBridge.notifyAdResult(true, "9")
        ShortPlayHandlerBridge.notifyAdResult(true, "9")
        handler.playRewardedAd("1", 2, callback)
        ShortPlayHandlerBridge.notifyAdResult(false, "")
        handler.playRewardedAd("1", 2, callback)
        ShortPlayHandlerBridge.clearCallback()
        ShortPlayHandlerBridge.notifyAdResult(true, "")

        assertEquals(listOf("reward:9", "error"), events)
    }
}

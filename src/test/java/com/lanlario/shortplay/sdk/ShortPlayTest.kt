/*
 * Checks the native ShortPlay API with the DJX SDK's drama home: open puts freeSet and lockSet on
 * the ShortPlayActivity intent, the page shows the drama list, and a tap past the open episodes
 * unlocks through the SDK's own ad or through an IRewardedAdHandler that must report a verified
 * reward. Two tests drive the unlock listeners by hand, with confirmedBy recording what
 * unlockFlowStart confirms.
 */
@file:Suppress("DEPRECATION")

package com.lanlario.shortplay.sdk

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.lanlario.shortplay.sdk.utils.CustomUnlockListener
import com.lanlario.shortplay.sdk.utils.DefaultDramaUnlockListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShortPlayTest {
    private val drama = DJXDrama(7, "drama")

    @Test
    fun openStartsThePageWithBothExtras() {
        val host = hostActivity()
        ShortPlay.open(host, 4, 3)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ShortPlayActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getIntExtra(ShortPlayActivity.EXTRA_FREE_SET, 0))
        assertEquals(3, intent.getIntExtra(ShortPlayActivity.EXTRA_LOCK_SET, 0))
    }

    @Test
    fun pageShowsTheFragmentWithTheDramaHome() {
        val host = hostActivity()
        ShortPlay.open(host, 2, 3)
        val page = startRequestedPage(host)

        assertTrue(page.fragmentManager.findFragmentById(R.id.fl_container) is ShortPlayFragment)
        // 返回 is the back button; each row starts at episode 1 with freeSet 2 open.
        assertEquals(
            listOf("返回", "示例短剧 1 · 第 1 集 · 已开放 2 集", "示例短剧 2 · 第 1 集 · 已开放 2 集", "示例短剧 3 · 第 1 集 · 已开放 2 集"),
            visibleTexts(page),
        )
    }

    @Test
    fun pageWithoutExtrasUnlocksTwoMoreThroughTheSdkAd() {
        // No handler, so unlocks use the SDK's own ad; init lets DJXSdk.start succeed.
        ShortPlay.setRewardedAdHandler(null)
        ShortPlay.init(RuntimeEnvironment.getApplication())
        // Built without an intent, so freeSet falls back to 5.
        val page = Robolectric.buildActivity(ShortPlayActivity::class.java).setup().get()
        idle()
        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 1 集 · 已开放 5 集"))

        // Taps one to four move drama 1 from episode 1 to 5; the fifth unlocks through the SDK's
        // own ad, adding 2: episode 6 of 7.
        repeat(5) { tap(page, "示例短剧 1") }

        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 6 集 · 已开放 7 集"))
    }

    @Test
    fun nativeHandlerUnlocksOnlyAfterRewardVerify() {
        val asked = mutableListOf<Triple<String, Int, IRewardedAdHandler.AdResultCallback>>()
        ShortPlay.setRewardedAdHandler(object : IRewardedAdHandler {
            override fun playRewardedAd(dramaId: String, unlockCount: Int, callback: IRewardedAdHandler.AdResultCallback) {
                asked.add(Triple(dramaId, unlockCount, callback))
            }
        })
        val host = hostActivity()
        ShortPlay.open(host, 2, 3)
        val page = startRequestedPage(host)
        ShortPlay.setRewardedAdHandler(null) // the open page keeps the handler it was built with

        // The second tap hits episode 2 of 2 and asks the handler once, with dramaId as the string
        // 1 and lockSet 3 as the count.
        repeat(2) { tap(page, "示例短剧 1") }
        assertEquals("1" to 3, asked.single().let { it.first to it.second })
        // onError leaves the unlock pending, so the row stays at 2 of 2, and a later
        // onRewardVerify on the same callback still adds 3: episode 3 of 5.
        asked[0].third.onError()
        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 2 集 · 已开放 2 集"))

        asked[0].third.onRewardVerify("8")
        assertTrue(visibleTexts(page).contains("示例短剧 1 · 第 3 集 · 已开放 5 集"))
    }

    @Test
    fun customUnlockListenerConfirmsThenSendsOneShowBeforeTheReward() {
        val callbacks = mutableListOf<IRewardedAdHandler.AdResultCallback>()
        val listener = CustomUnlockListener(3, object : IRewardedAdHandler {
            override fun playRewardedAd(dramaId: String, unlockCount: Int, callback: IRewardedAdHandler.AdResultCallback) {
                callbacks.add(callback)
            }
        })
        val sdk = mutableListOf<String>()
        val adCallback = object : IDJXDramaUnlockListener.CustomAdCallback {
            override fun onShow(cpm: String) {
                sdk.add("show:$cpm")
            }

            override fun onRewardVerify(result: DJXRewardAdResult) {
                sdk.add("reward:${result.success}:${result.extra}")
            }
        }

        // The listener confirms at once: drama 7, lockSet 3, the ad method, no cancel.
        assertEquals(DJXDramaUnlockInfo(7, 3, DJXDramaUnlockMethod.METHOD_AD, false), confirmedBy(listener))
        listener.showCustomAd(drama, adCallback)
        // Only the first onAdShown reaches the SDK as a show; the reward carries the cpm as ecpm
        // in extra.
        callbacks[0].onAdShown("5")
        callbacks[0].onAdShown("6")
        callbacks[0].onRewardVerify("5")
        assertEquals(listOf("show:5", "reward:true:{ecpm=5}"), sdk)

        sdk.clear()
        listener.showCustomAd(drama, adCallback)
        // onError sends the SDK nothing; a later onRewardVerify without a cpm first sends the show
        // still owed, with an empty cpm, then a reward with empty extra.
        callbacks[1].onError()
        assertEquals(emptyList<String>(), sdk)
        callbacks[1].onRewardVerify()
        assertEquals(listOf("show:", "reward:true:{}"), sdk)
    }

    @Test
    fun defaultUnlockListenerConfirmsAndForwardsStartAndEnd() {
        val wrapped = mutableListOf<String>()
        val listener = DefaultDramaUnlockListener(3, object : IDJXDramaUnlockListener {
            override fun unlockFlowStart(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback, extra: Map<String, Any>?) {
                wrapped.add("start:${drama.id}")
            }

            override fun unlockFlowEnd(drama: DJXDrama, errCode: UnlockErrorStatus, extra: Map<String, Any>?) {
                wrapped.add("end:${drama.id}:$errCode")
            }
        })

        // Confirms the same info as the custom listener and passes start and end on to the wrapped
        // listener.
        assertEquals(DJXDramaUnlockInfo(7, 3, DJXDramaUnlockMethod.METHOD_AD, false), confirmedBy(listener))
        listener.unlockFlowEnd(drama, UnlockErrorStatus.SUCCESS, null)
        assertEquals(listOf("start:7", "end:7:SUCCESS"), wrapped)
    }

    /**
     * Gives null unless the listener confirms synchronously inside unlockFlowStart.
     */
    private fun confirmedBy(listener: IDJXDramaUnlockListener): DJXDramaUnlockInfo? {
        var confirmed: DJXDramaUnlockInfo? = null
        listener.unlockFlowStart(drama, object : IDJXDramaUnlockListener.UnlockCallback {
            override fun onConfirm(info: DJXDramaUnlockInfo) {
                confirmed = info
            }
        }, null)
        return confirmed
    }
}

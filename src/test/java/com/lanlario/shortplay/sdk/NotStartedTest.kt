/*
 * Checks the plug-in before anything is started: an embedded ShortPlayFragment shows the SDK's
 * start failure, the JS init without an app context only logs, and the JS open without a uni
 * activity reports one error to fail and then to complete.
 */
package com.lanlario.shortplay.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import uts.sdk.modules.lanlarioShortPlay.OpenShortPlayOptionsJSONObject
import uts.sdk.modules.lanlarioShortPlay.ShortPlayFail
import uts.sdk.modules.lanlarioShortPlay.ShortPlayFailImpl
import uts.sdk.modules.lanlarioShortPlay.initShortPlayByJs
import uts.sdk.modules.lanlarioShortPlay.openShortPlayByJs
import io.dcloud.uts.UTSCallback

/** Nothing in this JVM initialises the SDK or hands the host's context over (a JVM per test class). */
@RunWith(RobolectricTestRunner::class)
class NotStartedTest {

    @Test
    fun embeddedFragmentWithoutInitShowsTheStartFailure() {
        val host = hostActivity()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, ShortPlayFragment.newInstance())
            .commit()
        // Runs the committed transaction and the fragment's view creation on the main looper
        // before the texts are read.
        idle()

        // The expected text joins the message and error info that DJXSdk.start reports when init
        // never set a config.
        assertEquals(
            listOf("短剧 SDK 启动失败\nmessage: DJXSdk.init has not been called\nerror: NOT_INITED"),
            visibleTexts(host),
        )
    }

    @Test
    fun initByJsWithoutAppContextOnlyLogs() {
        initShortPlayByJs()

        assertFalse(ShortPlaySDKManager.instance.isInited())
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("[initShortPlay] app context is null") })
    }

    @Test
    fun openByJsWithoutActivityFailsAndCompletes() {
        val got = mutableListOf<Pair<String, Any?>>()
        openShortPlayByJs(OpenShortPlayOptionsJSONObject().apply {
            success = UTSCallback { got.add("success" to it[0]) }
            fail = UTSCallback { got.add("fail" to it[0]) }
            complete = UTSCallback { got.add("complete" to it[0]) }
        })

        // success is never called; fail runs before complete.
        assertEquals(listOf("fail", "complete"), got.map { it.first })
        val error = got[0].second as ShortPlayFail
        // complete gets the very object fail got, checked by identity.
        assertTrue(got[1].second === error)
        assertEquals("lanlario-short-play", error.errSubject)
        assertEquals(9010103, error.errCode)
        assertEquals("打开短剧页面失败: activity is null", error.errMsg)
        // A failure built from a code alone is expected to carry an empty errMsg.
        assertEquals("", ShortPlayFailImpl(9010199).errMsg)
    }
}

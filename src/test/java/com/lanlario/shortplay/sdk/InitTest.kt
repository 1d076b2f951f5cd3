/*
 * Initialises through the JS entry and again through ShortPlay.init, and expects one DJX SDK init
 * from the settings file, with debug and newUser on and teenager mode off.
 */
package com.lanlario.shortplay.sdk

import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import uts.sdk.modules.lanlarioShortPlay.initShortPlayByJs

/** The only test in its JVM, so its init is the first one. */
@RunWith(RobolectricTestRunner::class)
class InitTest {

    @Test
    fun initRunsOnceWithTheSettingsFile() {
        UTSAndroid.setAppContext(RuntimeEnvironment.getApplication())
        initShortPlayByJs()
        ShortPlay.init(RuntimeEnvironment.getApplication())

        assertTrue(ShortPlaySDKManager.instance.isInited())
        val inits = ShadowLog.getLogsForTag("DJXSdk").map { it.msg }
        assertEquals(1, inits.size)
        // The package name sits between the file name and the flags in this log line, so only its
        // two ends are matched.
        assertTrue(inits[0], inits[0].startsWith("init SDK_Setting_5768924.json"))
        assertTrue(inits[0], inits[0].endsWith("debug=true, newUser=true, teenagerMode=false"))
    }
}

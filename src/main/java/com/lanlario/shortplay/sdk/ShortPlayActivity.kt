/*
 * Reads the free and lock episode counts from the launching intent, falling back to 5 and 2, and
 * puts a ShortPlayFragment built from them into the layout's container. The ad handler is read
 * from ShortPlay here in onCreate, so a handler must be registered before this activity starts for
 * it to be used.
 */
package com.lanlario.shortplay.sdk

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * 仅用于承载 `ShortPlayFragment`。
 * 通过 `ShortPlay.open(activity, freeSet, lockSet)` 启动。
 */
class ShortPlayActivity : FragmentActivity() {

    companion object {
        const val EXTRA_FREE_SET: String = "extra_free_set"
        const val EXTRA_LOCK_SET: String = "extra_lock_set"

        private const val DEFAULT_FREE_SET = 5
        private const val DEFAULT_LOCK_SET = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_home)

        val freeSet = intent.getIntExtra(EXTRA_FREE_SET, DEFAULT_FREE_SET)
        val lockSet = intent.getIntExtra(EXTRA_LOCK_SET, DEFAULT_LOCK_SET)

        val fragment = ShortPlayFragment.newInstance(
            freeSet = freeSet,
            lockSet = lockSet,
            showBackBtn = true,  // 指示 SDK 顯示内建返回按鈕
            rewardedAdHandler = ShortPlay.getRewardedAdHandler(),  // 傳入外部自定義廣告處理器（替代內建廣告）
        )

        // replace drops any fragment already in fl_container, so a recreated activity ends up with
        // the fresh fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
            .commit()
    }
}

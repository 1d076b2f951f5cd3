package com.lanlario.shortplay.sdk

/**
 * 自定義激勵廣告處理介面
 * 用於外部將自己的激勵廣告邏輯傳給 SDK，SDK 在解鎖時會呼叫此介面來觸發廣告展示。
 *
 * 外部可以：
 * - 完全使用 SDK 內建廣告（不呼叫 setRewardedAdHandler）
 * - 完全自定義廣告（呼叫 setRewardedAdHandler）
 */
interface IRewardedAdHandler {

    /**
     * 展示激勵廣告
     *
     * @param dramaId 劇集 ID
     * @param unlockCount 解鎖集數
     * @param callback 廣告結果回呼
     */
    fun playRewardedAd(dramaId: String, unlockCount: Int, callback: AdResultCallback)

    /**
     * onRewardVerify and onError must be implemented; onAdShown defaults to doing nothing. A
     * missing cpm is passed as an empty string.
     */
    interface AdResultCallback {
        /** 獎勵驗證通過，可以解鎖 */
        fun onRewardVerify(cpm: String = "")
        /** 廣告已展示（可選回呼） */
        fun onAdShown(cpm: String = "") {}
        /** 廣告播放失敗 */
        fun onError()
    }
}

package com.fenronix.khbuilib.center

/**
 * 更新参数
 *
 * action(ACTION_START,ACTION_END,ACTION_ADD,ACTION_REMOVE)
 * item 更新变动的item
 * needRefresh 是否需要更新UI
 *
 */

data class Updater(
    var action: Int = -1,
    var item: VideoDisplayProcessingCenter.VideoDisplayItem? = null,
    var needRefresh: Boolean = false
) {
    /**
     * An action value of -1 (the default) matches none of these constants.
     */
    companion object {

        const val ACTION_START = 1 // 会议开始
        const val ACTION_END = 2   // 会议结束

        const val ACTION_ADD = 3    // 新增
        const val ACTION_REMOVE = 4 // 移除
    }

}

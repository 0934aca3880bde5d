/*
 * Keeps an ordered list of video tiles, each pairing a user with at most one content stream, and
 * the page of up to four tiles currently shown. Add and remove calls edit these lists and send
 * observers an Updater naming the action, the changed item and whether the visible page was
 * affected. getVideoOnePage steps the page forward or back from its edge, wrapping at the ends and
 * pausing consumers of the page it leaves, while clear pauses the shown page and empties both
 * lists.
 */
package com.fenronix.khbuilib.center

import com.fenronix.media.Consumer
import com.fenronix.media.IContent
import com.fenronix.media.IUser
import com.fenronix.media.Logger
import java.util.Observable
import java.util.Observer

// 视频 用户数据 信息
class VideoDisplayProcessingCenter : Observable() {

    private val logger by lazy {
        createLogger()
    }
    /**
     * A user may own several items, one per stream, or one placeholder item whose content is null.
     */
    private val mDatas = ArrayList<VideoDisplayItem>()
    private val mCurrentPage = ArrayList<VideoDisplayItem>()


    /**
     * 添加会议内的用户与流,组装成显示item并通知观察者
     * @param users
     * @param datas
     */
    fun addDisplayItem(users: HashMap<String, IUser>, datas: ArrayList<IContent>) {
        logger.debug("addDisplayItem users.size = ${users.size} datas.size = ${datas.size}  observers = ${countObservers()}")
        val unmatched = assembleList(users, datas)
        mDatas.addAll(unmatched)
        // Existing items are kept and the new ones are appended, and a single ACTION_START with no
        // item tells observers to rebuild.
        notifyObservers(Updater(Updater.ACTION_START, needRefresh = true))
    }

    /**
     * Appends a placeholder for the user without notifying observers; a null user is ignored.
     */
    fun addDisplayItem(user: IUser?) {

        if (user != null) {
            logger.debug("addDisplayItem user = $user")

            val item = VideoDisplayItem(user, null)
            mDatas.add(item)
        }
    }

    /**
     * 添加新的流
     */
    fun addDisplayItem(video: IContent) {
        logger.debug("addDisplayItem video = $video")
        // A new stream first fills an empty placeholder of the same user and asks for a refresh;
        // only if none exists is a new item appended, reported with needRefresh false.
        val displayItem = mDatas.firstOrNull {
            it.mUser.getID() == video.user()?.getID() && it.mIContent == null
        }

        val user = video.user()
        if (displayItem != null) {
            displayItem.mIContent = video
            //需要更新的条目
            notifyObservers(Updater(Updater.ACTION_ADD, displayItem, true))
        } else if (user != null) {
            val item = VideoDisplayItem(user, video)
            mDatas.add(item)

            notifyObservers(Updater(Updater.ACTION_ADD, item, false))
        }
    }

    fun removeVideo(user: IUser?) {

        if (user == null) return

        logger.debug("removeVideo user = $user")

        val items = mDatas.filter { user.getID() == it.mUser.getID() }

        // Each of the user's items is removed and reported separately, with needRefresh true only
        // for items on the shown page.
        items.forEach { item ->
            val needRefresh = mCurrentPage.contains(item)

            mDatas.remove(item)
            mCurrentPage.remove(item)

            notifyObservers(Updater(Updater.ACTION_REMOVE, item, needRefresh))
        }
    }
    /**
     * 移除流
     */
    fun removeVideo(video: IContent) {

        logger.debug("removeVideo video = $video")

        val user = mDatas.filter { it.mUser.getID() == video.user()?.getID() }
        // A user's sole item is kept as a placeholder, and only if it holds this stream. With
        // several items, the item holding this stream is removed outright; if no item holds it,
        // displayItem is null, nothing is removed and ACTION_REMOVE is still sent with a null
        // item.
        if (user.size == 1) {
            // 如果只有一个资源的话 仅仅移除这个资源 更新ui
            val item = user[0]
            if (item.mIContent?.getID() != video.getID()) return
            item.mIContent = null

            notifyObservers(Updater(Updater.ACTION_REMOVE, item, true))
        } else {
            val displayItem = mDatas.firstOrNull { it.mIContent?.getID() == video.getID() }

            val needRefresh = mCurrentPage.contains(displayItem)
            mDatas.remove(displayItem)
            mCurrentPage.remove(displayItem)

            notifyObservers(Updater(Updater.ACTION_REMOVE, displayItem, needRefresh))
        }
    }


    fun getVideoOnePage(isNext: Boolean): ArrayList<VideoDisplayItem> {
        val currentPageTempList = ArrayList<VideoDisplayItem>()
        currentPageTempList.addAll(mCurrentPage)
        mCurrentPage.clear()
        //不超过4个流
        if (mDatas.size <= 4) {
            // With four or fewer items, the whole list becomes the page, nothing is paused, and
            // the internal list itself is returned.
            currentPageTempList.clear()

            mCurrentPage.addAll(mDatas)

            return mCurrentPage
        }

        //取当前页的首/尾item作为翻页的定位
        val temp = if (isNext) {
            currentPageTempList.lastOrNull()
        } else {
            currentPageTempList.firstOrNull()
        }

        var position = 0
        if (temp != null) {
            // An anchor no longer in mDatas gives -1, so going forward restarts at index 0 and
            // going back falls through to the wraparound.
            position = mDatas.indexOf(temp)
        } else {
            position = -1
        }

        for (index in 0..3) {
            if (isNext) {
                logger.debug("getVideoOnePage 获取下一页数据")
                position += 1
            } else {
                logger.debug("getVideoOnePage 获取上一页数据")
                position -= 1
            }
            if (position > mDatas.size - 1) {
                break
            }
            if (position < 0) {
                break
            }
            mCurrentPage.add(mDatas[position])
        }

        // 暂停上一页的数据
        currentPageTempList.forEach {
            val consumer = it.mIContent

            // Only unpaused Consumer streams are paused; other IContent types are left as they
            // are.
            if (consumer != null && !consumer.paused() && consumer is Consumer) {
                consumer.pause(consumer.getContentAppData())
            }

        }

        // 翻到尽头时从另一端重新取一页
        if (mCurrentPage.isEmpty()) {
            var pos = 0
            if (isNext) {
                position = -1
                while (pos <= 3) {
                    position++

                    if (position >= mDatas.size) {
                        break
                    }
                    mCurrentPage.add(mDatas[position])
                    pos++
                }
            } else {
                position = mDatas.size
                while (pos <= 3) {
                    position--
                    if (position < 0) {
                        break
                    }

                    mCurrentPage.add(mDatas[position])
                    pos++
                }
            }
        }

        logger.debug("pageListSize = ${mCurrentPage.size}")

        return mCurrentPage
    }

    fun clearAndEnd() {
        notifyObservers(Updater(Updater.ACTION_END, needRefresh = true))
        clear()
    }

    fun clear() {
        // Only streams on the shown page are paused; the other items are simply dropped.
        mCurrentPage.forEach {
            val consumer = it.mIContent
            if (consumer != null && !consumer.paused() && consumer is Consumer) {
                consumer.pause(consumer.getContentAppData())
            }
        }
        mCurrentPage.clear()
        mDatas.clear()
    }

    /**
     * 把当前会议室的所有流都组配起来
     * @param users 会议内的用户
     * @param datas 需要显示出来的视频数据
     */
    private fun assembleList(users: HashMap<String, IUser>, datas: ArrayList<IContent>):
            ArrayList<VideoDisplayItem> {

        val map = users.values

        val unmatched = ArrayList<VideoDisplayItem>()

        // Each user gets one item per own content found in datas, built with the content's own
        // user, or a single placeholder if none match; output order follows HashMap iteration.
        map.forEach {

            // 每个用户的显示item
            val list = ArrayList<VideoDisplayItem>()

            val temp = it.getContents()
            temp?.forEach { content ->
                //出现在当前显示的流
                if (datas.contains(content)) {
                    val user = content.user()
                    user?.let { user ->

                        list.add(VideoDisplayItem(user, content))
                    }
                }
            }

            //如果该用户没有流出现在显示区域 添加一个空的item
            if (list.isEmpty()) {
                list.add(VideoDisplayItem(it, null))
            }

            unmatched.addAll(list)

        }

        return unmatched
    }

    override fun notifyObservers(arg: Any?) {
        // java.util.Observable delivers nothing unless the changed flag is set, and it clears the
        // flag after each delivery, so every notification sets it first.
        setChanged()
        super.notifyObservers(arg)
    }

    override fun addObserver(observer: Observer?) {
        // Null observers are dropped quietly instead of reaching Observable, which throws on null.
        if (observer == null) {
            return
        }
        super.addObserver(observer)
    }

    /**
     * 视频显示item
     */
    inner class VideoDisplayItem constructor(user: IUser, iContent: IContent?) {
        var mUser: IUser = user
        /**
         * Null marks a placeholder tile for a user with no stream assigned.
         */
        var mIContent: IContent? = iContent

        override fun toString(): String {
            return "user = ${mUser.getINickname()} iContent = $mIContent"
        }
    }
}

/*
 * Supplies one channel's news list for the current member, first from a local database cache and
 * then from the server. The first getNews call shows the newest stored topped and normal rows as
 * cached data, then clears its flag so later calls go only to the network. Each network response
 * replaces the paging serial numbers sent with the next request, goes to the view, and is written
 * back to the cache. The cache keeps one topped row and at most four normal rows per channel and
 * member. Dislike and browse-count calls forward server results to the view.
 */
package com.android.recommend.mvp.presenter;

import android.content.Context;

import com.android.recommend.base.BasePresenter;
import com.android.recommend.bean.CmtBrowseResult;
import com.android.recommend.bean.NewsResult;
import com.android.recommend.bean.RecommendNewsResult;
import com.android.recommend.db.DbManager;
import com.android.recommend.db.PropertyCheck;
import com.android.recommend.db.bean.News;
import com.android.recommend.db.dao.NewsDao;
import com.android.recommend.http.BaseObserver;
import com.android.recommend.http.BaseResponse;
import com.android.recommend.manager.UserInfoManager;
import com.android.recommend.mvp.contract.HomePageContract;
import com.android.recommend.utils.PostUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class HomePagePresenter extends BasePresenter<HomePageContract.View> implements
        HomePageContract.Presenter {

    private Context mContext;

    /**
     * True only until the first getNews call, so the database is read at most once per presenter.
     */
    private boolean isCacheNeed = true;
    /**
     * Read once in the constructor; every cache query and insert filters on this value, so it
     * stays fixed for the presenter's lifetime.
     */
    private String memberId;
    /**
     * Both serial numbers start at 0 and are overwritten by each successful response. They are
     * plain fields, not kept per channel, so network requests for different channels on the same
     * presenter all send the same pair.
     */
    private long lastSerialNumber = 0;
    private long firstSerialNumber = 0;

    public HomePagePresenter(Context context) {
        mContext = context;
        memberId = UserInfoManager.getInstance(context).getUserId();
    }

    @Override
    public void getNews(String channelId, int direction, int count, int rn) {
        //初始化的时候读取
        if (isCacheNeed) {
            // Type 0 holds topped items and type 1 normal items, matching the rows insertNews
            // writes.
            List<News> toppedNewsList = queryNews(channelId, 0);
            List<News> normalNewsList = queryNews(channelId, 1);
            List<NewsResult> toppedNewsResultList = convertNews(toppedNewsList);
            List<NewsResult> itemsNewsResultList = convertNews(normalNewsList);

            // The cached call passes direction 0 and true as the last argument, while the network
            // path passes the request direction and false.
            if (isViewAttached()) {
                getView()
                        .onRecommendNews(toppedNewsResultList, itemsNewsResultList, 0, true);
            }

            // Cleared even when both lists came back empty, so an empty cache is not retried.
            isCacheNeed = false;
        }

        getNewsFromNetwork(channelId, direction, count, rn);
    }

    @Override
    public void getNewsFromNetwork(String channelId, int direction, int count, int rn) {
        Observable<BaseResponse<RecommendNewsResult>> or;
        // The hot channel uses a separate endpoint that takes no channel id; every other id goes
        // to getRecommend.
        if ("hot".equals(channelId)) {
            or = apiService.getHotNews(rn, direction, firstSerialNumber, lastSerialNumber);
        } else {
            or = apiService.getRecommend(channelId, rn, direction, firstSerialNumber, lastSerialNumber);
        }

        addSubscribe(or, new BaseObserver<RecommendNewsResult>(mContext, getView()) {
            @Override
            protected void onSuccess(RecommendNewsResult result) {
                // The serial numbers are stored before the view check, so paging advances even
                // when no view is attached.
                lastSerialNumber = result.getLastSerialNumber();
                firstSerialNumber = result.getFirstSerialNumber();
                List<NewsResult> topItems = result.getTopItems();
                List<NewsResult> items = result.getItems();
                if (isViewAttached()) {
                    getView().onRecommendNews(topItems, items, direction, false);
                }

                // The cache is written after the view update and whether or not a view is
                // attached.
                insertNews(channelId, topItems, items);
            }
        });
    }

    /**
     * Matches on channel only, so rows of every member for that channel are deleted.
     */
    public void removeAllNews(String channelId) {
        DbManager.getInstance().getNewsDao().queryBuilder()
                .where(PropertyCheck.eq(NewsDao.Properties.ProgramaId, channelId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Each non-empty list is stored as one JSON row. For topped items, every existing type 0 row
     * for this channel and member is deleted first, leaving exactly one. For normal items, when
     * four or more type 1 rows exist, all but the three newest are deleted before the insert. For
     * example, 6 rows lose indices 3 to 5, and the insert brings the total back to 4. With 3 rows,
     * nothing is deleted and the insert makes 4.
     */
    private void insertNews(String channelId, List<NewsResult> topItems, List<NewsResult> items) {
        NewsDao newsDao = DbManager.getInstance().getNewsDao();

        // 置顶只保留一条数据
        if (topItems != null && topItems.size() > 0) {
            // deleteInTx removes the whole set in one transaction, so an empty result list deletes
            // nothing.
            List<News> list = newsDao.queryBuilder()
                    .where(PropertyCheck.eq(NewsDao.Properties.ProgramaId, channelId),
                            PropertyCheck.eq(NewsDao.Properties.MemberId, memberId),
                            PropertyCheck.eq(NewsDao.Properties.Type, 0))
                    .list();
            newsDao.deleteInTx(list);
            String content = new Gson().toJson(topItems);
            News news = new News(null, System.currentTimeMillis(), content, channelId, memberId, 0);
            newsDao.insert(news);
        }

        // 推荐只保留四条数据
        if (items != null && items.size() > 0) {
            long count = newsDao.queryBuilder()
                    .where(PropertyCheck.eq(NewsDao.Properties.ProgramaId, channelId),
                            PropertyCheck.eq(NewsDao.Properties.MemberId, memberId),
                            PropertyCheck.eq(NewsDao.Properties.Type, 1))
                    .count();

            if (count >= 4) {
                // This is the same filter as the count, but newest first, so indices 0 to 2 are
                // the rows kept.
                List<News> list = newsDao.queryBuilder()
                        .where(PropertyCheck.eq(NewsDao.Properties.ProgramaId, channelId),
                                PropertyCheck.eq(NewsDao.Properties.MemberId, memberId),
                                PropertyCheck.eq(NewsDao.Properties.Type, 1))
                        .orderDesc(NewsDao.Properties.Time)
                        .list();
                if (list != null && list.size() >= 4) {
                    for (int i = 3; i < list.size(); i++) {
                        newsDao.delete(list.get(i));
                    }
                }
            }

            String content = new Gson().toJson(items);
            News news = new News(null, System.currentTimeMillis(), content, channelId, memberId, 1);
            newsDao.insert(news);
        }
    }

    /**
     * Newest first, which lets convertNews take the first row as the latest cached list.
     */
    private List<News> queryNews(String channelId, int type) {
        NewsDao newsDao = DbManager.getInstance().getNewsDao();
        return newsDao.queryBuilder()
                .where(PropertyCheck.eq(NewsDao.Properties.ProgramaId, channelId),
                        PropertyCheck.eq(NewsDao.Properties.MemberId, memberId),
                        PropertyCheck.eq(NewsDao.Properties.Type, type))
                .orderDesc(NewsDao.Properties.Time)
                .list();
    }

    /**
     * Only the first row in the list is returned; with the newest-first order from queryNews that
     * is the newest row. An empty or null list gives an empty list.
     */
    private List<NewsResult> convertNews(List<News> newsList) {
        List<NewsResult> newsResultList = new ArrayList<>();
        Gson g = new Gson();
        if (newsList != null && newsList.size() > 0) {
            for (News news : newsList) {
                newsResultList = g.fromJson(news.getContent(), new TypeToken<List<NewsResult>>() {
                }.getType());
                break;
            }
        }
        return newsResultList;
    }

    /**
     * The server's Boolean is not read; any successful response triggers onNewsDislike.
     */
    @Override
    public void dislikeNews(String id, String nid) {
        Observable<BaseResponse<Boolean>> observable = apiService.dislikeNews(id, nid);
        addSubscribe(observable, new BaseObserver<Boolean>(mContext, getView()) {
            @Override
            protected void onSuccess(Boolean result) {
                if (isViewAttached()) {
                    getView().onNewsDislike();
                }
            }
        });
    }

    @Override
    public void updateCmtBrowseCount(String id, int type, String appId, String spId) {
        // The four values are posted as one request body built by PostUtils, with itemType sent as
        // a number.
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", id);
        map.put("itemType", type);
        map.put("appId", appId);
        map.put("spId", spId);
        RequestBody body = PostUtils.toRequestBody(map);

        Observable<BaseResponse<CmtBrowseResult>> observable = apiService.updateCmtBrowseCount(body);
        addSubscribe(observable, new BaseObserver<CmtBrowseResult>(mContext, getView()) {
            @Override
            protected void onSuccess(CmtBrowseResult result) {
                if (isViewAttached()) {
                    getView().onCmtBrowseUpdate(result);
                }
            }
        });
    }
}

/*
 * Declares the Retrofit endpoints of the news recommendation backend: the channel list, hot and
 * per-channel recommended news, news detail, like, unlike and dislike actions, listing, adding,
 * deleting and view-counting of comments, and favourites. Each method returns an RxJava Observable
 * of BaseResponse wrapping that call's payload type. Paths are relative and resolve against the
 * base URL of the Retrofit instance that creates this interface. Every method except the channel
 * GET and updateCmtBrowseCount is a form-encoded POST, so each @Field becomes one form parameter.
 * updateCmtBrowseCount instead posts a RequestBody built by the caller, who also sets its content
 * type.
 */
package com.android.recommend.apiservice;

import com.android.recommend.bean.ChannelResult;
import com.android.recommend.bean.CmtBrowseResult;
import com.android.recommend.bean.FavoriteAddResult;
import com.android.recommend.bean.NewsCommentResult;
import com.android.recommend.bean.NewsDetailResult;
import com.android.recommend.bean.RecommendNewsResult;
import com.android.recommend.http.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 获取频道列表
     */
    @GET("channel/corp-channel")
    Observable<BaseResponse<ChannelResult>> getChannelList();


    //=========================================新闻服务相关接口=========================================

    /**
     * 获取热门推荐
     */
    @POST("item/recommend/hot/limit")
    @FormUrlEncoded
    Observable<BaseResponse<RecommendNewsResult>> getHotNews(@Field("limit") int limit,
                                                             @Field("direction") int direction,
                                                             @Field("firstSerialNumber") long firstSerialNumber,
                                                             @Field("lastSerialNumber") long lastSerialNumber);


    /**
     * 获取频道新闻
     */
    @POST("item/recommend/limit")
    @FormUrlEncoded
    Observable<BaseResponse<RecommendNewsResult>> getRecommend(@Field("channelId") String channelId,
                                                               @Field("limit") int limit,
                                                               @Field("direction") int direction,
                                                               @Field("firstSerialNumber") long firstSerialNumber,
                                                               @Field("lastSerialNumber") long lastSerialNumber);


    /**
     * 获取新闻详情
     */
    @POST("item/detail")
    @FormUrlEncoded
    Observable<BaseResponse<NewsDetailResult>> getNewsDetail(@Field("itemId") String newsId);

    /**
     * 关联动作--点赞新闻
     */
    @POST("act/praise_add")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> likeNews(@Field("newsId") String newsId);

    /**
     * 关联动作--取消点赞新闻
     */
    @POST("act/praise_cancel")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> cancelLikeNews(@Field("newsId") String newsId);

    /**
     * 关联动作--踩新闻
     */
    @POST("act/hate")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> dislikeNews(@Field("newsId") String newsId,
                                                  @Field("reason") String reason);

    /**
     * 新闻评论列表
     */
    @POST("comment/list")
    @FormUrlEncoded
    Observable<BaseResponse<List<NewsCommentResult>>> getNewsComment(@Field("itemId") String itemId,
                                                                     @Field("commentId") String commentId,
                                                                     @Field("startId") String startId,
                                                                     @Field("limit") int limit,
                                                                     @Field("spIdOfItem") String spIdOfItem,
                                                                     @Field("appIdOfItem") String appIdOfItem,
                                                                     @Field("itemType") int itemType);

    /**
     * 更新评论浏览量
     */
    @POST("statistic/info")
    Observable<BaseResponse<CmtBrowseResult>> updateCmtBrowseCount(@Body RequestBody commentId);

    /**
     * 添加新闻评论
     */
    @POST("comment/add")
    @FormUrlEncoded
    Observable<BaseResponse<NewsCommentResult>> addNewsComment(@Field("itemId") String itemId,
                                                               @Field("commentId") String commentId,
                                                               @Field("content") String content,
                                                               @Field("spIdOfItem") String spIdOfItem,
                                                               @Field("appIdOfItem") String appIdOfItem,
                                                               @Field("itemType") int itemType);

    /**
     * 删除新闻评论
     */
    @POST("comment/del")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> deleteComment(@Field("id") String commentId);

    /**
     * 添加收藏
     */
    @POST("collection/add")
    @FormUrlEncoded
    Observable<BaseResponse<FavoriteAddResult>> addFavorite(@Field("itemId") String itemId,
                                                            @Field("appIdOfItem") String appIdOfItem,
                                                            @Field("spIdOfItem") String spIdOfItem,
                                                            @Field("itemType") int itemType);

    /**
     * 删除收藏
     */
    @POST("collection/del")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> cancelFavorite(@Field("itemId") String itemId,
                                            @Field("appIdOfItem") String appIdOfItem,
                                            @Field("spIdOfItem") String spIdOfItem,
                                            @Field("itemType") int itemType);

}

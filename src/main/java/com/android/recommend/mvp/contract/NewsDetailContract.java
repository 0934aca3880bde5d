/*
 * Defines the news detail screen's MVP pair. The Presenter loads the article and its comments and
 * handles likes, dislikes, comments and favorites, and the View receives each outcome through a
 * matching callback. IView supplies the shared loading methods.
 */
package com.android.recommend.mvp.contract;

import com.android.recommend.base.IView;
import com.android.recommend.bean.FavoriteAddResult;
import com.android.recommend.bean.NewsCommentResult;
import com.android.recommend.bean.NewsDetailResult;

import java.util.List;

public interface NewsDetailContract {
    interface View extends IView {
        void onNewsDetail(NewsDetailResult newsDetailResult);

        void onCommentList(List<NewsCommentResult> commentList);

        void onCommentAdded(NewsCommentResult newsCommentResult);

        void onCommentDeleted(int commentId);

        /**
         * This is the only result callback for both likeNews and cancelLikeNews, and the outcome
         * is carried in status.
         */
        void onNewsLiked(boolean status);

        void onNewsDislike();

        void onFavoriteAdded(FavoriteAddResult addResult);

        void onFavoriteCanceled(Boolean isSuccess);


    }

    interface Presenter {
        void getNewsDetail(String newsId);

        void dislikeNews(String newsId, String channelId);


        void likeNews(String newsId);

        void cancelLikeNews(String newsId);

        void loadComments(String newsId, String channelId, int page, String userId, String USERPHONE, int pageSize);

        void addComment(String newsId, String userId, String words, String channelId, int useAnonymity);

        /**
         * Takes the comment as a String, while onCommentDeleted reports an int id.
         */
        void deleteComment(String comment, int page);

        void addFavorite(String newsId, String userId, String channelId, int itemType);


        void cancelFavorite(String newsId, String userId, String channelId, int itemType);
    }

}

/*
 * Backs the news detail screen with one server call per user action. Each method builds an
 * apiService observable, registers it with addSubscribe using a BaseObserver bound to the context
 * and view, and passes the success result to a matching view callback. The callback runs only if
 * the view is still attached when the response arrives. The presenter keeps no state besides the
 * context.
 */
package com.android.recommend.mvp.presenter;

import android.content.Context;

import com.android.recommend.base.BasePresenter;
import com.android.recommend.bean.FavoriteAddResult;
import com.android.recommend.bean.NewsCommentResult;
import com.android.recommend.bean.NewsDetailResult;
import com.android.recommend.http.BaseObserver;
import com.android.recommend.http.BaseResponse;
import com.android.recommend.mvp.contract.NewsDetailContract;

import java.util.List;

import io.reactivex.Observable;

public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.View> implements
        NewsDetailContract.Presenter {

    /**
     * Passed to every BaseObserver created here.
     */
    private Context mContext;

    public NewsDetailPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getNewsDetail(String id) {
        Observable<BaseResponse<NewsDetailResult>> observable = apiService.getNewsDetail(id);
        addSubscribe(observable, new BaseObserver<NewsDetailResult>(mContext, getView()) {
            @Override
            protected void onSuccess(NewsDetailResult result) {
                if (isViewAttached())
                    getView().onNewsDetail(result);
            }
        });
    }

    @Override
    public void loadComments(String contentId, String id, int sort, String authority, String nid, int count) {
        // The second request argument is always sent as null from this presenter.
        Observable<BaseResponse<List<NewsCommentResult>>> observable = apiService.
                getNewsComment(contentId, null, id, sort, authority, nid, count);
        addSubscribe(observable, new BaseObserver<List<NewsCommentResult>>(mContext, getView()) {
            @Override
            protected void onSuccess(List<NewsCommentResult> result) {
                if (isViewAttached())
                    getView().onCommentList(result);
            }
        });
    }

    @Override
    public void addComment(String id, String uid, String content, String nid, int refer_id) {
        // As with loadComments, the second argument is null and the rest are passed through
        // unchanged.
        Observable<BaseResponse<NewsCommentResult>> observable = apiService.
                addNewsComment(id, null, uid, content, nid, refer_id);
        addSubscribe(observable, new BaseObserver<NewsCommentResult>(mContext, getView()) {
            @Override
            protected void onSuccess(NewsCommentResult result) {
                if (isViewAttached())
                    getView().onCommentAdded(result);
            }
        });
    }

    @Override
    public void deleteComment(String cid, int postion) {
        // The view receives the position given by the caller, not the server's Boolean. That index
        // must still refer to the same comment when the response arrives.
        Observable<BaseResponse<Boolean>> observable = apiService.deleteComment(cid);
        addSubscribe(observable, new BaseObserver<Boolean>(mContext, getView()) {
            @Override
            protected void onSuccess(Boolean result) {
                if (isViewAttached())
                    getView().onCommentDeleted(postion);
            }
        });
    }

    @Override
    public void likeNews(String uid) {
        // The result value is not read. Success always reports liked as true here, and
        // cancelLikeNews always reports false.
        Observable<BaseResponse<Boolean>> observable = apiService.likeNews(uid);
        addSubscribe(observable, new BaseObserver<Boolean>(mContext, getView()) {
            @Override
            protected void onSuccess(Boolean result) {
                if (isViewAttached())
                    getView().onNewsLiked(true);
            }
        });
    }

    @Override
    public void cancelLikeNews(String uid) {
        Observable<BaseResponse<Boolean>> observable = apiService.cancelLikeNews(uid);
        addSubscribe(observable, new BaseObserver<Boolean>(mContext, getView()) {
            @Override
            protected void onSuccess(Boolean result) {
                if (isViewAttached())
                    getView().onNewsLiked(false);
            }
        });
    }

    @Override
    public void dislikeNews(String mid, String uid) {
        // Same call and callback as the home page dislike, and the Boolean result is likewise
        // ignored.
        Observable<BaseResponse<Boolean>> observable = apiService.dislikeNews(mid, uid);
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
    public void addFavorite(String uid, String iimgurl, String idesc, int itype) {
        // The full result object is handed to the view, so the view sees whatever the server
        // returns for the new favorite.
        Observable<BaseResponse<FavoriteAddResult>> observable = apiService.
                addFavorite(uid, iimgurl, idesc, itype);
        addSubscribe(observable, new BaseObserver<FavoriteAddResult>(mContext, getView()) {
            @Override
            protected void onSuccess(FavoriteAddResult result) {
                if (isViewAttached())
                    getView().onFavoriteAdded(result);
            }
        });
    }

    @Override
    public void cancelFavorite(String uid, String iimgurl, String idesc, int itype) {
        // Unlike the like methods, the server's Boolean is forwarded to the view as is.
        Observable<BaseResponse<Boolean>> observable = apiService.
                cancelFavorite(uid, iimgurl, idesc, itype);
        addSubscribe(observable, new BaseObserver<Boolean>(mContext, getView()) {
            @Override
            protected void onSuccess(Boolean result) {
                if (isViewAttached())
                    getView().onFavoriteCanceled(result);
            }
        });
    }
}

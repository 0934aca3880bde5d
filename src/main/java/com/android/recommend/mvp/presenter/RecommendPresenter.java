/*
 * Fills the channel tabs in two passes. Channels stored in the local database are read and sent to
 * the view at once, and then the server list is fetched. The server response is mapped from
 * ChannelResult entries to Channel rows. On success, the view receives them and the table is
 * replaced.
 */
package com.android.recommend.mvp.presenter;

import android.content.Context;

import com.android.recommend.base.BasePresenter;
import com.android.recommend.bean.ChannelResult;
import com.android.recommend.db.DbManager;
import com.android.recommend.db.bean.Channel;
import com.android.recommend.http.BaseObserver;
import com.android.recommend.http.BaseResponse;
import com.android.recommend.mvp.contract.RecommendContract;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter extends
        BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {

    private Context mContext;

    public RecommendPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getChannelList() {
        // This can be empty on first run, in which case the view gets an empty list before the
        // network answer.
        List<Channel> cacheChannelList = readCacheChannelList();

        if (isViewAttached()) {
            getView().appendChannelFragment(cacheChannelList);
        }

        Observable<BaseResponse<ChannelResult>> optionsOb = apiService.getChannelList();

        Observable<BaseResponse<List<Channel>>> channelOb = optionsOb
                .map(new Function<BaseResponse<ChannelResult>, BaseResponse<List<Channel>>>() {
                    @Override
                    public BaseResponse<List<Channel>> apply(
                            BaseResponse<ChannelResult> channelResultBaseResponse)
                            throws Exception {
                        // Missing data is turned into a response that carries only the server's
                        // error code and message. The real result is wrapped with code 0 and the
                        // mapped list.
                        ChannelResult cr = channelResultBaseResponse.getData();

                        if (cr == null) {
                            return new BaseResponse<List<Channel>>(channelResultBaseResponse.getErrcode(),
                                    channelResultBaseResponse.getErrmsg());
                        }

                        List<ChannelResult.ChannelListBean> lcr = cr.getChannelList();
                        List<Channel> channels = new ArrayList<>();
                        for (ChannelResult.ChannelListBean clb : lcr) {
                            // Only the id and name of each entry are kept.
                            Channel channel = new Channel(clb.getId(), clb.getName());
                            channels.add(channel);
                        }
                        return new BaseResponse<List<Channel>>(0, channels);
                    }
                });

        addSubscribe(channelOb,
                new BaseObserver<List<Channel>>(this.mContext) {
                    @Override
                    protected void onSuccess(List<Channel> channels) {
                        if (isViewAttached()) {
                            getView().appendChannelFragment(channels);
                        }
                        // The table is cleared before inserting, so it holds exactly the latest
                        // server list. If that list is empty, insertChannelList returns early and
                        // the table stays empty.
                        deleteChannelList();
                        insertChannelList(channels);
                    }
                });
    }

    private void deleteChannelList() {
        DbManager.getInstance().getChannelDao().deleteAll();
    }

    private List<Channel> readCacheChannelList() {
        return DbManager.getInstance().getChannelDao().loadAll();
    }

    private void insertChannelList(List<Channel> channels) {
        if (channels == null || channels.size() == 0)
            return;
        // insertInTx writes all rows in a single transaction.
        DbManager.getInstance().getChannelDao().insertInTx(channels);
    }
}

package com.android.recommend.activity;

import android.content.Intent;
import android.widget.TextView;

import com.android.recommend.RecommendSDK;
import com.android.recommend.base.BaseMVPActivity;
import com.android.recommend.bean.FavoriteAddResult;
import com.android.recommend.bean.NewsCommentResult;
import com.android.recommend.bean.NewsDetailResult;
import com.android.recommend.bean.NewsResult;
import com.android.recommend.manager.UserInfoManager;
import com.android.recommend.mvp.contract.NewsDetailContract;
import com.android.recommend.mvp.presenter.NewsDetailPresenter;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;

/**
 * 新闻详情：标题、来源、正文，收藏/取消收藏
 */
public class NewsDetailActivity extends BaseMVPActivity<NewsDetailPresenter> implements NewsDetailContract.View {
    private NewsResult newsResult;
    private String channelId;
    private int position;
    private boolean collected;
    private TextView titleView, sourceView, contentView, favoriteView;

    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_news_detail_title);
        sourceView = findViewById(R.id.tv_news_detail_source);
        contentView = findViewById(R.id.tv_news_detail_content);
        favoriteView = findViewById(R.id.tv_news_detail_favorite);
        findViewById(R.id.tv_news_detail_back).setOnClickListener(v -> finish());
        favoriteView.setOnClickListener(v -> {
            String userId = UserInfoManager.getInstance(RecommendSDK.getContext()).getUserId();
            if (collected) {
                presenter.cancelFavorite(newsResult.getItemId(), userId, channelId, newsResult.getItemType());
            } else {
                presenter.addFavorite(newsResult.getItemId(), userId, channelId, newsResult.getItemType());
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        newsResult = (NewsResult) intent.getSerializableExtra("NewsResult");
        channelId = intent.getStringExtra("type");
        position = intent.getIntExtra("position", 0);
        titleView.setText(newsResult.getTitle());
        sourceView.setText(newsResult.getSource());
        presenter.getNewsDetail(newsResult.getItemId());
    }

    private void showCollected(boolean collected) {
        this.collected = collected;
        favoriteView.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void onNewsDetail(NewsDetailResult result) {
        if (result == null) {
            return;
        }
        contentView.setText(result.getContent());
        showCollected(result.isCollected());
    }

    @Override
    public void onCommentList(List<NewsCommentResult> commentList) {
    }

    @Override
    public void onCommentAdded(NewsCommentResult newsCommentResult) {
    }

    @Override
    public void onCommentDeleted(int commentId) {
    }

    @Override
    public void onNewsLiked(boolean status) {
    }

    @Override
    public void onNewsDislike() {
        setResult(RESULT_OK, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    public void onFavoriteAdded(FavoriteAddResult addResult) {
        showCollected(true);
    }

    @Override
    public void onFavoriteCanceled(Boolean isSuccess) {
        showCollected(false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}

/*
 * Shows one news item and lets the user comment on it, like it and save it as a favorite. initView
 * wires the views and click handlers; initData reads the item from the launching intent and asks
 * the presenter for the article and the first page of comments. The presenter answers through the
 * on* callbacks, which update the screen and the local state. The comments list and commentAdapter
 * are kept aligned by index, so every add or remove changes both.
 */
package com.android.recommend.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情：标题、来源、正文，评论列表（长按删除）与发表评论，点赞/取消点赞，收藏/取消收藏
 */
public class NewsDetailActivity extends BaseMVPActivity<NewsDetailPresenter> implements NewsDetailContract.View {
    /**
     * Read from the "NewsResult" intent extra. Every handler takes the item id and type from it at
     * click time.
     */
    private NewsResult newsResult;
    /**
     * Taken from the "type" extra and passed only to the favorite add and cancel calls.
     */
    private String channelId;
    /**
     * List position from the launching screen, default 0. It is sent back in the result when the
     * item is disliked.
     */
    private int position;
    /**
     * Current server-reported state. They decide whether a tap adds or cancels, and change only
     * when a callback reports back.
     */
    private boolean collected, liked;
    private TextView titleView, sourceView, contentView, favoriteView, likeView;
    private EditText commentInput;
    /**
     * Row i of commentAdapter shows comments.get(i).getContent(), so the two must always grow and
     * shrink together.
     */
    private final List<NewsCommentResult> comments = new ArrayList<>();
    private ArrayAdapter<String> commentAdapter;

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
        likeView = findViewById(R.id.tv_news_detail_like);
        commentInput = findViewById(R.id.et_news_detail_comment);
        ListView commentList = findViewById(R.id.lv_news_detail_comments);
        // The adapter holds only display strings; ids stay in comments.
        commentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemLongClickListener((parent, view, pos, id) -> {
            // Passes the comment's id for the request and the row index so the deletion callback
            // knows which row to drop.
            presenter.deleteComment(comments.get(pos).getId(), pos);
            return true;
        });
        // The presenter sends its second argument as the comment's content.
        findViewById(R.id.tv_news_detail_send).setOnClickListener(v -> presenter.addComment(newsResult.getItemId(),
                commentInput.getText().toString(), null, null, newsResult.getItemType()));
        // A tap does not change liked itself; the label switches only when onNewsLiked is called.
        likeView.setOnClickListener(v -> {
            if (liked) {
                presenter.cancelLikeNews(newsResult.getItemId());
            } else {
                presenter.likeNews(newsResult.getItemId());
            }
        });
        findViewById(R.id.tv_news_detail_back).setOnClickListener(v -> finish());
        favoriteView.setOnClickListener(v -> {
            // The user id is read when tapped, not cached, so a later sign-in is picked up.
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
        // These lines use views that initView assigns, so initView must have run first.
        titleView.setText(newsResult.getTitle());
        sourceView.setText(newsResult.getSource());
        // The result arrives in onNewsDetail and sets the body text, favorite state and like
        // state.
        presenter.getNewsDetail(newsResult.getItemId());
        // Sent as itemId, startId (none: the first page), limit, spIdOfItem, appIdOfItem, itemType.
        presenter.loadComments(newsResult.getItemId(), null, 20, null, null, newsResult.getItemType());
    }

    /**
     * Updates the flag and the label together, so the next tap matches what the user sees.
     */
    private void showCollected(boolean collected) {
        this.collected = collected;
        favoriteView.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void onNewsDetail(NewsDetailResult result) {
        // A null result leaves the default labels and empty body in place.
        if (result == null) {
            return;
        }
        contentView.setText(result.getContent());
        showCollected(result.isCollected());
        // Reuses the like callback so that both entry points set state and label the same way.
        onNewsLiked(result.isLiked());
    }

    @Override
    public void onCommentList(List<NewsCommentResult> commentList) {
        // Appends to what is already shown, so a later page adds below the first one.
        for (NewsCommentResult comment : commentList) {
            comments.add(comment);
            commentAdapter.add(comment.getContent());
        }
    }

    @Override
    public void onCommentAdded(NewsCommentResult newsCommentResult) {
        // New comments go to the end of both lists; the input box is cleared only after success.
        comments.add(newsCommentResult);
        commentAdapter.add(newsCommentResult.getContent());
        commentInput.setText("");
    }

    /** The presenter reports the deleted row's position. */
    @Override
    public void onCommentDeleted(int commentId) {
        // Drops the same index from both lists. For example, deleting row 2 of 5 moves rows 3 and
        // 4 to 2 and 3 in both.
        comments.remove(commentId);
        commentAdapter.remove(commentAdapter.getItem(commentId));
    }

    @Override
    public void onNewsLiked(boolean status) {
        liked = status;
        likeView.setText(status ? "已赞" : "赞");
    }

    @Override
    public void onNewsDislike() {
        // Returns the original list position so the launching screen can tell which item was
        // disliked, then closes.
        setResult(RESULT_OK, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    public void onFavoriteAdded(FavoriteAddResult addResult) {
        // The returned object is not read; success alone sets the label to "已收藏".
        showCollected(true);
    }

    @Override
    public void onFavoriteCanceled(Boolean isSuccess) {
        // The label returns to "收藏" whatever value isSuccess holds.
        showCollected(false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}

/*
 * Robolectric tests of the news home (RecommendFragment) against the stub news API. setUp resets
 * the stub, points BasePresenter.URL_KEY at it and sets the SDK token and user. openNews hosts the
 * fragment in a bare FragmentActivity and waits until the ViewPager has four pages. It then finds
 * page 0's child fragment by its pager tag and returns that page's RecyclerView. The tests cover
 * channel and page caching in the greenDAO database, opening the home through its view URI,
 * posting comments, and toggling favourites. The favourites are keyed by the token set here.
 */
package com.android.recommend;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.manager.UrlDataManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.recommend.activity.NewsDetailActivity;
import com.android.recommend.adapter.RecyclerAdapter;
import com.android.recommend.base.BasePresenter;
import com.android.recommend.db.DbManager;
import com.android.recommend.fragment.RecommendFragment;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.NewsApi;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        NewsApi.reset();
        app = RuntimeEnvironment.getApplication();
        Map<String, Object> urls = new HashMap<>();
        urls.put(BasePresenter.URL_KEY, StubServer.BASE_URL + NewsApi.BASE);
        UrlDataManager.getInstance().resetUrlInfo(app, urls);
        RecommendSDK.init(app, "301", null);
        // NewsApi.favourites is keyed by this token, as the favourite test reads it back.
        RecommendSDK.setToken("news-token");
        RecommendSDK.setUserInfo("13800000001", "1001");
    }

    /**
     * Polls for up to 10 s of real time, running 50 ms of main-looper tasks and sleeping 10 ms
     * each round so stub responses can arrive.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Hosts the news home as a tab page would and returns the list of the first (recommend) channel. */
    private RecyclerView openNews(RecommendFragment[] home) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home[0] = new RecommendFragment();
        // commitNow makes the fragment's view available on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home[0]).commitNow();
        ViewPager pager = home[0].getView().findViewById(R.id.vp_home_viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        // This is the tag format FragmentPagerAdapter gives its fragment at position 0.
        String tag = "android:switcher:" + pager.getId() + ":0";
        // The page fragment may be added before its view is created, so both must be present
        // before the list is read.
        waitFor(() -> home[0].getChildFragmentManager().findFragmentByTag(tag) != null
                && home[0].getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return home[0].getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_home_recycler);
    }

    @Test
    public void channelsAndPageAreCachedForTheNextOpen() throws Exception {
        RecommendFragment[] home = new RecommendFragment[1];
        RecyclerView list = openNews(home);
        // Sixteen items arrive: item 0 has show type TOP, and item 1 is the highest-numbered
        // recommend news.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
        assertEquals("TOP", adapter.getDataList().get(0).getShowType());
        assertEquals("recommend 新闻 39", adapter.getDataList().get(1).getTitle());
        TabLayout tabs = home[0].getView().findViewById(R.id.tl_home_tab);
        assertEquals("党建", tabs.getTabAt(2).getText().toString());
        // Loading the channels also stored two rows in the channel table.
        assertEquals(2, DbManager.getInstance().getChannelDao().loadAll().size());

        NewsApi.errcode = 500; // the server is down on the next open: channels and news come from greenDAO
        // A new fragment replaces home[0] and loads from the cache, so item 1 must match the
        // earlier title.
        RecyclerView again = openNews(home);
        waitFor(() -> again.getAdapter().getItemCount() == 16);
        assertEquals("recommend 新闻 39", ((RecyclerAdapter) again.getAdapter()).getDataList().get(1).getTitle());
    }

    @Test
    public void newsHomeOpensInTheHomeScreenFromItsView() throws Exception {
        Protocol.clearFragmentTag();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Dispatching the recommend view URI to the home activity puts a RecommendFragment into
        // the centre content.
        EventProcessor.getInstance().addAction("umsapp://view/recommend", home);
        FragmentManager fm = home.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentById(R.id.f_center_content) instanceof RecommendFragment);
        ViewPager pager = fm.findFragmentById(R.id.f_center_content).getView().findViewById(R.id.vp_home_viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
    }

    @Test
    public void commentIsAddedAndListedOnTheDetail() throws Exception {
        RecyclerView list = openNews(new RecommendFragment[1]);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        list.measure(0, 0);
        // Layout is required so the holder at position 1, the first news item after the TOP item,
        // exists.
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click only records the intent; the detail is then built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        ListView comments = detail.findViewById(R.id.lv_news_detail_comments);
        ((EditText) detail.findViewById(R.id.et_news_detail_comment)).setText("说得好");
        // Sending posts the typed comment, and the comment list fills once the stub replies.
        detail.findViewById(R.id.tv_news_detail_send).performClick();
        waitFor(() -> comments.getAdapter().getCount() > 0);
        assertEquals("说得好", comments.getAdapter().getItem(0));

        // A second detail built from the same intent shows the comment again, so the list is
        // loaded back from the stub.
        NewsDetailActivity reopened = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        ListView listed = reopened.findViewById(R.id.lv_news_detail_comments);
        waitFor(() -> listed.getAdapter().getCount() == 1);
        assertEquals("说得好", listed.getAdapter().getItem(0));
    }

    @Test
    public void newsItemIsFavouredAndUnfavoured() throws Exception {
        RecyclerView list = openNews(new RecommendFragment[1]);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.tv_news_detail_content);
        TextView favourite = detail.findViewById(R.id.tv_news_detail_favorite);
        // Content loading finishes before the favourite state is checked.
        waitFor(() -> content.getText().toString().equals("正文：recommend 新闻 39"));
        assertEquals("收藏", favourite.getText().toString());
        // Each click toggles the favourite. The stub records it under the token with id
        // recommend-39, and the label switches between 收藏 and 已收藏.
        favourite.performClick();
        waitFor(() -> favourite.getText().toString().equals("已收藏"));
        assertTrue(NewsApi.favourites.get("news-token").contains("recommend-39"));
        favourite.performClick();
        waitFor(() -> favourite.getText().toString().equals("收藏"));
        assertFalse(NewsApi.favourites.get("news-token").contains("recommend-39"));
    }
}

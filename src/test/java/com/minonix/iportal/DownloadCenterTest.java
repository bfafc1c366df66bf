/*
 * Runs LuasDownloadCenterActivity against HTTP servers and checks its list. The first test uses
 * the server from TestSupport to check the first page of ten rows, loading more to twenty,
 * refreshing back to ten, and the intent a tapped row sends. The other tests answer from a local
 * server with an empty page or a refusal ("result":"0"), or reach no server at all. In those cases
 * they expect the empty view and the no_data animation. GifMovieView is shadowed, so a test can
 * see which GIF was asked for without Movie decoding it.
 */
package com.minonix.iportal;

import static com.minonix.iportal.TestSupport.drag;
import static com.minonix.iportal.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minonix.iportal.news.ArticleDetailNoExtraActivity;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.view.GifMovieView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadCenterTest.ShadowGifMovieView.class, instrumentedPackages = "com.minonix.iportal.view")
public class DownloadCenterTest {
    /** Movie can't decode GIFs under Robolectric: the shadow records which one was asked for. */
    @Implements(value = GifMovieView.class, isInAndroidSdk = false)
    public static class ShadowGifMovieView extends ShadowView {
        /**
         * Static so a test can read it without holding the shadow instance; tests set it to 0
         * before each wait.
         */
        static int movieResource;

        @Implementation
        protected void setMovieResource(int resId) {
            // Only the resource id is kept; no decoding happens and nothing is drawn.
            movieResource = resId;
        }
    }

    /**
     * The row must be laid out, because findViewHolderForAdapterPosition gives null for a row that
     * is not on screen and the cast would then fail.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageThenLoadMoreRefreshAndOpen() throws Exception {
        // The first page shows ten items, matching a page size of 10.
        TestSupport.startServer();
        LuasDownloadCenterActivity activity = Robolectric.setupActivity(LuasDownloadCenterActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.download_center_rv);
        View refresh = activity.findViewById(R.id.download_center_srl);
        // Both conditions are needed: the adapter can hold ten items before any row view exists,
        // and text() reads rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_download_center).getVisibility());
        assertEquals("校园卡挂失办理", text(list, 0, R.id.article_title));
        assertEquals("教务处", text(list, 0, R.id.article_from));
        // Row 0's date is formatted as "yyyy-MM-dd HH:mm" in the default locale, from the fixed
        // base millis plus 24 days. Row 9 below uses "yyyy/MM/dd", so the test expects the two
        // rows in different patterns.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(1735689600000L + 24 * 86400000L)),
                text(list, 0, R.id.article_date));

        list.scrollToPosition(9);
        // Idling the main looper lets RecyclerView lay out rows 8 and 9 before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(1735689600000L + 15 * 86400000L)),
                text(list, 9, R.id.article_date));
        // The title keeps its angle brackets as plain text.
        assertEquals("校历 <2025>", text(list, 8, R.id.article_title));
        // Dragging up from y 400 to 100 at the end of the list loads one more page, which gives 10
        // + 10 = 20 items.
        drag(refresh, 50, 400, 50, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging down from y 100 to 400 at the top refreshes, and the first page replaces the
        // list, which gives 10 again.
        drag(refresh, 50, 100, 50, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailNoExtraActivity.class.getName(), intent.getComponent().getClassName());
        // articleId 5024 and the title belong to row 0; 0 as the default makes a missing extra
        // fail.
        assertEquals(5024L, intent.getLongExtra("articleId", 0));
        assertEquals("校园卡挂失办理", intent.getStringExtra("articleTitle"));
        assertEquals("https://portal.school.example/news/5024.html", intent.getStringExtra("articleUrl"));
    }

    /** A server in the stand-in's place that gives every request answer[0], as it stands then. */
    private static HttpServer answering(String[] answer) throws Exception {
        // Backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/", exchange -> {
            // answer[0] is read on each request, so a test changes later replies by assigning to
            // it.
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, because the bodies
            // contain Chinese text.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void emptyPageLoadsMoreAndRefusedRefreshEnds() throws Exception {
        // TestSupport's server is stopped so that this test's replies come from answering's
        // server.
        TestSupport.stopServer();
        // A successful reply ("result":"1") with no articles.
        String[] answer = {"{\"result\":\"1\",\"data\":{\"articles\":[]}}"};
        HttpServer server = answering(answer);
        try {
            LuasDownloadCenterActivity activity = Robolectric.setupActivity(LuasDownloadCenterActivity.class);
            SmartRefreshLayout refresh = (SmartRefreshLayout) activity.findViewById(R.id.download_center_srl);
            // The refresh layout shows once the first, empty load has been handled.
            waitFor(() -> refresh.getVisibility() == View.VISIBLE);
            drag(refresh, 50, 400, 50, 100);
            // Loading more on an empty page must still end the loading state, or this wait would
            // not finish.
            waitFor(() -> !refresh.isLoading());

            // From here on every request is refused with a reason.
            answer[0] = "{\"result\":\"0\",\"reason\":\"栏目不存在\"}";
            drag(refresh, 50, 100, 50, 400);
            waitFor(() -> !refresh.isRefreshing());
            // After a refused refresh the empty view shows.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_download_center).getVisibility());
        } finally {
            // stop(0) frees the port at once for the next test.
            server.stop(0);
        }
    }

    @Test
    public void unreachableOrRefusedShowsNoData() throws Exception {
        TestSupport.stopServer();
        // No retries and a 1000 ms timeout make the failed request end quickly. The client is
        // shared, so this setting applies to all of its later requests.
        SeuHttpClient.getClient().setMaxRetriesAndTimeout(0, 1000);
        ShadowGifMovieView.movieResource = 0;
        LuasDownloadCenterActivity activity = Robolectric.setupActivity(LuasDownloadCenterActivity.class);
        // An unreachable server ends with the no_data animation being asked for.
        waitFor(() -> ShadowGifMovieView.movieResource == R.drawable.no_data);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_download_center).getVisibility());

        HttpServer refusing = answering(new String[] {"{\"result\":\"0\",\"reason\":\"栏目不存在\"}"});
        try {
            ShadowGifMovieView.movieResource = 0;
            activity = Robolectric.setupActivity(LuasDownloadCenterActivity.class);
            waitFor(() -> ShadowGifMovieView.movieResource == R.drawable.no_data);
            // A refused reply adds no rows.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.download_center_rv)).getAdapter().getItemCount());
        } finally {
            refusing.stop(0);
        }
    }
}

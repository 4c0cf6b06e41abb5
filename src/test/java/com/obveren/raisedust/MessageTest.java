/*
 * Drives the message tab through the app host and checks its pager of message lists against the
 * JSON data that db() holds and the server answers from. Tests change db() before signing in, so
 * the server's first answers already include the change. Pages come from the pager's
 * FragmentStatePagerAdapter by index: 0 over-limit, 1 abnormal, 2 data summary, 3 operation, 4
 * station summary. Each wait polls a page's RecyclerView item count or its no-data view until
 * loading is done. Failures are forced with server.answer and lifted again by answering with code
 * 0 and a null body.
 */
package com.obveren.raisedust;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obveren.raisedust.fragment.AbnormalAlarmFragment;
import com.obveren.raisedust.fragment.DataSummaryFragment;
import com.obveren.raisedust.fragment.OperationManagementFragment;
import com.obveren.raisedust.fragment.OverLimitAlarmFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageTest extends AppTestBase {

    /** The message tab's four lists by type, paging by pull-up, the no-data view of an empty type. */
    @Test
    public void messageTabListsEachTypeAndPages() {
        // This is the live array the server reads, so dropping the ABNORMAL entries here leaves
        // the abnormal page with nothing to show.
        JsonArray messages = db().getAsJsonArray("messages");
        // Removal goes through it.remove() on an explicit Iterator, so entries can be dropped
        // while the array is being walked.
        for (Iterator<JsonElement> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("type").getAsString().equals("ABNORMAL")) {
                it.remove();
            }
        }
        // Admin then has 12 operation messages: the data's own 2 plus these 10. That is one full
        // page of 10 and a second page of 2.
        addMessages("OPERATION", 10);
        signIn("admin", "123456");
        host.click("tab_message");
        // The header and the four tab titles are checked before any list loads.
        assertTrue(host.texts().containsAll(Arrays.asList("消息中心", "超限预警", "异常报警", "数据汇总", "运维管理")));
        ViewPager pager = host.view("view_pager");
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        final Fragment alarm = pages.getItem(0);
        final Fragment abnormal = pages.getItem(1);
        final Fragment data = pages.getItem(2);
        final Fragment operation = pages.getItem(3);
        assertTrue(alarm instanceof OverLimitAlarmFragment && abnormal instanceof AbnormalAlarmFragment
                && data instanceof DataSummaryFragment && operation instanceof OperationManagementFragment);
        // The expected counts are 3 ALARM messages, 1 DATA message, and the first 10 of 12
        // operation messages. The abnormal page is empty, so only its no-data view shows.
        host.waitFor("the four lists", 10000, () -> rows(alarm) == 3 && rows(data) == 1 && rows(operation) == 10
                && noData(abnormal).getVisibility() == View.VISIBLE);

        // over-limit: ALARM messages newest first, with time, content, station and alarm state
        List<String> shown = AppHost.texts(alarm.getView());
        // "at" is in seconds, so it is multiplied by 1000 for Date. After the removal, entry 0 is
        // the first remaining message of the data.
        String createAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(messages.get(0).getAsJsonObject().get("at").getAsLong() * 1000));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三级超标报警", createAt,
                "城中国际广场工地PM10超标", "城中国际广场工地", "正在报警", "报警结束")));
        // Newest first is checked by comparing positions in the flattened text list: level three
        // comes before two, and two before one.
        assertTrue(shown.indexOf("三级超标报警") < shown.indexOf("二级超标报警")
                && shown.indexOf("二级超标报警") < shown.indexOf("一级超标报警"));
        // "设备离线" appears only on the operation page (see below), so its absence shows this page
        // holds only its own type.
        assertFalse(shown.contains("设备离线"));
        assertEquals(View.GONE, noData(alarm).getVisibility());
        // data summary: no station and no alarm state
        shown = AppHost.texts(data.getView());
        assertTrue(shown.toString(), shown.contains("日报") && shown.contains("昨日超标工地2个"));
        assertFalse(shown.contains("城中国际广场工地") || shown.contains("正在报警") || shown.contains("报警结束"));
        // operation: 12 for admin (one is addressed to U1001 only), 10 a page
        assertTrue(AppHost.texts(operation.getView()).contains("设备离线"));
        final SmartRefreshLayout refresh = operation.getView().findViewById(R.id.refreshLayout);
        // True means a load-more was started; it fetches page 2, which holds the remaining 2 rows.
        assertTrue(refresh.autoLoadMore());
        host.waitFor("page 2", 10000, () -> rows(operation) == 12);
        // With all 12 rows held, the footer has no more data, so a further pull is not started.
        assertFalse("all 12 held: no further page", refresh.autoLoadMore());
        // pulling down starts again from page 0, replacing the list
        assertTrue(refresh.autoRefresh());
        // The refresh replaces the 12 rows with page 0's 10 rows rather than adding to them. That
        // also opens the footer again, which the next line checks.
        host.waitFor("page 1 again", 10000, () -> rows(operation) == 10);
        assertTrue(refresh.autoLoadMore());
    }

    /** A station row of the message tab's 站点消息 page opens that station's history. */
    @Test
    public void messageHistoryOpensFromStationRow() {
        // Takes the largest startAt over all alarms, in seconds; the first station row's time
        // should show this value.
        long newest = 0;
        for (JsonElement a : db().getAsJsonArray("alarms")) {
            newest = Math.max(newest, a.getAsJsonObject().get("startAt").getAsLong());
        }
        signIn("admin", "123456");
        host.click("tab_message");
        ViewPager pager = host.view("view_pager");
        final Fragment stations = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(4);
        // Selects the fifth page, the station summary, so that it loads; the fragment was taken
        // from the adapter at the same index.
        pager.setCurrentItem(4);
        // Waits for five station rows.
        host.waitFor("station summary", 10000, () -> rows(stations) == 5);
        RecyclerView list = stations.getView().findViewById(R.id.recycler_view);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("城中国际广场工地", text(row, R.id.message_title));
        assertEquals("三级预警", text(row, R.id.message_content));
        assertEquals("3", text(row, R.id.badge));
        // the time of the station's latest alarm as it started
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(newest * 1000)), text(row, R.id.message_time));

        row.performClick();
        waitForScreen("MessageInfoActivity");
        // Waiting for the last level shown means the whole history has loaded before the texts are
        // read.
        waitForText("一级预警");
        List<String> shown = host.texts();
        // Each level name is listed with the number the screen shows beside it.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("城中国际广场工地", "三级预警", "2",
                "二级预警", "1", "一级预警", "3")));
        assertTrue(shown.indexOf("三级预警") < shown.indexOf("二级预警"));
        host.back();
        // Back closes the history and returns to MainActivity, on top of which it was opened.
        assertEquals("MainActivity", host.top().getClass().getSimpleName());
    }

    /** Adds count messages of a type for every user, older than the data's own. */
    private void addMessages(String type, int count) {
        // Appends to the live messages array. For count 10 on an array of n entries, ids run from
        // 100+n to 109+n, since the size grows by one each pass. "at" runs from 1600000000 to
        // 1600000009, and titles run from TYPE0 to TYPE9.
        JsonArray messages = db().getAsJsonArray("messages");
        for (int i = 0; i < count; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", 100 + messages.size());
            // userNo "*" addresses the message to every user, including admin.
            m.addProperty("userNo", "*");
            m.addProperty("type", type);
            m.addProperty("stationId", 1);
            m.addProperty("at", 1600000000L + i);
            m.addProperty("title", type + i);
            m.addProperty("content", "内容");
            messages.add(m);
        }
    }

    /**
     * Counts the items the adapter holds, not the rows laid out on screen.
     */
    private static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    private static View noData(Fragment page) {
        return page.getView().findViewById(R.id.fl_no_data);
    }

    private static String text(View root, int id) {
        // The view under id is cast to TextView, so id must name a TextView inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Over-limit, data summary and operation lists: a failed pull-up ends its footer, and the next asks for that page again. */
    @Test
    public void failedLoadMoreEndsAndTheNextPullAsksForThatPageAgain() {
        addMessages("ALARM", 10); // over-limit 3 + 10, data summary 1 + 10, operation 2 + 10 for admin
        addMessages("DATA", 10);
        addMessages("OPERATION", 10);
        signIn("admin", "123456");
        host.click("tab_message");
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) host.view("view_pager")).getAdapter();
        final Fragment alarm = pages.getItem(0);
        final Fragment data = pages.getItem(2);
        final Fragment operation = pages.getItem(3);
        // The first page of each list holds 10 rows.
        host.waitFor("first pages", 10000, () -> rows(alarm) == 10 && rows(data) == 10 && rows(operation) == 10);
        // Gives the first loads time to finish before any pull-up starts.
        host.settle(1000);
        List<SmartRefreshLayout> refresh = Arrays.asList(alarm.getView().findViewById(R.id.refreshLayout),
                data.getView().findViewById(R.id.refreshLayout), operation.getView().findViewById(R.id.refreshLayout));
        // From here on, every msg/list GET fails with 503, so each of the three pull-ups fails.
        server.answer("GET msg/list", 503, "{\"code\":503,\"message\":\"unavailable\"}");
        for (SmartRefreshLayout r : refresh) assertTrue(r.autoLoadMore());
        host.settle(1000);
        // Code 0 with a null body lifts the forced answer; the next pulls succeed.
        server.answer("GET msg/list", 0, null);
        for (SmartRefreshLayout r : refresh) assertTrue("footers ended", r.autoLoadMore());
        // The failed page is asked for again, not skipped: 3+10 gives 13, 1+10 gives 11, and 2+10
        // gives 12.
        host.waitFor("the second pages", 10000, () -> rows(alarm) == 13 && rows(data) == 11 && rows(operation) == 12);
    }

    /**
     * A refusal can arrive as HTTP 200 with flag 0 in the body. In that case the refresh must
     * still end, or no later pull could start.
     */
    @Test
    public void refusedListEndsTheRefresh() {
        signIn("admin", "123456");
        host.click("tab_message");
        ViewPager pager = host.view("view_pager");
        final Fragment alarm = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // The 3 ALARM messages of the data fill the first load.
        host.waitFor("the alarm list", 10000, () -> rows(alarm) == 3);
        server.answer("GET msg/list", 200, "{\"flag\":0,\"message\":\"查询失败\"}");
        SmartRefreshLayout refresh = alarm.getView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        // A new pull is taken only once the refused answer has ended the refresh.
        host.waitFor("the refresh to end", 10000, refresh::autoRefresh);
    }
}

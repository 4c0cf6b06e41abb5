/*
 * Robolectric tests that sign in, open the alarm tab and drive it as a user would: clicking views,
 * tapping texts in popups, dragging date wheels and pulling the refresh layout, then waiting for
 * lists to reach expected row counts. The test data is the JSON from db(); a test edits it before
 * acting, so the app's next request sees the change. Helpers find views by id name among visible
 * views only, and popup() returns the latest popup window only while it is showing.
 */
package com.obveren.raisedust;

import android.Manifest;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.obveren.raisedust.fragment.AlarmsFragment;
import com.obveren.raisedust.fragment.FirstAlarmsFragment;
import com.obveren.raisedust.fragment.SecondAlarmsFragment;
import com.obveren.raisedust.fragment.ThirdAlarmsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm tab (four level lists, filters, paging, search) and the alarm event screen. */
@Config(qualifiers = "w400dp-h4000dp") // tall enough to lay out a whole page of rows
public class AlarmCentreTest extends AppTestBase {
    /**
     * Activity returned by signIn; page() looks up the level fragments through it.
     */
    private FragmentActivity main;

    @Test
    public void levelListsShowPageAndRefresh() {
        alarm(7).addProperty("endAt", 0); // a second 二级 alarm still running: its tab dot counts it
        main = (FragmentActivity) signIn("admin", "123456");
        host.click("third_level_alarms_layout"); // the home page's 三级 tile opens the tab at that level
        waitRows(3, 3);
        assertTrue(main.findViewById(R.id.tab_exceeded_warning).isSelected());
        // The pager is searched from the window's root, because find only looks under the view it
        // is given.
        assertEquals(3, ((ViewPager) find(page(0).getRootView(), "view_pager")).getCurrentItem());
        // The counts may show later than the rows, so the test waits for the 2 before reading the
        // tabs.
        host.waitFor("tab dots", 10000, () -> texts(main.findViewById(R.id.tabs)).contains("2"));
        // Each level name is followed by its count of running alarms.
        assertEquals(asList("全部", "一级报警", "1", "二级报警", "2", "三级报警", "1"), texts(main.findViewById(R.id.tabs)));
        waitRows(0, 10);
        RecyclerView all = list(0);
        // A row's texts read in layout order: site, state, level, feedback, area, reason and start
        // time, then its buttons.
        assertEquals(asList("城中国际广场工地", "正在报警", "三级预警", "未反馈", "城中区-国际广场",
                "超标原因：土方开挖未洒水", time(1, "yyyy-MM-dd HH:mm"), "工地反馈", "部门执法", "部门监管", "处理记录"), row(all, 0));
        assertTrue(row(all, 2).containsAll(asList("报警结束", "一级预警", "待反馈")));
        assertFalse(row(all, 3).contains("已反馈"));
        // These are the row counts of the four pages; the loop checks that every row on pages 1 to
        // 3 carries that page's level as its third text.
        int[] sizes = {10, 6, 5, 3};
        for (int level = 1; level < 4; level++) {
            waitRows(level, sizes[level]);
            for (int i = 0; i < sizes[level]; i++) {
                assertEquals(new String[]{"一级预警", "二级预警", "三级预警"}[level - 1], row(list(level), i).get(2));
            }
        }
        SmartRefreshLayout refresh = find(page(0), "refreshLayout");
        assertTrue(refresh.autoLoadMore()); // the user pulls up at the end
        // The 10 rows of the first page plus the remaining 4 alarms.
        waitRows(0, 14);
        assertEquals("超标原因：土方开挖未洒水", row(all, 10).get(5));
        assertFalse("no more data after the total", refresh.autoLoadMore());
        // Dropping the first alarm shows whether the refresh really reloads: the first row becomes
        // the next alarm, and one alarm less remains to page, 10 + 3.
        db().getAsJsonArray("alarms").remove(0);
        assertTrue(refresh.autoRefresh()); // pull down: page 0 again, paging open again
        waitRows(0, 10);
        assertEquals("城西文汇路工地", row(all, 0).get(0));
        assertTrue(refresh.autoLoadMore());
        waitRows(0, 13);
    }

    @Test
    public void filtersReloadMatchingAlarms() {
        openAlarmTab("admin");
        View p = page(0);
        // Opens the site popup, which lists the city, its districts and an entry for the whole
        // city.
        click(p, "site_select_layout");
        host.waitFor("site popup", 10000, () -> popup() != null);
        assertEquals(asList("西宁市", "城东区", "城中区", "城西区", "全部西宁市"), texts(popup()));
        // Tapping a district loads its stations into station_list, led by an entry for the whole
        // district.
        tap(popup(), "城中区");
        host.waitFor("stations of 城中区", 10000, () -> texts(popup()).contains("城中南山路工地"));
        assertEquals(asList("全部城中区", "城中国际广场工地", "城中南山路工地"), texts(find(popup(), "station_list")));
        // Choosing a station closes the popup, names the station in site_text and leaves its four
        // alarms.
        tap(popup(), "城中国际广场工地");
        waitRows(0, 4);
        assertNull(popup());
        assertEquals("城中国际广场工地", text(p, "site_text"));
        click(p, "alarm_status_layout");
        // The filters stack: of the station's four alarms, three have ended, and one of those is
        // awaiting feedback.
        tap(popup(), "报警结束");
        waitRows(0, 3);
        click(p, "feedback_progress_layout");
        tap(popup(), "待反馈");
        waitRows(0, 1);
        assertEquals("超标原因：道路扬尘", row(list(0), 0).get(5));
        click(p, "feedback_progress_layout");
        // 全部 drops the feedback filter, restores the placeholder label and brings back the three
        // ended alarms.
        tap(popup(), "全部");
        waitRows(0, 3);
        assertEquals("反馈进度", text(p, "feedback_progress_text"));
        click(p, "alarm_time_layout");
        click(popup(), "submit"); // no date: only closes
        assertNull(popup());
        assertEquals("报警时间", text(p, "alarm_time_text"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar midnight = Calendar.getInstance();
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DATE), 0, 0, 0);
        // Moving alarm 3's start to today's midnight makes it the only alarm in a range that
        // starts today.
        alarm(3).addProperty("startAt", midnight.getTimeInMillis() / 1000);
        click(p, "alarm_time_layout");
        click(popup(), "start_time"); // starts the range at today's midnight: alarm 3 only
        click(popup(), "submit");
        waitRows(0, 1);
        // The label shows the start and end dates on two lines.
        assertEquals(today + "\n" + today, text(p, "alarm_time_text"));
        click(p, "alarm_time_layout");
        // Delete clears the range and the three rows come back, while the popup stays open for the
        // next pick.
        click(popup(), "delete");
        waitRows(0, 3);
        click(popup(), "start_time");
        // Child 0 of the timer view is taken as the year wheel; one step back moves the start a
        // year earlier.
        spin((NumberPicker) ((ViewGroup) find(popup(), "timer")).getChildAt(0), -1); // the year wheel
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(yearAgo.getTime());
        click(popup(), "submit");
        waitRows(0, 3);
        // A start a year back covers the three ended alarms again.
        assertEquals(start + "\n" + today, text(p, "alarm_time_text"));
    }

    @Test
    public void searchFiltersAllListsToStation() {
        openAlarmTab("admin");
        host.click("title_bar_right_layout");
        waitForScreen("SearchActivity");
        // Searching with an empty box only shows a prompt toast.
        host.click("tv_search");
        assertEquals("请输入站点名称", lastToast());
        host.type("et_search", "城西");
        host.click("tv_search");
        waitForText("城西文汇路工地");
        assertFalse(host.texts().contains("城中国际广场工地"));
        // Choosing a result returns to the main screen, with every level page filtered to that
        // station.
        tap(host.top().getWindow().getDecorView(), "城西文汇路工地");
        waitForScreen("MainActivity");
        int[] sizes = {4, 1, 2, 1};
        for (int level = 0; level < 4; level++) {
            waitRows(level, sizes[level]);
            assertEquals("城西文汇路工地", text(page(level), "site_text"));
            assertEquals("城西文汇路工地", row(list(level), 0).get(0));
        }
    }

    @Test
    public void alarmRowOpensInfoAndVideo() {
        openAlarmTab("admin");
        list(0).findViewHolderForAdapterPosition(2).itemView.performClick(); // alarm 3: ended, reviewed
        waitForScreen("AlarmEventActivity");
        // The detail table is polled until its nine items are there.
        host.waitFor("detail table", 10000, () -> ((RecyclerView) find(eventPage(0), "recycler_view"))
                .getAdapter().getItemCount() == 9);
        // The first twelve texts pair labels with values; the end time is read from the alarm's
        // endAt field.
        assertEquals(asList("报警等级", "一级预警", "报警状态", "报警结束", "反馈进度", "待反馈", "超标原因", "道路扬尘",
                "报警时间", time(3, "yyyy-MM-dd HH:mm"), "结束时间", time(3, "yyyy-MM-dd HH:mm", "endAt")),
                texts(eventPage(0)).subList(0, 12));
        // The chart holds 18 entries for alarm 3.
        assertEquals(18, ((LineChart) find(eventPage(0), "chart")).getData().getEntryCount());
        View video = eventPage(1);
        tap(host.top().getWindow().getDecorView(), "监控视频");
        host.waitFor("clips", 10000, () -> ((RecyclerView) find(video, "recycler_view")).getAdapter().getItemCount() == 4);
        // An ended alarm shows a notice in place of live video.
        assertTrue(texts(video).contains("报警已结束，暂无实时画面"));
        host.back();
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick(); // alarm 1: running
        waitForScreen("AlarmEventActivity");
        tap(host.top().getWindow().getDecorView(), "监控视频");
        // Texts are joined with "|" so one text holding the play status, a newline and the stream
        // address can be matched as a whole.
        host.waitFor("live video", 10000, () -> String.join("|", texts(eventPage(1)))
                .contains("直播 · 播放中\nrtmp://127.0.0.1:1935/live/63010300002001"));
    }

    @Test
    public void rowButtonsFollowPermissionsAndTimeLimits() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA); // granted earlier
        openAlarmTab("city"); // no feedback button; alarm 5 supervised by city; alarm 11 ended 144 h ago
        waitRows(3, 3);
        RecyclerView third = list(3);
        // Rows 0 to 2 of the 三级 page lose buttons in turn: first all three, then no 部门监管, then
        // only 处理记录.
        assertEquals(asList("部门执法", "部门监管", "处理记录"), buttons(third, 0));
        assertEquals(asList("部门执法", "处理记录"), buttons(third, 1));
        assertEquals(asList("处理记录"), buttons(third, 2));
        View row = third.findViewHolderForAdapterPosition(0).itemView;
        // Each entry gives the view id to click in row 0, the screen it must open and a text that
        // screen must show.
        String[][] opens = {{"tv_enforcement", "SiteFeedbackActivity", "部门执法"},
                {"tv_supervise", "SiteFeedbackActivity", "部门监管"}, {"processing_records", "ProcessingRecordsActivity", "处理记录"},
                {"site_name", "SiteInformationActivity", "城中国际广场工地"}};
        for (String[] o : opens) {
            click(row, o[0]);
            waitForScreen(o[1]);
            waitForText(o[2]);
            host.back();
            waitForScreen("MainActivity");
        }
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() {
        openAlarmTab("admin");
        host.settle(1000);
        SmartRefreshLayout refresh = find(page(0), "refreshLayout");
        JsonElement alarms = db().remove("alarms"); // the server fails while it is gone
        assertTrue(refresh.autoLoadMore());
        host.waitFor("failure toast", 10000, () -> "服务器异常，请稍后重试".equals(lastToast()));
        db().add("alarms", alarms);
        assertTrue(refresh.autoLoadMore());
        // 14 rows means the retry asked for the same page again, neither skipping nor repeating
        // it: 10 + 4.
        waitRows(0, 14);
    }

    @Test
    public void timeRangeKeepsChosenDates() {
        alarm(13).addProperty("startAt", System.currentTimeMillis() / 1000 - 400 * 86400L); // over a year ago
        openAlarmTab("admin");
        waitRows(1, 6);
        View p = page(1);
        click(p, "alarm_time_layout");
        click(popup(), "start_time");
        spin((NumberPicker) ((ViewGroup) find(popup(), "timer")).getChildAt(0), -1); // a year back
        click(popup(), "start_time"); // tapped again: the shown date stays the start
        click(popup(), "submit");
        // A start a year back leaves out alarm 13, which began 400 days ago, so 5 rows remain.
        waitRows(1, 5);
        String range = text(p, "alarm_time_text");
        click(p, "alarm_time_layout");
        click(popup(), "view_shadow"); // closed unchanged: the range stays in force
        assertEquals(range, text(p, "alarm_time_text"));
        db().getAsJsonArray("alarms").remove(2); // alarm 3, in the range
        // Refreshing keeps the range, so only alarm 3's removal shows: 4 rows.
        assertTrue(((SmartRefreshLayout) find(p, "refreshLayout")).autoRefresh());
        waitRows(1, 4);
        View third = page(3);
        click(third, "alarm_time_layout");
        click(popup(), "end_time"); // only the end: today, shown under today for the unset start
        click(popup(), "submit");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + "\n" + today, text(third, "alarm_time_text"));
        // The 三级 page's range ends today, which keeps its three alarms.
        waitRows(3, 3);
    }

    @Test
    public void alarmInfoWithoutReadingsLeavesChartEmpty() {
        alarm(3).add("stationData", JsonNull.INSTANCE); // its detail comes without readings
        openAlarmTab("admin");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e)); // a device ends the app
        list(0).findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForScreen("AlarmEventActivity");
        host.settle(1500);
        // The old handler is restored before the asserts, so a failing assert does not leave the
        // collecting handler on the thread.
        Thread.currentThread().setUncaughtExceptionHandler(was);
        // Comparing with an empty list prints any caught exceptions in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
        // Without readings the chart gets no data at all, while the table still shows the reason.
        assertNull(((LineChart) find(eventPage(0), "chart")).getData());
        assertTrue(texts(eventPage(0)).contains("道路扬尘"));
    }

    /** Drags a date wheel by steps (negative: back) as a finger would: down, move, hold still, lift. */
    private void spin(NumberPicker wheel, int steps) {
        // slop first moves the finger past the touch slop, in the drag's direction: steps of -1
        // give +40, a downward drag.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, slop = 40 * Integer.signum(-steps);
        // Each value takes a third of the wheel's height, so one step is a third of it; steps of
        // -1 end at y + 40 + height / 3.
        float[] ys = {y, y + slop, y + slop - steps * wheel.getHeight() / 3f}; // three values show
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < 5; i++) {
            // Events come 300 ms apart, and the last two repeat the final y, so the finger holds
            // still before lifting and the lift carries no speed.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, actions[i], x, ys[Math.min(i, 2)], 0));
        }
        host.settle(300);
    }

    private void openAlarmTab(String user) {
        main = (FragmentActivity) signIn(user, "123456");
        host.click("tab_exceeded_warning");
        waitRows(0, 10);
    }

    /** Level page 0..3 (全部, 一级, 二级, 三级). */
    private View page(int level) {
        // The level pages are child fragments of the fragment tagged exceeded_warning; each page
        // is matched by its class, listed in level order.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("exceeded_warning")
                .getChildFragmentManager().getFragments()) {
            if (f.getClass() == asList(AlarmsFragment.class, FirstAlarmsFragment.class, SecondAlarmsFragment.class,
                    ThirdAlarmsFragment.class).get(level)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + level);
    }

    private View eventPage(int i) {
        // Fragments of the top screen by index: in these tests 0 is the info page and 1 is the
        // video page.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(i).getView();
    }

    private RecyclerView list(int level) {
        return find(page(level), "recycler_view");
    }

    private void waitRows(int level, int n) {
        // Polls for up to 10 s, then settles 200 ms so the new rows are laid out before their view
        // holders are read.
        host.waitFor(n + " rows on page " + level, 10000, () -> list(level).getAdapter().getItemCount() == n);
        host.settle(200);
    }

    private List<String> row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the tall
        // screen set in @Config keeps a whole page laid out.
        return texts(list.findViewHolderForAdapterPosition(i).itemView);
    }

    private List<String> buttons(RecyclerView list, int i) {
        List<String> b = row(list, i);
        // retainAll keeps the row's own order and leaves only the button labels.
        b.retainAll(asList("工地反馈", "部门执法", "部门监管", "处理记录"));
        return b;
    }

    private JsonObject alarm(int id) {
        for (JsonElement a : db().getAsJsonArray("alarms")) {
            if (a.getAsJsonObject().get("id").getAsInt() == id) {
                // Returns the live object from the data, so a caller's edits change what the app
                // is served.
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    /** A time of alarm id (startAt unless named) as the app formats it. */
    private String time(int id, String pattern, String... field) {
        // Times are stored in seconds; field picks another property, such as endAt.
        long seconds = alarm(id).get(field.length > 0 ? field[0] : "startAt").getAsLong();
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null both when no popup was shown and when the latest one has closed, which is what
        // assertNull(popup()) relies on.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    private void click(View root, String idName) {
        find(root, idName).performClick();
        host.settle(300);
    }

    /** Taps a shown text: a list row by its item click, else the nearest clickable view. */
    private void tap(View root, String text) {
        View c = null;
        for (View v : shown(root, new ArrayList<>())) {
            // Keeps the first matching text in layout order and ignores any later matches.
            c = c == null && v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : c;
        }
        assertTrue("no " + text + " in " + texts(root), c != null);
        // Climbs to the nearest view with a click listener, or stops at a direct child of a list,
        // whose rows take item clicks instead.
        while (!c.hasOnClickListeners() && !(c.getParent() instanceof AdapterView)) {
            c = (View) c.getParent();
        }
        if (c.hasOnClickListeners()) {
            c.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            list.performItemClick(c, list.getPositionForView(c), 0);
        }
        host.settle(300);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(View root, String idName) {
        // Id names are resolved at run time against the app's package; the first visible match
        // wins, and null means no such view is shown.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        for (View v : shown(root, new ArrayList<>())) {
            if (v.getId() == id) {
                return (T) v;
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : shown(root, new ArrayList<>())) {
            // Empty texts are left out, so the lists hold only what the user can read.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The views under root that are not hidden (in layout order). */
    private static List<View> shown(View v, List<View> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree; the order is
        // depth-first, with each parent before its children.
        if (v.getVisibility() == View.VISIBLE) {
            out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A running alarm without live video builds no empty player, and leaving the screen lets it sleep. */
    @Test
    public void videoTabWithoutLiveVideoAndLeavingReleasesTheWakeLock() {
        db().getAsJsonArray("stations").get(1).getAsJsonObject().addProperty("status", "OFFLINE"); // alarm 1's station
        openAlarmTab("admin");
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick(); // alarm 1: running
        waitForScreen("AlarmEventActivity");
        tap(host.top().getWindow().getDecorView(), "监控视频");
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        click(eventPage(1), "play_status"); // 直播/暂停, with no live address
        // No child in the player box means no player was created.
        assertEquals(0, ((ViewGroup) find(eventPage(1), "app_video_box")).getChildCount());
        host.back();
        assertFalse(wakeLock.isHeld());
    }
}

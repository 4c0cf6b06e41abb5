/*
 * Tests the station monitoring screen and the screens it leads to: readings, day and month charts,
 * full-screen charts, station information, calling, and video. Expected values are fetched over
 * HTTP from the server on port 18089 through get, so the tests compare the screen with the same
 * answers the app received. charts() walks the window's view tree to find each LineChart in layout
 * order: with all series present, 12 are found, 6 on the day page and then 6 on the month page.
 * assertLine compares one chart line with a server series, entry by entry.
 */
package com.obveren.raisedust;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.raisedust.activity.SiteMonitoringActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StationTest extends AppTestBase {

    /** What the stand-in server answers now. */
    private static JsonObject get(String path) throws Exception {
        // Issues a GET to the server and reads the body as UTF-8; the reader is closed by
        // try-with-resources.
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:18089/" + path).openStream(),
                StandardCharsets.UTF_8)) {
            // The answer must be a JSON object; an array or a plain value makes getAsJsonObject
            // throw.
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private Activity openStation(String user, int id) {
        // signIn returns the activity used as the starting context; the station id goes in with
        // it.
        SiteMonitoringActivity.startActivity(signIn(user, "123456"), id);
        return waitForScreen("SiteMonitoringActivity");
    }

    private String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    private void assertShows(String... texts) {
        List<String> shown = host.texts();
        assertTrue("window shows " + shown, shown.containsAll(Arrays.asList(texts)));
    }

    /** The charts in the window, in layout order (day page, then month page). */
    private List<LineChart> charts() {
        List<LineChart> out = new ArrayList<>();
        // The walk starts at the top activity's decor view, so the order is the depth-first,
        // pre-order layout order.
        collectCharts(host.top().getWindow().getDecorView(), out);
        return out;
    }

    private static void collectCharts(View view, List<LineChart> out) {
        if (view instanceof LineChart) {
            out.add((LineChart) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCharts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Line `set` of the chart is the server's series under label; the first line gives x labels in the pattern. */
    private static void assertLine(LineChart chart, int set, String label, JsonObject series, String pattern) {
        ILineDataSet line = chart.getData().getDataSets().get(set);
        assertEquals(label, line.getLabel());
        JsonArray items = series.getAsJsonArray("dataItems");
        // The line must have exactly as many entries as the series has dataItems.
        assertEquals(items.size(), line.getEntryCount());
        for (int i = 0; i < items.size(); i++) {
            // Each entry's y must match the item's value to within 0.01.
            assertEquals(items.get(i).getAsJsonObject().get("value").getAsFloat(), line.getEntryForIndex(i).getY(), 0.01);
        }
        if (set == 0) { // the x labels come from the first line
            long at = items.get(0).getAsJsonObject().get("at").getAsLong();
            // X value 0 is the first item; its "at" in seconds, times 1000, is formatted with the
            // pattern.
            assertEquals(new SimpleDateFormat(pattern).format(new Date(at * 1000)),
                    chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
        }
    }

    private static void doubleTap(View v) {
        // Sends two taps at the view's centre, 100 ms apart and each 50 ms long. The gap is short
        // enough that the chart takes them as one double tap.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void monitoringPageShowsReadingsAndDayMonthCharts() throws Exception {
        openStation("admin", 1);
        // The 12 charts are 6 day charts followed by 6 month charts.
        host.waitFor("day and month charts", 10000, () -> charts().size() == 12);
        JsonObject s = get("stations/1").getAsJsonObject("data");
        assertEquals(s.get("districtName").getAsString() + "-" + s.get("siteName").getAsString(), text("site_name"));
        assertEquals(s.get("name").getAsString(), text("site_detail_name"));
        assertEquals(s.get("pm10").getAsString(), text("pm_10_info"));
        assertEquals(s.get("refPm10").getAsString(), text("pm_10_reference"));
        assertEquals("达标", text("pm_status"));
        assertEquals(s.get("noise").getAsString(), text("noise"));
        assertEquals(s.get("windSpeed").getAsString(), text("wind_speed"));
        assertEquals(s.get("windDirection").getAsString(), text("wind_direction"));
        assertEquals(s.get("temperature").getAsString(), text("temperature"));
        assertEquals(s.get("humidity").getAsString(), text("humidity"));
        assertEquals(s.get("pressure").getAsString(), text("air_pressure"));
        assertShows("日数据", "月数据", "PM10", "噪音", "风速", "温度", "湿度", "气压");

        // Both chart queries use seconds: 86400 is one day back, and 86400 * 30 is 2592000
        // seconds, or 30 days back.
        long now = System.currentTimeMillis() / 1000;
        JsonArray day = get("stations/1/chart?startTime=" + (now - 86400) + "&endTime=" + now).getAsJsonArray("data");
        JsonArray month = get("stations/1/chart?startTime=" + (now - 86400 * 30) + "&endTime=" + now).getAsJsonArray("data");
        List<LineChart> charts = charts();
        // The first day chart draws series 0 and 1: the measured value and the reference value.
        assertLine(charts.get(0), 0, "监测值", day.get(0).getAsJsonObject(), "HH:mm");
        assertLine(charts.get(0), 1, "参照值", day.get(1).getAsJsonObject(), "HH:mm");
        // Chart 5, the last day chart, draws series 6 with hour:minute labels.
        assertLine(charts.get(5), 0, "气压", day.get(6).getAsJsonObject(), "HH:mm");
        // Chart 7, the second month chart, draws series 7 and 8 for day and night noise, with
        // month.day labels.
        assertLine(charts.get(7), 0, "昼间噪声", month.get(7).getAsJsonObject(), "MM.dd");
        assertLine(charts.get(7), 1, "夜间噪声", month.get(8).getAsJsonObject(), "MM.dd");
    }

    @Test
    public void doubleTapChartGoesLandscapeFullScreenAndBackReturnsToPortrait() {
        Activity page = openStation("admin", 1);
        host.waitFor("charts", 10000, () -> charts().size() == 12);
        doubleTap(charts().get(0));
        host.settle(200);
        // The same activity stays on top; full screen is a change of orientation and window flags,
        // not a new screen.
        assertSame(page, host.top());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, page.getResources().getConfiguration().orientation);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The title and tabs are hidden, and the station name moves to site_detail_name_2.
        assertFalse(host.texts().contains("站点监控"));
        assertFalse(host.texts().contains("日数据"));
        assertEquals("城东万达广场工地", text("site_detail_name_2"));

        host.back();
        assertSame(page, host.top());
        // Back leaves full screen, restores portrait and clears FLAG_FULLSCREEN, instead of
        // closing the page.
        assertEquals(Configuration.ORIENTATION_PORTRAIT, page.getResources().getConfiguration().orientation);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertShows("站点监控", "日数据", "站点信息 >");
    }

    @Test
    public void stationInformationAndCallingADepartment() throws Exception {
        openStation("admin", 1);
        host.click("info_layout");
        waitForScreen("SiteInformationActivity");
        waitForText("地址：城东区八一路12号");
        // createdAt is in seconds and is shown as a date.
        long createdAt = get("stations/1").getAsJsonObject("data").get("createdAt").getAsLong();
        assertShows("城东万达广场工地", "城东区-万达广场二期", "经度：101.810", "纬度：36.602",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(createdAt * 1000)), "市环境监测站", "1001",
                "建设单位", "西宁万达置业", "赵强", "0971-8120001", "施工单位", "青海建工集团", "张工", "13800000004",
                "监管部门", "城东区住建局", "王监管", "0971-8130003",
                "监测设备", "PM10/噪声/气象", "聚光科技", "63010200001001-1", "通信设备", "4G DTU", "中国移动", "63010200001001-2");

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions(Manifest.permission.CALL_PHONE);
        host.click("chat_four");
        ShadowActivity.PermissionsRequest asked = shadowOf(host.top()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // The permission result is delivered by hand as denied, which is what the app's callback
        // reacts to.
        host.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开通话权限", lastToast());
        for (Intent intent : host.outside) { // the system's permission request only
            assertFalse(Intent.ACTION_DIAL.equals(intent.getAction()));
        }

        app.grantPermissions(Manifest.permission.CALL_PHONE);
        host.click("chat_four");
        // With the permission granted, the latest intent sent out is the dial.
        Intent dial = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // chat_four dials the number listed beside "赵强".
        assertEquals("tel:0971-8120001", dial.getDataString());
    }

    @Test
    public void stationVideoPlaysLiveThenATappedRecording() throws Exception {
        openStation("admin", 1);
        host.click("info_layout");
        waitForScreen("SiteInformationActivity");
        waitForText("地址：城东区八一路12号");
        host.click("action_bar_img");
        waitForScreen("VideoPlayActivity");
        waitForText("直播 · 播放中\nrtmp://127.0.0.1:1935/live/63010200001001");
        final RecyclerView list = host.view("video_recycler_view");
        host.waitFor("recordings", 10000, () -> list.getChildCount() > 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The server's first recording for today gives the expected row.
        String first = get("video/history?stationId=1&date=" + today).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("name").getAsString();
        TextView time = list.getChildAt(0).findViewById(R.id.live_time);
        assertShows(today);
        // Characters 11 to 18 of the name, with '-' turned to ':', form the start time the row
        // begins with. For example, "08-30-00" becomes "08:30:00-".
        assertTrue(time.getText().toString().startsWith(first.substring(11, 19).replace('-', ':') + "-"));

        list.getChildAt(0).performClick();
        host.settle(100);
        // Tapping a row plays that recording from the server's video path, built from the name
        // plus ".mp4".
        assertShows("回放 · 播放中\nhttp://127.0.0.1:18089/video/1/" + first + ".mp4");
    }

    @Test
    public void fewSeriesGiveNoChartsAndOfflineStationHasNoLiveVideo() {
        // station 5 has 6 series: the code draws charts only from 7
        openStation("admin", 5);
        waitForText("不评价");
        // The tabs appear once the chart answers arrive, even when no chart is drawn.
        host.waitFor("chart answers (tabs)", 10000, () -> host.texts().contains("噪音"));
        host.settle(300);
        assertTrue(charts().isEmpty());
        host.back();

        // an offline station has no live video but still today's recordings
        SiteMonitoringActivity.startActivity(host.top(), 4);
        waitForScreen("SiteMonitoringActivity");
        waitForText("离线");
        host.click("info_layout");
        waitForScreen("SiteInformationActivity");
        waitForText("地址：城东区互助中路1号");
        host.click("action_bar_img");
        waitForScreen("VideoPlayActivity");
        // "暂无实时画面" replaces the live stream, while the recording list still fills.
        waitForText("暂无实时画面");
        RecyclerView list = host.view("video_recycler_view");
        host.waitFor("recordings", 10000, () -> list.getChildCount() > 0);
    }

    @Test
    public void siteChargerGetsNoVideoButton() {
        openStation("site", 1);
        host.click("info_layout");
        waitForScreen("SiteInformationActivity");
        waitForText("地址：城东区八一路12号");
        // For the site user, the video button is GONE on the information page.
        assertEquals(View.GONE, host.top().findViewById(R.id.action_bar_img).getVisibility());
    }

    /** A month answer without the day and night noise series gives empty month pages, no crash. */
    @Test
    public void monthAnswerWithoutNightNoiseGivesEmptyMonthPages() {
        // Setting series to 8 on station 1 leaves the month answer without the day and night noise
        // pair that chart 7 draws.
        db().getAsJsonArray("stations").get(0).getAsJsonObject().addProperty("series", 8);
        openStation("admin", 1);
        // Only the 6 day charts are drawn. "噪音" appears twice, once among each page's tabs, so the
        // month page loaded without charts.
        host.waitFor("day charts and month tabs", 10000, () -> charts().size() == 6
                && Collections.frequency(host.texts(), "噪音") == 2);
    }
}

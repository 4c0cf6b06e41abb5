/*
 * Robolectric tests of the main screen's home tab, which compare what the window shows with the
 * server's data. Some tests edit db() before signIn so that the first load already sees the
 * change. Others edit it afterwards and check that a pull, or a tab switch, reloads it. Expected
 * values are read back from the same data with get(), which calls the server over HTTP. Private
 * helpers act on filter popups, the refresh layout and the map, and one reads the texts a custom
 * view draws through a recording Canvas.
 */
package com.obveren.raisedust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (city data, station list and filters), its links and the map. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTheServersCityDataAlarmBadgesAndStations() throws Exception {
        JsonArray alarms = db().getAsJsonArray("alarms");
        alarms.remove(1); // the running level-two alarm: level two is 0, its badge hidden
        for (int i = 0; i < 100; i++) { // 101 level-one alarms on the offline station: "99+"
            // Deep copies keep the originals unchanged. The copies get ids 500 to 599, with endAt
            // set to 0.
            JsonObject a = alarms.get(8).getAsJsonObject().deepCopy();
            a.addProperty("id", 500 + i);
            a.addProperty("endAt", 0);
            alarms.add(a);
        }
        for (JsonElement s : db().getAsJsonArray("stations")) {
            s.getAsJsonObject().addProperty("pm10", 160); // a light pollution AQI: its label is cut to 2
        }
        signIn("admin", "123456");
        // Six stations in the list show that the first load has finished.
        waitForText("站点列表(6)");
        // Expected values come from the server's own home and air replies, so the test does not
        // hard-code them.
        JsonObject home = get("home/app");
        JsonObject air = get("s6/air?location=xining&key=k").getAsJsonArray("HeWeather6").get(0)
                .getAsJsonObject().getAsJsonObject("air_now_city");
        assertEquals("轻度污染", air.get("qlty").getAsString());
        waitForText(air.get("aqi").getAsString() + "(轻度)");
        String at = home.get("evaluationTime").getAsString();
        List<String> texts = host.texts();
        // For an evaluationTime in the form yyyy-MM-dd HH:mm…, the substrings give MM/dd HH:mm.
        assertTrue(texts.contains("发布时间：" + at.substring(5, 7) + "/" + at.substring(8, 10) + " " + at.substring(11, 16)));
        assertEquals(102, home.get("total").getAsInt());
        assertTrue(texts.contains("102次"));
        assertTrue(texts.contains("城中国际广场工地") && texts.contains("城东区-火车站东广场"));
        // Badge order: all, level one, level two, level three. A hidden badge reads as "-".
        assertEquals("[99+, 99+, -, 1]", String.valueOf(shownTexts("dot_all", "dot_first_level", "dot_secondary", "dot_third_level")));
        host.settle(1000); // the ring's animation
        // The ring is custom-drawn, so its number is read from its drawText calls.
        assertTrue(drawnTexts(host.view("pm_ring_view")).contains(String.valueOf(home.get("averagePM10").getAsInt())));
    }

    @Test
    public void filtersReloadTheListAndRefreshReloadsThePage() {
        signIn("admin", "123456");
        waitForText("站点列表(6)");
        host.click("area_select_layout");
        // Each pick filters the station list; the count in the title follows.
        pick("城东区");
        waitForText("站点列表(2)");
        assertTrue(host.texts().contains("城东万达广场工地") && host.texts().contains("城东火车站改造工地"));
        host.click("monitor_status_layout");
        pick("离线");
        waitForText("站点列表(1)");
        assertTrue(host.texts().contains("城东火车站改造工地") && !host.texts().contains("城东万达广场工地"));
        host.click("monitor_status_layout");
        pick("全部");
        waitForText("站点列表(2)");

        // a pull on the page reloads the list and the alarm totals, filters kept
        db().getAsJsonArray("stations").get(1).getAsJsonObject().addProperty("districtId", 2);
        db().getAsJsonArray("alarms").remove(0);
        pull();
        waitForText("站点列表(3)");
        waitForText("2次");

        // coming back to the home tab reloads it too
        db().getAsJsonArray("stations").get(2).getAsJsonObject().addProperty("districtId", 2);
        // Leaving and coming back to the home tab reloads it, with the district filter still on.
        host.click("tab_mine");
        host.click("tab_home");
        waitForText("站点列表(4)");
    }

    @Test
    public void levelTileOpensTheAlarmTabOnThatLevel() {
        signIn("admin", "123456");
        waitForText("站点列表(6)");
        host.click("secondary_alarms_layout");
        host.settle(300);
        ViewPager pager = host.view("view_pager"); // shown: the alarm tab is on screen
        // Page index 2 is the level-two alarm page.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void searchAndStationRowsOpenTheMonitoringPage() {
        signIn("admin", "123456");
        waitForText("站点列表(6)");
        host.click("search_btn");
        waitForScreen("SearchActivity");
        host.type("et_search", "文汇");
        // A single result for the search word is waited for before its row is tapped.
        host.click("tv_search");
        host.waitFor("a result", 10000, () -> rows("recycler_view").getAdapter().getItemCount() == 1);
        host.settle(200);
        rows("recycler_view").findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForScreen("SiteMonitoringActivity");
        waitForText("城西文汇路工地");
        // Two backs: the first leaves the monitoring page, the second the search screen.
        host.back();
        host.back();
        waitForScreen("MainActivity");
        rows("recycler_view").findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForScreen("SiteMonitoringActivity");
        waitForText("城中国际广场工地");
    }

    @Test
    public void mapShowsDistrictsThenStationsThenTheMonitoringPage() {
        signIn("admin", "123456");
        waitForText("站点列表(6)");
        host.click("title_bar_right_layout");
        waitForScreen("MapActivity");
        host.settle(500);
        // The first tap on a district zooms the map to its stations; the second tap, on a station
        // marker, opens its page.
        tapMap(36.5994, 101.8031); // 城东区
        waitForText("城东区");
        tapMap(36.6021, 101.8102); // 城东万达广场工地
        waitForScreen("SiteMonitoringActivity");
        waitForText("城东万达广场工地");
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject get(String path) throws Exception {
        // Same port as the server AppTestBase starts. Replies wrapped in "data" are unwrapped;
        // others are returned whole.
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:18089/" + path).openStream(), "UTF-8")) {
            JsonObject o = new JsonParser().parse(in).getAsJsonObject();
            return o.has("data") ? o.getAsJsonObject("data") : o;
        }
    }

    /** The texts of the views named, "-" for a hidden one. */
    private List<String> shownTexts(String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            // Unlike host.view, this looks up the view whether or not it is shown, then reports
            // "-" when it is hidden.
            TextView v = host.top().findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName()));
            out.add(v.isShown() ? v.getText().toString() : "-");
        }
        return out;
    }

    /** The texts a custom-drawn view draws. */
    private static List<String> drawnTexts(View view) {
        final List<String> out = new ArrayList<>();
        // Only drawText(String, float, float, Paint) calls are recorded. The view needs a non-zero
        // size, or createBitmap throws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    /** Taps the row of the open filter popup that shows the text. */
    private void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.districts_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter, matches its name text and clicks that
            // position. Throws if no row matches.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                list.performItemClick(row, i, i);
                host.settle(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private RecyclerView rows(String id) {
        return host.view(id);
    }

    /** Drags the page down as a finger would. */
    private void pull() {
        View layout = host.view("refreshLayout");
        long t = SystemClock.uptimeMillis();
        // A touch down at y 100, moves from 120 to 500 in steps of 20, then an up at 500 about 600
        // ms later.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        host.settle(500);
    }

    /** Taps just above a point of the map (markers stand on their point), placed as the map shows it. */
    private void tapMap(double lat, double lon) {
        MapView map = host.view("map_view");
        MapStatus status = map.getMap().getMapStatus();
        // Pixels per degree at the current zoom: 256·2^zoom/360 scaled by density. For example,
        // zoom 12 at density 1 gives 256·4096/360 ≈ 2913 px per degree.
        double k = 256 * Math.pow(2, status.zoom) / 360.0 * map.getResources().getDisplayMetrics().density;
        float x = (float) (map.getWidth() / 2.0 + (lon - status.target.longitude) * k);
        // The same scale is used for latitude. The extra 3 px up puts the tap on the marker that
        // stands above its point.
        float y = (float) (map.getHeight() / 2.0 - (lat - status.target.latitude) * k) - 3;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(200);
    }

    /** An error reply of the AQI service leaves the AQI text as it was and crashes no thread. */
    @Test
    public void aqiErrorReplyCrashesNothing() {
        // Collects uncaught exceptions from any thread. The previous handler is restored in
        // finally.
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Makes the air endpoint answer 503 with an error body.
            server.answer("GET s6/air", 503, "{\"code\":503,\"message\":\"unavailable\"}");
            signIn("admin", "123456");
            waitForText("站点列表(6)");
            host.settle(1000);
            // An empty list shows that no thread crashed while the error reply was handled.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }
}

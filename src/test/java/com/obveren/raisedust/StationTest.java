package com.obveren.raisedust;

import android.app.Activity;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.raisedust.activity.SiteMonitoringActivity;

import org.junit.Test;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StationTest extends AppTestBase {

    /** What the stand-in server holds now, read as a plain client. */
    private static JsonObject get(String path) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:18089/" + path).openStream(),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private Activity openStation(int id) {
        SiteMonitoringActivity.startActivity(signIn("admin", "123456"), id);
        return waitForScreen("SiteMonitoringActivity");
    }

    /** The charts shown (laid out) in the window, in layout order. */
    private List<LineChart> charts() {
        List<LineChart> out = new ArrayList<>();
        collectCharts(host.top().getWindow().getDecorView(), out);
        return out;
    }

    private static void collectCharts(View view, List<LineChart> out) {
        if (view instanceof LineChart) {
            out.add((LineChart) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectCharts(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void monitoringPageShowsReadingsAndCharts() throws Exception {
        openStation(1);
        JsonObject s = get("stations/1").getAsJsonObject("data");
        waitForText(s.get("districtName").getAsString() + "-" + s.get("siteName").getAsString());
        System.out.println("TEXTS " + host.texts());
        System.out.println("CHARTS " + charts().size());
        for (LineChart c : charts()) {
            System.out.println("CHART " + c.getData().getDataSets().get(0).getLabel() + " " + c.getData().getEntryCount() + " shown " + c.isShown());
        }
    }
}

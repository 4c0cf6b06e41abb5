package com.obveren.raisedust;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obveren.raisedust.activity.ProcessingRecordsActivity;
import com.obveren.raisedust.activity.SiteFeedbackActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmHandlingTest extends AppTestBase {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the action screen as AlarmAdapter's buttons do. */
    private void openAction(int doWhat, int alarmId) {
        host.start(new Intent(app, SiteFeedbackActivity.class)
                .putExtra("type", 1001).putExtra("doWhat", doWhat).putExtra("alarmId", alarmId));
    }

    private void signInAndGrant() {
        signIn("admin", "123456");
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Taps the grid's add cell and answers the device's picker with n new PNG files. */
    private void pickPhotos(int n) throws IOException {
        RecyclerView grid = host.view("recycler_view");
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
        host.settle(100);
        Intent picker = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = new File(app.getCacheDir(), "photo" + System.nanoTime() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(host.top()).receiveResult(picker, Activity.RESULT_OK, data);
        host.settle(200);
    }

    private JsonObject alarm(int id) {
        for (com.google.gson.JsonElement e : db().getAsJsonArray("alarms")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    private void openRecords(int alarmId) {
        JsonObject a = alarm(alarmId);
        host.start(new Intent(app, ProcessingRecordsActivity.class).putExtra("alarmId", alarmId)
                .putExtra("end_at", a.get("endAt").getAsLong()).putExtra("start_at", a.get("startAt").getAsLong())
                .putExtra("alarm_level", a.get("level").getAsInt()));
    }

    @Test
    public void siteFeedbackWithPhotosReachesRecords() throws IOException {
        signInAndGrant();
        openAction(2002, 1);
        waitForScreen("SiteFeedbackActivity");
        assertTrue(host.texts().toString(), host.texts().contains("工地反馈"));
        pickPhotos(2);
        RecyclerView grid = host.view("recycler_view");
        assertEquals(3, grid.getAdapter().getItemCount());
        host.click("submit");
        assertEquals("请输入反馈内容", lastToast());
        assertEquals(0, db().getAsJsonArray("files").size());
        host.type("deal_edit_text", "已洒水降尘");
        host.click("submit");
        host.waitFor("submitted", 10000, () -> "提交成功".equals(lastToast()));
        JsonArray feedbacks = alarm(1).getAsJsonArray("feedbacks");
        assertEquals(1, feedbacks.size());
        JsonObject record = feedbacks.get(0).getAsJsonObject();
        assertEquals("已洒水降尘", record.get("content").getAsString());
        JsonArray files = db().getAsJsonArray("files");
        assertEquals(2, files.size());
        assertEquals(files.get(0).getAsJsonObject().get("name").getAsString() + ";"
                + files.get(1).getAsJsonObject().get("name").getAsString(), record.get("imgUrls").getAsString());
        waitForScreen("MainActivity");
        openRecords(1);
        waitForText("工地反馈（1）");
        assertTrue(host.texts().contains("西宁市生态环境局-管理员"));
        assertTrue(host.texts().contains(record.get("at").getAsString()));
    }

    @Test
    public void deniedPermissionClosesScreen() {
        signIn("admin", "123456");
        shadowOf(app).grantPermissions(STORAGE);
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                service.onBind(null));
        openAction(2002, 1);
        waitForScreen("BridgeActivity");
        ShadowActivity.PermissionsRequest request = shadowOf(host.top()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The user denies once (without "don't ask again").
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        host.top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForScreen("MainActivity");
        assertEquals(0, alarm(1).getAsJsonArray("feedbacks").size());
    }
}

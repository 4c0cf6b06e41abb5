/*
 * Robolectric tests that walk the alarm-handling screens through AppHost and then check what
 * reached the server's JSON data via db(). Each test signs in first, then opens
 * SiteFeedbackActivity with a doWhat code and an alarm id, or opens ProcessingRecordsActivity with
 * an alarm's times and level, on top of the main screen. Photos come from answering the recorded
 * ACTION_GET_CONTENT intent with ClipData that points at PNG files written to the cache dir. The
 * permission tests bind the permission library's BridgeService so its request screen can run, and
 * then answer the camera request by hand.
 */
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obveren.raisedust.activity.ProcessingRecordsActivity;
import com.obveren.raisedust.activity.SiteFeedbackActivity;
import com.obveren.raisedust.utils.Constants;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmHandlingTest extends AppTestBase {
    /**
     * Storage permissions that both sign-in helpers grant. openFeedbackWithoutCamera grants only
     * these, so the feedback screen still has to ask for the camera.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The Robolectric application, used for intents, the cache dir and permission shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the action screen as AlarmAdapter's buttons do. */
    private void openAction(int doWhat, int alarmId) {
        // Every call passes type 1001. The tests below use doWhat 2001 for review, 2002 for site
        // feedback, 2003 for enforcement and 2004 for supervision, as their title assertions show.
        host.start(new Intent(app, SiteFeedbackActivity.class)
                .putExtra("type", 1001).putExtra("doWhat", doWhat).putExtra("alarmId", alarmId));
    }

    /**
     * Grants the camera along with storage, so the feedback screen opens without a permission
     * request screen in between.
     */
    private void signInAndGrant() {
        signIn("admin", "123456");
        shadowOf(app).grantPermissions(STORAGE[0], STORAGE[1], Manifest.permission.CAMERA);
    }

    /** Taps the grid's add cell and answers the device's picker with n new PNG files. */
    private void pickPhotos(int n) throws IOException {
        // The add cell is the grid's last child, so this only works while the grid still shows
        // one, that is, before it is full of photos.
        RecyclerView grid = host.view("recycler_view");
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
        // The settle lets the click start the picker. AppHost records intents with no in-app
        // component in host.outside, so the newest entry is the picker's.
        host.settle(100);
        Intent picker = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // nanoTime in the name keeps files distinct across loop turns and across calls.
            File file = new File(app.getCacheDir(), "photo" + System.nanoTime() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // ClipData's constructor needs the first item, so only later items go through addItem.
            // With n of 2 the clip ends up holding two URIs.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Hands the result to the top activity as if the picker had returned. The settle then
        // gives the grid time to load the files.
        shadowOf(host.top()).receiveResult(picker, Activity.RESULT_OK, data);
        host.settle(200);
    }

    private JsonObject alarm(int id) {
        return db().getAsJsonArray("alarms").get(id - 1).getAsJsonObject(); // the data lists alarms 1.. in order
    }

    /** Writes the text, adds the photos and submits; the screen closes with "提交成功". */
    private void submit(String text, int photos) throws IOException {
        // With zero photos the picker is never opened, so the add cell stays unused.
        if (photos > 0) {
            pickPhotos(photos);
        }
        host.type("deal_edit_text", text);
        host.click("submit");
        // Waits for the toast first and then for the screen to leave the top. Each wait fails
        // after 10 seconds.
        host.waitFor("submitted", 10000, () -> "提交成功".equals(lastToast()));
        host.waitFor("closed", 10000, () -> !(host.top() instanceof SiteFeedbackActivity));
    }

    private void openRecords(int alarmId) {
        // The extras are taken from the server's alarm record, so the records screen queries with
        // the same window and level that record holds.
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
        assertTrue(host.texts().contains("工地反馈"));
        pickPhotos(2);
        RecyclerView grid = host.view("recycler_view");
        // Two photos plus the add cell make three grid items.
        assertEquals(3, grid.getAdapter().getItemCount());
        host.click("submit");
        // Submitting with empty text is refused before any upload, which is why the files list is
        // still empty.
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
        // imgUrls joins the uploaded file names with ";" in upload order; for example,
        // "a.png;b.png" for two files.
        assertEquals(name(files, 0) + ";" + name(files, 1), record.get("imgUrls").getAsString());
        // After a successful submit the feedback screen closes back to the main screen.
        waitForScreen("MainActivity");
        openRecords(1);
        waitForText("工地反馈（1）");
        assertTrue(host.texts().contains("西宁市生态环境局-管理员"));
        assertTrue(host.texts().contains(record.get("at").getAsString()));
    }

    @Test
    public void deniedPermissionClosesScreen() {
        ShadowActivity.PermissionsRequest request = openFeedbackWithoutCamera();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The user denies once (without "don't ask again").
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        host.top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForScreen("MainActivity");
        assertEquals(0, alarm(1).getAsJsonArray("feedbacks").size());
    }

    @Test
    public void enforcementAndSupervisionWithTitlesReviewNeedsReason() throws IOException {
        signInAndGrant();
        openAction(2003, 1);
        assertTrue(host.texts().containsAll(Arrays.asList("部门执法", "执法记录", "执法照片")));
        // Zero photos: only the text is submitted.
        submit("责令整改", 0);
        openAction(2004, 1);
        assertTrue(host.texts().containsAll(Arrays.asList("部门监管", "监管记录", "监管照片")));
        submit("督促落实", 0);
        assertEquals("责令整改", first(alarm(1), "enforcements").get("content").getAsString());
        assertEquals("督促落实", first(alarm(1), "supervises").get("content").getAsString());
        // Review is opened on alarm 2, which has no reviews yet, as the check after the reason
        // pick shows.
        openAction(2001, 2);
        assertTrue(host.texts().containsAll(Arrays.asList("人工复核", "超标原因", "复核记录")));
        host.type("deal_edit_text", "设备读数偏高");
        host.click("submit");
        // A review needs a reason as well as text.
        assertEquals("请选择超标原因", lastToast());
        host.click("tv_choose_reason");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list position 1 is the reason that is later stored as "设备原因".
        dialog.getListView().performItemClick(null, 1, 1);
        host.settle(100);
        // Picking a reason sends nothing; only the submit below stores the review.
        assertEquals(0, alarm(2).getAsJsonArray("reviews").size());
        host.click("submit");
        host.waitFor("review", 10000, () -> alarm(2).getAsJsonArray("reviews").size() == 1);
        assertEquals("设备原因", first(alarm(2), "reviews").get("reason").getAsString());
    }

    @Test
    public void editOwnRecordFromProcessingRecords() throws IOException {
        signInAndGrant();
        // Alarm 5's data already holds one record of each kind, written by the named people.
        openRecords(5);
        waitForText("部门监管（1）");
        assertTrue(host.texts().containsAll(Arrays.asList("工地反馈（1）", "部门执法（1）", "人工复核（1）",
                "青海建工集团-张工", "城东区住建局-王监管", "西宁市住建局-李巡查")));
        // Feedback stays editable within its deadline; others' enforcement and supervision do not.
        assertEquals(1, Collections.frequency(host.texts(), "编辑"));
        host.back();
        openAction(2003, 2);
        // Five photos fill the grid, so no add cell is left.
        submit("责令停工", 5);
        // The record id is kept so the edit below can be checked to update that record rather than
        // add a new one.
        int id = first(alarm(2), "enforcements").get("id").getAsInt();
        openRecords(2);
        waitForText("部门执法（1）");
        assertTrue(host.texts().contains("编辑"));
        host.click("modify");
        waitForScreen("SiteFeedbackActivity");
        assertTrue(host.texts().containsAll(Arrays.asList("部门执法", "责令停工")));
        final RecyclerView grid = host.view("recycler_view");
        // The edit screen loads the saved photos asynchronously. The wait ends when all five cells
        // exist and the fifth shows its delete button.
        host.waitFor("5 photos", 10000, () -> grid.getChildCount() == 5
                && grid.getChildAt(4).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        // Five photos leave no add cell; the first cell was the add cell before the photos came and now opens nothing.
        int toasts = ShadowToast.shownToastCount();
        // The shown-toast count is used as the sign that the tap started nothing.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // host.view finds the first shown delete view, the first cell's. After it is removed, four
        // photos plus the add cell that comes back keep the count at five.
        host.click("delete");
        assertEquals(5, grid.getAdapter().getItemCount());
        submit("已停工整改", 0);
        JsonArray enforcements = alarm(2).getAsJsonArray("enforcements");
        assertEquals(1, enforcements.size());
        JsonObject record = enforcements.get(0).getAsJsonObject();
        assertEquals(id, record.get("id").getAsInt());
        assertEquals("已停工整改", record.get("content").getAsString());
        // The edited record keeps four photo names.
        assertEquals(4, record.get("imgUrls").getAsString().split(";").length);
        // Nine files: five from the first submit plus four from the edited one.
        assertEquals(9, db().getAsJsonArray("files").size());
    }

    @Config(qualifiers = "h640dp") // a phone's height: the photo grid gets the room left below the texts
    @Test
    public void recordDetailsShowPhotosAndOpenViewer() throws IOException {
        signInAndGrant();
        openAction(2002, 1);
        // Submits with two photos, so the detail grid below expects two cells.
        submit("已覆盖防尘网", 2);
        JsonObject record = first(alarm(1), "feedbacks");
        openRecords(1);
        waitForText("工地反馈（1）");
        // The "examine" button on the record opens its detail screen.
        host.click("examine");
        waitForScreen("FeedbackInfoActivity");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("工地反馈", "管理员", "西宁市生态环境局",
                record.get("at").getAsString(), "已覆盖防尘网")));
        final GridView photos = host.view("gridView");
        host.waitFor("photo grid", 10000, () -> photos.getChildCount() == 2);
        photos.getChildAt(1).findViewById(R.id.photo).performClick();
        waitForScreen("PhotoViewActivity");
        // The viewer gets the file base URL followed by the second stored name, so grid order
        // follows imgUrls order.
        assertEquals(Constants.BASE_FILE_URL + record.get("imgUrls").getAsString().split(";")[1],
                host.top().getIntent().getStringExtra("imageUrl"));
        final ImageView photo = host.view("photo_view");
        // Waits until the viewer has loaded the image into its view.
        host.waitFor("photo", 10000, () -> photo.getDrawable() != null);
    }

    /** Signs in with storage granted and opens site feedback, which asks for the camera; returns that request. */
    private ShadowActivity.PermissionsRequest openFeedbackWithoutCamera() {
        signIn("admin", "123456");
        // Only storage is granted, so the camera check is what triggers the request.
        shadowOf(app).grantPermissions(STORAGE);
        // The service is bound through the shadow so that bindService hands its binder to the
        // permission library; the library then shows BridgeActivity, whose last request is
        // returned.
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                service.onBind(null));
        openAction(2002, 1);
        waitForScreen("BridgeActivity");
        return shadowOf(host.top()).getLastRequestedPermission();
    }

    private static String name(JsonArray files, int i) {
        // Reads the stored "name" of the i-th file record.
        return files.get(i).getAsJsonObject().get("name").getAsString();
    }

    private static JsonObject first(JsonObject alarm, String kind) {
        // Throws if the alarm has no record of that kind.
        return alarm.getAsJsonArray(kind).get(0).getAsJsonObject();
    }

    @Test
    public void permissionTurnedOnInSettingsOpensScreen() {
        ShadowActivity.PermissionsRequest request = openFeedbackWithoutCamera();
        // The user denies with "don't ask again", goes to the settings screen and turns the camera on there.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        host.top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForScreen("SiteFeedbackActivity");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(100);
        Intent settings = host.outside.get(host.outside.size() - 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Camera is granted before the result is delivered. Settings returns RESULT_CANCELED, so
        // the screen has to check the permission again rather than rely on the result code.
        shadowOf(host.top()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        waitForText("工地反馈");
    }
}

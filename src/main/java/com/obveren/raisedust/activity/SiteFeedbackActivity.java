/*
 * Collects a written record and photos for one alarm and submits them as a manual review, site
 * feedback, enforcement or supervision entry, chosen by the FEEDBACK_DO_WHAT extra. onCreate asks
 * for storage and camera permissions, and only the granted path reaches doSome, which reads the
 * intent extras and builds the views. In MODIFY mode a worker thread also prunes stale media
 * entries and downloads the record's existing server images into localPath. On submit, photos are
 * first sent through FilePresenter (mPaths in UPLOAD mode, localPath in MODIFY mode), then
 * uploadSuccess joins the returned names with ";" and doSubmit hands a field map to
 * FeedbackPresenter. The success callbacks broadcast REFRESH_WARNING_LIST and finish, while the
 * inner ImageAdapter reads and edits the same three lists the activity uploads.
 */
package com.obveren.raisedust.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.alarm.AlarmEnforcement;
import com.obveren.raisedust.eneity.response.alarm.AlarmFeedback;
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;
import com.obveren.raisedust.eneity.response.common.CommonResponse;
import com.obveren.raisedust.eneity.response.file.FileUploadResponse;
import com.obveren.raisedust.presenter.FeedbackContract;
import com.obveren.raisedust.presenter.FeedbackPresenter;
import com.obveren.raisedust.presenter.file.FileContract;
import com.obveren.raisedust.presenter.file.FilePresenter;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.Constants;
import com.obveren.raisedust.utils.FileUtils;
import com.obveren.raisedust.utils.GifSizeFilter;
import com.obveren.raisedust.utils.Glide4Engine;
import com.obveren.raisedust.utils.ImageUtils;
import com.obveren.raisedust.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements both presenter view contracts, so FeedbackPresenter reports submit results and
 * FilePresenter reports photo upload results back to this activity.
 */
public class SiteFeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackContract.View,FileContract.View {
    public static final String TAG = "SiteFeedbackActivity";
    /**
     * Passed to Matisse.forResult; onActivityResult matches it to pick up the chosen images.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * In UPLOAD mode these are the picked images' content URIs that the grid shows. doSome fills
     * it with full server URLs from IMAGE_URI, which the MODIFY worker thread then downloads.
     */
    private List<String> mUris = new ArrayList<>();
    /**
     * MODIFY mode file paths: downloaded copies of the existing images followed by newly picked
     * ones. This list is both shown and uploaded in that mode.
     */
    private List<String> localPath = new ArrayList<>();
    /**
     * UPLOAD mode file paths, index-aligned with mUris; the delete button removes the same
     * position from both lists, and this list is what gets uploaded.
     */
    private List<String> mPaths = new ArrayList<>();
    /**
     * Request code for the app settings screen; its result makes onActivityResult ask for the
     * permissions again.
     */
    private static final int REQUEST_CODE_SETTING = 1;
    /**
     * Requested together; the screen's setup in doSome runs only from the granted callback, so
     * until then no views or adapter exist.
     */
    private static String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA

    };
    /**
     * Values of the FEEDBACK_DO_WHAT extra; they pick the labels in findViews and the presenter
     * call in doSubmit.
     */
    public  static  final  int  DO_WHAT_MANUAL_REVIEW = 2001;//人工复核
    public static final int DO_WHAT_MANUAL_FEEDBACK = 2002;//工地反馈
    public static final int DO_WHAT_ENFORCEMENT = 2003;//部门执法
    public static final int DO_WHAT_SUPERVISE = 2004;//部门监管

    /**
     * FEEDBACK_TYPE extra, UPLOAD or MODIFY, or -1 when absent; it picks which image list the
     * adapter shows and submit uploads. For any other value, onClick validates the input and then
     * sends nothing.
     */
    private int type;
    private int doWhat;
    /**
     * Sent unchanged as "alarmId"; -1 when the extra is missing.
     */
    private int alarmId;
    public  static  final  String CONTENT = "CONTENT";//修改需要的内容
    private   String content;//修改要需要的内容
    public static final  String FEEDBACK_TYPE  = "type";
    public static final  String FEEDBACK_DO_WHAT  = "doWhat";
    public static final  String ALARM_ID  = "alarmId";
    /**
     * Extra holding image file names separated by ";", each relative to Constants.BASE_FILE_URL.
     */
    public static final  String IMAGE_URI  = "image_uri";
    /**
     * Keys of the parcelable records passed in when editing; when present, a record's id is sent
     * as "id".
     */
    public static final  String ITEM_REVIEW  = "review";
    public static final  String ITEM_FEEDBACK  = "feedback";
    public static final  String ITEM_ENFORCEMENT  = "enforcement";
    public static final  String ITEM_SUPERVISE  = "supervise";
    /**
     * Values of FEEDBACK_TYPE: UPLOAD starts with no photos, MODIFY starts from the record's
     * existing photos.
     */
    public static final int UPLOAD = 1001;
    public static final int MODIFY = 1002;
    private FeedbackPresenter presenter;
    private FilePresenter filePresenter;
    /**
     * Reason code sent as "reason" for a review; set from an existing review or from chooseReason.
     * A review cannot be submitted while it is empty.
     */
    private String reason;
    public  static final  int MANUAL_REVIEW = 1003; //人工复核
    private  AlarmReview  review;
    private AlarmEnforcement  supervise;
    private  AlarmFeedback  feedback;
    private  AlarmEnforcement  enforcement;
    private  int  superviseOrFeedBack;

    /**
     * Action of the local broadcast sent after each successful submit.
     */
    public static  final  String  REFRESH_WARNING_LIST = "refresh_warning_list";
    public static final String REASON = "reason";
    private TextView action_bar_title;
    private EditText dealEditText;
    private LinearLayout ll_reason;
    private TextView tv_reason;
    private TextView tv_choose_reason;
    private TextView tv_deal_text;
    private TextView tv_img_title;
    private ImageAdapter adapter;


    /**
     * Presenters are created before the permission request, so onDestroy can unsubscribe them even
     * if permission is refused and doSome never runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_feedback);
        initCustomActionBar();
        presenter = new FeedbackPresenter(this);
        filePresenter = new FilePresenter(this);
        requestPermission();
    }


    /**
     * The rationale step continues straight away. On denial, permissions marked as always denied
     * lead to the settings dialog; any other denial closes the screen.
     */
    private void requestPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(PERMISSION_STORAGE)
                .rationale((context, data, executor) -> {
                    // Continues the request without showing any explanation to the user.
                    executor.execute();
                })
                .onGranted(permissions -> {
                    doSome();
                })
                .onDenied(permissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        showSettingDialog(this, permissions);
                    } else {
                        finish();
                    }
                })
                .start();
    }

    /**
     * Non-cancelable, so the user must either open settings or leave the screen.
     */
    public    void  showSettingDialog(Context context, final List<String> permissions){
        // Lists the readable name of each denied permission, one per line.
        final  String  message = "请在设置中开启权限:" + TextUtils.join("\n", Permission.transformText(context, permissions));
        final  AlertDialog dialog = new  AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("请设置权限")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
        // getButton needs the dialog to be shown first, so the colours are applied after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

    }


    /**
     * Opens the app's permission settings; returning from it arrives in onActivityResult as
     * REQUEST_CODE_SETTING.
     */
    private  void  setPermission(){
        AndPermission.with(this).runtime().setting().start(REQUEST_CODE_SETTING);
    }

    /**
     * Reads the intent extras, then builds the views, which depend on content, doWhat and review.
     * In MODIFY mode it then starts a worker thread that loads the existing photos.
     */
    private  void  doSome(){
        if (getIntent() != null){
            type = getIntent().getIntExtra(FEEDBACK_TYPE, -1);
            doWhat = getIntent().getIntExtra(FEEDBACK_DO_WHAT, -1);
            alarmId = getIntent().getIntExtra(ALARM_ID, -1);
            content = getIntent().getStringExtra(CONTENT);
            review = getIntent().getParcelableExtra(ITEM_REVIEW);
            if (review != null){
                // Converts the review's stored reason into its code, so an edited review can be
                // resubmitted without choosing the reason again.
                reason = AppTools.getAlarmReasonCode(review.getReason());
            }
            feedback = getIntent().getParcelableExtra(ITEM_FEEDBACK);
            enforcement = getIntent().getParcelableExtra(ITEM_ENFORCEMENT);
            supervise = getIntent().getParcelableExtra(ITEM_SUPERVISE);
            try {

                String  imageUri = getIntent().getStringExtra(IMAGE_URI);
                // Example: "a.jpg;b.jpg" becomes [BASE_FILE_URL + "a.jpg", BASE_FILE_URL +
                // "b.jpg"], which replaces mUris; an empty or missing extra leaves mUris empty.
                if (!TextUtils.isEmpty(imageUri)) {
                    String[] strings = imageUri.split(";");
                    List<String> urlList = new ArrayList<>();
                    for (String string : strings) {
                        urlList.add(Constants.BASE_FILE_URL + string);
                    }
                    mUris = urlList;
                }

            } catch (Exception e) {
                Log.d(TAG,"JsonSyntaxException"+e.getMessage());
            }

            Log.d(TAG, "onCreate: type =" + type +" alarmId = "+  alarmId + " mUris = " + mUris);
        }
        // Must follow the extras, because findViews pre-fills the text and sets the labels from
        // them.
        findViews();
        if (type == MODIFY){
            // Disk, media store and network work stays off the UI thread; results are passed back
            // through runOnUiThread.
            new Thread(()->{
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+
                        File.separator+ "dust";
                // Clears the same folder that onDestroy deletes before any new copies are fetched.
                FileUtils.deleteDir(path);
                ContentResolver  contentResolver    =   App.getContext().getContentResolver();
                //获得从系统查询得到的所有的图片的url
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                MediaStore.Files.getContentUri(path);
                // Walks every external image row. A row whose DATA file no longer exists on disk
                // is removed through ImageUtils.deletePicture, and the return values are added up.
                Cursor cursor = contentResolver.query(uri,null,null,null,null);
                int  sum = 0;
                while (cursor != null && cursor.moveToNext()){
                    String  imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    //判断文件是否存在，不存在则在数据库中删除
                    File file  =  new File(imagePath);

                    if (!file.exists()){
                        sum += ImageUtils.deletePicture(imagePath);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Debug builds report the count; final_sum is a final copy because the lambda
                // cannot capture the changing sum.
                if (Constants.isDebug) {
                    int  final_sum = sum;
                    runOnUiThread(()->
                            ToastUtils.showToast(App.getContext(), "共删除了"+final_sum+"个不存在的图片"));
                }

                if (mUris != null && mUris.size() > 0) {
                    List<String> saved = new ArrayList<>();
                    for (int i = 0; i < mUris.size(); i++) {
                        // Each server image is fetched and saved under a random UUID name so
                        // repeated downloads never collide. The saved path is added in the same
                        // order as mUris; an image that could not be fetched or saved is skipped.
                        Bitmap   bitmap = ImageUtils.GetLocalOrNetBitmap(mUris.get(i));
                        String  savedPath  =   ImageUtils.saveImageToGallery(App.getContext(), bitmap, UUID.randomUUID().toString());
                        if (savedPath != null) {
                            saved.add(savedPath);
                        }
                    }
                    // localPath is only changed on the UI thread, where the adapter reads it: the
                    // downloaded copies go before any photos picked meanwhile.
                    runOnUiThread(()->{
                        localPath.addAll(0, saved);
                        adapter.notifyDataSetChanged();
                    });
                }
            }).start();
        }
    }

    /**
     * The back area finishes the screen without asking for confirmation.
     */
    private void initCustomActionBar() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener((v)->finish());
    }

    @Override
    public void findViews(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        dealEditText    =   (EditText)findViewById(R.id.deal_edit_text);
        ll_reason    =   (LinearLayout)findViewById(R.id.ll_reason);
        tv_reason    =   (TextView) findViewById(R.id.tv_reason);
        tv_choose_reason    =   (TextView) findViewById(R.id.tv_choose_reason);
        tv_deal_text =  (TextView)findViewById(R.id.tv_deal_text);
        tv_img_title =  (TextView)findViewById(R.id.tv_img_title);
        if (!TextUtils.isEmpty(content)) {
            dealEditText.setText(content);
            // Puts the cursor after the pre-filled text, so typing continues at the end.
            dealEditText.setSelection(content.length());
        }

        Button submitBtn = (Button) findViewById(R.id.submit);

        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter= new ImageAdapter();
        recyclerView.setAdapter(adapter);

        submitBtn.setOnClickListener(this);
        switch (doWhat) {
            case  DO_WHAT_MANUAL_REVIEW://人工复核
                action_bar_title.setText("人工复核");
                tv_reason.setText("超标原因");
                tv_deal_text.setText("复核记录");
                tv_img_title.setText("复核照片");
                // When editing a review, its current reason is shown as the chosen one.
                if (review != null){
                    tv_choose_reason.setText(review.getReason());
                }
                break;
            case  DO_WHAT_MANUAL_FEEDBACK://工地反馈
                action_bar_title.setText("工地反馈");
                // The reason row is hidden outside review mode, so reason is never chosen and
                // never sent there.
                ll_reason.setVisibility(View.GONE);
                tv_deal_text.setText("反馈记录");
                tv_img_title.setText("反馈照片");
                break;
            case  DO_WHAT_ENFORCEMENT://部门执法
                action_bar_title.setText("部门执法");
                ll_reason.setVisibility(View.GONE);
                tv_deal_text.setText("执法记录");
                tv_img_title.setText("执法照片");

                break;
            case  DO_WHAT_SUPERVISE://部门监管
                action_bar_title.setText("部门监管");
                ll_reason.setVisibility(View.GONE);
                tv_deal_text.setText("监管记录");
                tv_img_title.setText("监管照片");
                break;
        }

        tv_choose_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseReason();
            }
        });
    }

    /**
     * Maps the tapped option to its code; for example, tapping index 1 sets reason to
     * "DEVICE_MALFUNCTION". Index 0 is only highlighted at first, so reason stays unchanged until
     * an option is tapped.
     */
    private void  chooseReason(){
        final  String[]  reasons  = new String[3];
        reasons[0] = "工地原因";
        reasons[1] = "设备原因";
        reasons[2] = "环境原因";
        AlertDialog.Builder builder=new AlertDialog.Builder(this,0);
        builder.setTitle("超标原因");
        builder.setSingleChoiceItems(reasons, 0,  (dialog, which) -> {
            tv_choose_reason.setText(reasons[which]);
            switch (which){
                case  0:
                    reason =    "ILLEGAL_OPERATION";
                    break;
                case  1:
                    reason =    "DEVICE_MALFUNCTION";
                    break;
                case  2:
                    reason =    "WEATHER";
                    break;
            }
            // One tap both sets the reason and closes the list.
            dialog.dismiss();
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit){
            // Review mode asks for a review record; the other modes ask for feedback content.
            String  hint = doWhat == DO_WHAT_MANUAL_REVIEW  ? "请输入复核记录" :  "请输入反馈内容";
            if (doWhat == DO_WHAT_MANUAL_REVIEW){
                if (TextUtils.isEmpty(reason)){
                    ToastUtils.showToast(App.getContext(),"请选择超标原因");
                    return ;
                }
            }
            // Trimmed, so text made only of spaces counts as empty.
            if (TextUtils.isEmpty(dealEditText.getText().toString().trim())){
                ToastUtils.showToast(App.getContext(), hint);
                return;
            }

            // UPLOAD sends mPaths and MODIFY sends localPath; without photos, doSubmit gets "" and
            // imgUrls is sent empty.
            switch (type) {
                case UPLOAD:
                    if (mPaths.size() > 0) {
                        filePresenter.upload(mPaths);
                    } else {
                        doSubmit("");
                    }
                    break;
                case MODIFY:
                    if (localPath.size() > 0) {
                        filePresenter.upload(localPath);
                    }else{
                        doSubmit("");
                    }
                    break;
            }
        }
    }

    @Override
    public void feedbackSuccess() {
        ToastUtils.showToast(this, "上传成功");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REFRESH_WARNING_LIST ));
        finish();
    }

    @Override
    public void feedbackFailure() {
        ToastUtils.showToast(this, "上传失败");
    }

    @Override
    public void alarmReviewSuccess(CommonResponse<String> response) {
        ToastUtils.showToast(this,"提交成功");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REFRESH_WARNING_LIST));
        finish();
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmReviewFailure() {
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmFeedbackSuccess(CommonResponse<String> response) {
        ToastUtils.showToast(this,"提交成功");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REFRESH_WARNING_LIST));
        finish();
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmFeedbackFailure() {
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmEnforcementSuccess(CommonResponse<String> response) {
        ToastUtils.showToast(this,"提交成功");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REFRESH_WARNING_LIST));
        finish();
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmEnforcementFailure() {
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmSuperviseSuccess(CommonResponse<String> response) {
        ToastUtils.showToast(this,"提交成功");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REFRESH_WARNING_LIST));
        finish();
        dismissNormalProgressDialog();
    }

    @Override
    public void alarmSuperviseFailure() {
        dismissNormalProgressDialog();
    }

    @Override
    protected void onDestroy() {
        presenter.unSubscribe();
        filePresenter.unSubscribe();
        super.onDestroy();
        String  path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+ "dust";
        FileUtils.deleteDir(path);
    }

    @Override
    public void uploadSuccess(FileUploadResponse response) {
        System.out.println("================");
        ToastUtils.showToast(App.getContext(), "上传成功");
        List<?> dataList = response.getData();
        String  imgs  = "";
        for (int i = 0; i < dataList.size(); i++) {
            imgs+=dataList.get(i);
            if (i != dataList.size() - 1){
                imgs+=";";
            }
        }
        doSubmit(imgs);

    }

    /**
     * Every mode sends content, imgUrls, alarmId, userNo and userName, and review mode adds
     * reason. "id" is added only when a matching record was passed in, and a doWhat outside the
     * four constants sends nothing.
     */
    private  void  doSubmit(String imgs){
        // Sender identity comes from the stored user preferences, not from the intent.
        UserInfo.UserData userData = AppTools.getUserPreferences(App.getContext());

        switch (doWhat) {
            case  DO_WHAT_MANUAL_REVIEW://人工复核:
                Map<String, Object>  options  =  new HashMap<>();
                options.put("content", dealEditText.getText().toString().trim());
                options.put("reason", reason);
                options.put("imgUrls", imgs);
                options.put("alarmId", alarmId);
                options.put("userNo", userData.getSerialNo());
                options.put("userName", userData.getName());
                // Without an existing review no "id" key is sent, only the alarm and content
                // fields.
                if (review != null){
                    options.put("id", review.getId());
                }
                presenter.alarmReview(options);
                break;
            case  DO_WHAT_MANUAL_FEEDBACK://工地反馈
                Map<String, Object>  options2  =  new HashMap<>();
                options2.put("content", dealEditText.getText().toString().trim());
                options2.put("imgUrls", imgs);
                options2.put("alarmId", alarmId);
                options2.put("userNo", userData.getSerialNo());
                options2.put("userName", userData.getName());
                if (feedback != null){
                    options2.put("id", feedback.getId());
                }
                presenter.alarmFeedback(options2);
                break;
            case  DO_WHAT_ENFORCEMENT://部门执法
                Map<String, Object>  options3  =  new HashMap<>();
                options3.put("content", dealEditText.getText().toString().trim());
                options3.put("imgUrls", imgs);
                options3.put("alarmId", alarmId);
                options3.put("userNo", userData.getSerialNo());
                options3.put("userName", userData.getName());
                if (enforcement != null){
                    options3.put("id", enforcement.getId());
                }
                presenter.alarmEnforcement(options3);
                break;
            case  DO_WHAT_SUPERVISE://部门监管
                Map<String, Object>  options4  =  new HashMap<>();
                options4.put("content", dealEditText.getText().toString().trim());
                options4.put("imgUrls", imgs);
                options4.put("alarmId", alarmId);
                options4.put("userNo", userData.getSerialNo());
                options4.put("userName", userData.getName());
                if (supervise != null){
                    options4.put("id", supervise.getId());
                }
                presenter.alarmSupervise(options4);
                break;
        }
    }

    @Override
    public void uploadFailure() {
        dismissNormalProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            // Back from the settings screen: the permissions are checked again, and setup runs
            // once they are granted.
            requestPermission();
            return;
        }
        // A cancelled pick returns without RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            List<Uri> obtainResult = Matisse.obtainResult(data);
            List<String> mResults = new ArrayList<>();
            if (obtainResult != null && obtainResult.size() > 0) {
                // MODIFY mode appends the picked file paths to localPath, after the downloaded
                // copies, and rebinds with that same list.
                if (type == MODIFY) {
                    List<String> pathList = Matisse.obtainPathResult(data);
                    if (pathList.size() > 0) {
                        for (int i = 0; i < pathList.size(); i++) {
                            localPath.add(String.valueOf(pathList.get(i)));
                        }
                    }
                    adapter.setModifyData(localPath);
                } else {
                    for (int i = 0; i < obtainResult.size(); i++) {
                        mResults.add(String.valueOf(obtainResult.get(i)));
                    }

                    // UPLOAD mode replaces mUris and mPaths with this selection, so earlier picks
                    // are no longer shown or uploaded.
                    adapter.setData(mResults, Matisse.obtainPathResult(data));
                }
            }
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
    }

    /**
     * Inner adapter that works directly on the activity's lists: type picks localPath or the
     * mUris/mPaths pair, and a trailing add tile opens the picker.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        /**
         * Replaces both UPLOAD lists with same-length, index-aligned lists and redraws the grid.
         */
        void  setData(List<String> uris,List<String>  paths){
            mUris = uris;
            mPaths  = paths;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_view_item,viewGroup,false);
            return  new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The position is captured at bind time; notifyDataSetChanged after each delete
            // rebinds every tile, so the captured indexes stay current.
            final int position = i;
            if (type == MODIFY) {
                if (localPath != null && position < localPath.size()) {
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    // Clears a click handler left behind if this recycled holder last showed the
                    // add tile.
                    viewHolder.image.setOnClickListener(null);
                    Glide.with(SiteFeedbackActivity.this).load(localPath.get(position)).into(viewHolder.image);
                    viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            localPath.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Positions past the list show the add tile, which has no delete button and
                    // opens the picker.
                    viewHolder.image.setImageResource(R.drawable.icon_addpic_focused);
                    viewHolder.delete.setVisibility(View.GONE);
                    viewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choosePic();
                        }
                    });
                }
            } else {
                if (mUris != null && position < mUris.size()) {
                    //已经添加了图片了
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    viewHolder.image.setOnClickListener(null);
                    Glide.with(SiteFeedbackActivity.this).load(mUris.get(position)).into(viewHolder.image);
                    viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both lists lose the same index, so each URI stays paired with its
                            // file path.
                            mUris.remove(position);
                            mPaths.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    viewHolder.image.setImageResource(R.drawable.icon_addpic_focused);
                    viewHolder.delete.setVisibility(View.GONE);
                    viewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choosePic();
                        }
                    });
                }
            }

        }

        private void choosePic() {
            // Remaining slots are the limit minus the images already in localPath, which also caps
            // how many the picker allows; at zero or below the picker does not open.
            int i = Constants.MAX_SELECTABLE_IMAGE_COUNT - localPath.size();
            if (i < 1) {
                ToastUtils.showToast(App.getContext(), "温馨提示：请先删除图片，最多可上传5张照片");
                return;
            }
            // Images only, with camera capture saved through the app's FileProvider authority and
            // a portrait-only picker. The selection comes back to onActivityResult under
            // REQUEST_CODE_CHOOSE.
            Matisse.from(SiteFeedbackActivity.this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(
                            new CaptureStrategy(true, App.getContext().getPackageName() + ".fileprovider"))
                    .maxSelectable(i)
                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(
                            getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .setOnSelectedListener(new OnSelectedListener() {
                        @Override
                        public void onSelected(
                                @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                        }
                    })
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .setOnCheckedListener(new OnCheckedListener() {
                        @Override
                        public void onCheck(boolean isChecked) {
                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                        }
                    })
                    .forResult(REQUEST_CODE_CHOOSE);
        }
        @Override
        public int getItemCount() {
            if (type == MODIFY) {
                int size;
                if (localPath == null) {
                    size = 1;
                } else {
                    size = 1 + localPath.size();
                }
                if (size > Constants.MAX_SELECTABLE_IMAGE_COUNT) {
                    return localPath.size();
                } else {
                    return size;
                }
            } else {
                int size;
                if (mUris == null) {
                    size = 1;
                } else {
                    size = 1 + mUris.size();
                }
                if (size >= 9) {
                    return mUris.size();
                } else {
                    return size;
                }
            }
        }
        /**
         * Points localPath at the given list and redraws; onActivityResult passes localPath
         * itself.
         */
        public void setModifyData(List<String> list) {
            localPath = list;
            notifyDataSetChanged();
        }

        /**
         * Holds the photo view and its delete button from image_view_item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView image;
            ImageView delete;
            public ViewHolder(View view){
                super(view);
                image = (ImageView) view.findViewById(R.id.image);
                delete = (ImageView) view.findViewById(R.id.delete);
            }
        }
    }
}

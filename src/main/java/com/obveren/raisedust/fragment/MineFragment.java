/*
 * Shows the signed-in user's profile page: name, company and a role-based avatar read from stored
 * user preferences, plus entries for feedback, about, password change, update check and logout.
 * Update checks go through an AppPresenter, whose callback getAPPVersionSuccess stores the reply
 * in appVersionInfo and marks the update row when the server's version code is higher than the
 * installed one. The firstReq flag links the two paths. A check made from onResume before any
 * successful reply only marks the row. A later check, started by tapping the row, goes straight
 * into startUpdate, which sets up the download manager and starts downloading.
 */
package com.obveren.raisedust.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.activity.AboutUsActivity;
import com.obveren.raisedust.activity.LoginActivity;
import com.obveren.raisedust.activity.UpdatePasswordActivity;
import com.obveren.raisedust.activity.UserFeedbackActivity;
import com.obveren.raisedust.base.BaseFragment;
import com.obveren.raisedust.eneity.AppVersionInfo;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.presenter.AppContract;
import com.obveren.raisedust.presenter.AppPresenter;
import com.obveren.raisedust.utils.AppTools;

import java.io.File;

/**
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 个人中心
 */
public class MineFragment extends BaseFragment  implements View.OnClickListener, AppContract.View, OnButtonClickListener, OnDownloadListener{

    /**
     * Argument keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private SimpleDraweeView img_user_icon;
    private TextView tv_app_update;
    private View view_point;

    private AppPresenter appPresenter;
    private DownloadManager manager;
    /**
     * True until the first successful version reply. While it stays true, each onResume asks
     * again, so a failed first check is retried. Once it is false, a reply with a newer version
     * starts the download at once.
     */
    private boolean firstReq = true;
    /**
     * Last successful version reply, or null before any has arrived. onClick reads it to decide
     * between updating, a toast and a new request.
     */
    private AppVersionInfo  appVersionInfo;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here come back in onCreate, including when the system recreates the
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created in onCreate, so the presenter exists before onResume first asks for the version.
        appPresenter = new AppPresenter(this);
        mPresenter = appPresenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // getAPPVersionFail leaves firstReq true, so every resume repeats the check until one
        // succeeds.
        if (firstReq){
            appPresenter.getAPPVersion();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void findViews(View view) {

        UserInfo.UserData  userInfo;
        // With no stored user, an empty UserData stands in, so the name and company lines still
        // get filled.
        if(AppTools.getUserPreferences(getActivity()) == null){
            userInfo = new UserInfo.UserData();
        }
        else{
            userInfo = AppTools.getUserPreferences(getActivity());
        }

        TextView title_bar_tv = view.findViewById(R.id.title_bar_tv);
        img_user_icon = view.findViewById(R.id.img_user_icon);
        title_bar_tv.setText("我的");
        TextView tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(TextUtils.isEmpty(userInfo.getName())?"":userInfo.getName());
        TextView tv_company = view.findViewById(R.id.tv_company);
        tv_company.setText(String.format("单位：%s",userInfo.getCompanyName()));
        LinearLayout ll_about = view.findViewById(R.id.ll_about);
        LinearLayout ll_change_pwd = view.findViewById(R.id.ll_change_pwd);
        Button btn_logout = view.findViewById(R.id.btn_logout);

        LinearLayout ll_app_update = view.findViewById(R.id.ll_app_update);
        LinearLayout ll_feedback = view.findViewById(R.id.ll_feedback);
        tv_app_update = view.findViewById(R.id.tv_app_update);

        view_point = view.findViewById(R.id.view_point);

        ll_about.setOnClickListener(this);
        ll_change_pwd.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        ll_app_update.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);

        // Unlike the fallback above, this reads the stored user directly, so it expects a stored
        // user with a roles value. The three supervisory roles and any unmatched role get the
        // supervisor avatar; the site-charger and customer-service roles get their own pictures.
        if(AppTools.getUserPreferences(App.getContext()).getRoles().equals("SuperAdministrator") ||
                AppTools.getUserPreferences(App.getContext()).getRoles().equals("CitySupervisor") ||
                AppTools.getUserPreferences(App.getContext()).getRoles().equals("AreaSupervisor")){
            img_user_icon.setBackgroundResource(R.drawable.supervisor);
        }else if(AppTools.getUserPreferences(App.getContext()).getRoles().equals("CONSTRUCTION_SITE_CHARGER")){
            img_user_icon.setBackgroundResource(R.drawable.construction_workers);
        } else if (AppTools.getUserPreferences(App.getContext()).getRoles().equals("CustomerService")){
            img_user_icon.setBackgroundResource(R.drawable.maintenance_personnel);
        }else {
            img_user_icon.setBackgroundResource(R.drawable.supervisor);
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.ll_feedback:
               startActivity(new Intent(getActivity(),UserFeedbackActivity.class));
               break;
           case R.id.btn_logout:
               // Stored login info is cleared and push is stopped before the login screen opens.
               // NEW_TASK with CLEAR_TASK removes the current task's activities, so Back cannot
               // return to this page.
               AppTools.clearLoginInfo();
               JPushInterface.stopPush(App.getContext());
               Intent intent = new Intent(getActivity(),LoginActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
               startActivity(intent);
               MobclickAgent.onProfileSignOff();
               break;
           case R.id.ll_about:
               startActivity(new Intent(getActivity(), AboutUsActivity.class));
               break;
           case R.id.ll_app_update:
               // With a cached flag-1 reply, versions are compared here: for example, server code
               // 12 against installed 11 starts the update, while 11 against 11 shows the
               // up-to-date toast. Without such a reply, the version is requested again; if
               // firstReq is already false, a newer reply then starts the update itself.
               if(appVersionInfo != null && appVersionInfo.getFlag() == 1){
                   int versionCode = AppTools.getVersionCode(getActivity());
                   if(appVersionInfo.getData().getVersionCode() > versionCode){
                       startUpdate();
                   }
                   else{
                       Toast.makeText(getActivity(),"您已是最新版",Toast.LENGTH_SHORT).show();
                   }
               }
               else{
                   appPresenter.getAPPVersion();
               }
               break;
           case R.id.ll_change_pwd:
               startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
               break;
       }
    }

    private void startUpdate() {
        // 判断通知权限是否打开
        boolean isOpened = NotificationManagerCompat.from(App.getContext()).areNotificationsEnabled();
        // Without notification permission, only the permission dialog is shown and nothing
        // downloads; the user has to tap the update row again.
        if (!isOpened) {
            AppTools.ShowNotificationAllowDialog(getActivity());
            return;
        }


        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                .setDialogButtonTextColor(Color.WHITE)
                .setBreakpointDownload(true)
                //显示通知栏
                .setShowNotification(true)
                .setShowBgdToast(false)
                .setForcedUpgrade(false)
                //设置对话框按钮的点击监听
                .setButtonClickListener(this)
                //下载监听
                .setOnDownloadListener(this);

        manager = DownloadManager.getInstance(getActivity());
        // formatFileSize returns a size with its unit. Cutting the last two characters keeps only
        // the number part: for example "5.20 MB" becomes "5.20 ", with the trailing space. The
        // size string must be at least two characters long.
        String size = Formatter.formatFileSize(getActivity(), appVersionInfo.getData().getSize());
        // The authorities string, package name plus ".fileprovider", must match a FileProvider
        // declared for the app, so the downloaded APK can be handed to the install page.
        manager.setApkName("appupdate.apk")
                .setApkUrl(appVersionInfo.getData().getUrl())
                .setSmallIcon(R.mipmap.icon_round)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(appVersionInfo.getData().getVersionCode())
                .setApkVersionName(appVersionInfo.getData().getVersionName())
                .setApkSize(size.substring(0,size.length()-2))
                .setAuthorities(App.getContext().getPackageName()+".fileprovider")
                .setApkDescription(appVersionInfo.getData().getDesc())
                .download();
    }


    @Override
    public void getAPPVersionSuccess(AppVersionInfo versionInfo) {
        // The reply is stored whatever its flag, so the next tap on the update row can check it
        // without a new request.
        this.appVersionInfo = versionInfo;
        int versionCode = AppTools.getVersionCode(getActivity());
        // Only flag-1 replies are compared; other flags leave the row unmarked.
        if(versionInfo.getFlag() == 1){
            if(versionInfo.getData().getVersionCode() > versionCode){
                tv_app_update.setText("有新版本");
                view_point.setVisibility(View.VISIBLE);
                // On the first reply, which comes from onResume, the row is only marked. Later
                // replies come from taps on the row and begin the download directly.
                if(!firstReq){
                    startUpdate();
                }
            }
        }
        // Cleared after any successful reply, even one with no newer version, so onResume stops
        // asking.
        firstReq = false;
    }

    @Override
    public void getAPPVersionFail() {

    }

    /**
     * The download callbacks do nothing here; the progress the user sees comes from the
     * notification that the configuration turns on.
     */
    @Override
    public void start() {
    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onButtonClick(int id) {

    }

    @Override
    public void error(Exception e) {

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

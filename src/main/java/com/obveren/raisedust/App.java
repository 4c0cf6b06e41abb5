/*
 * Sets up process-wide state when the application starts. It keeps the application context in a
 * static field, records whether the installed version code changed, and uses reflection to set a
 * flag on the current ActivityThread. Push, map, Fresco and token setup run only in the process
 * whose name equals the package name. The analytics configuration runs in every process. Other
 * classes read the static context, TOKEN and permissionResponse fields, so those values are valid
 * only after onCreate has run in the reading process.
 */
package com.obveren.raisedust;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.obveren.raisedust.eneity.response.permission.PermissionResponse;
import com.obveren.raisedust.utils.AppTools;
import com.obveren.raisedust.utils.Initialize;
import com.obveren.raisedust.utils.SystemUtil;
import com.obveren.raisedust.utils.UMengTool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class App extends Application {
    /**
     * Assigned in onCreate and null until then, so getContext and isDebug must not be called
     * before the application object is created.
     */
    private static Context context;
    /**
     * Stays empty in any process other than the main one, because only the main-process branch of
     * onCreate loads it from preferences.
     */
    public static String TOKEN = "";
    public static PermissionResponse permissionResponse;

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        // The flag comes from the R.bool.isDebug resource rather than BuildConfig.DEBUG, so it
        // follows whichever resource set supplies that value.
        return context.getResources().getBoolean(R.bool.isDebug);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so the static accessors already work for the setup calls that follow.
        context = this;
        updateVersionCode(this);
        closeAndroidPDialog();

        if (inMainProcess()) {
            //JPush初始化
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            //百度地图初始化
            SDKInitializer.initialize(this);
            //设置使用的坐标类型为BD09LL
            SDKInitializer.setCoordType(CoordType.BD09LL);
            //Fresco初始化
            Initialize.initializeFresco(this);
            //初始化TOKEN
            TOKEN = AppTools.getTokenFromDoctorPreferences(this);

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        }

        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(false);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        Log.e("App", "testDeviceInfo = " + Arrays.toString(UMengTool.getTestDeviceInfo(context)));
    }

    /**
     * 判断是否是主进程
     */
    public boolean inMainProcess() {
        // String.equals returns false for a null argument, so a process whose name cannot be read
        // is treated as a secondary process.
        return getPackageName().equals(SystemUtil.getProcessName(this));
    }

    /**
     * When the installed version code differs from the stored one, stores the new code and raises
     * the first-open flag. A failed package lookup gives 0, which also counts as a change unless 0
     * was stored.
     */
    public void updateVersionCode(Context context) {
        int storedVersionCode = AppTools.getVersionCodeFromAppPreferences(context);
        PackageInfo packageInfo = getPackageInfo(context);
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        if (versionCode != storedVersionCode) {
            AppTools.setVersionCodeToAppPreferences(context, versionCode);
            AppTools.setFirstOpenToAppPreferences(context, true);
        }
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception, including NameNotFoundException, is swallowed and leaves pi null;
            // updateVersionCode then treats the version code as 0.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void closeAndroidPDialog() {
        try {
            // Each reflective step has its own try block, so a missing PackageParser$Package class
            // does not stop the ActivityThread step below.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver. The returned
            // instance is the object whose mHiddenApiWarningShown field is then set to true.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Collects static helpers used across the app: external-storage paths and copying assets there,
 * date formatting, reading files and Base64-encoding them, package metadata, dp conversion, and
 * SharedPreferences readers and writers. The preference helpers share private files named by
 * Constants (USER_INFO, USERDATA, TOKEN, PERMISSIONS). The token and permission setters also keep
 * an in-memory copy in App.TOKEN and App.permissionResponse, so writes should go through them to
 * keep memory and disk in step. Login state is written by setLoginInfo and wiped by
 * clearLoginInfo, and permission checks read through getPermissions, which fills the in-memory
 * cache from disk on first use. Many helpers call App.getContext(), so the application context
 * must be set first.
 */
package com.obveren.raisedust.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.UserInfo;
import com.obveren.raisedust.eneity.response.permission.Permission;
import com.obveren.raisedust.eneity.response.permission.PermissionResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工具类
 */
public class AppTools {
    /**
     * Log tag, the fully qualified class name.
     */
    private static final String TAG = AppTools.class.getName();

    /**
     * 获取存储卡的路径
     *
     * @return path
     */
    public static String getSDPath() {
        // Stays empty when no card is mounted, so callers must check the result before building
        // paths on it.
        String sdDir = "";
        if (Environment.getExternalStorageState().equals(  // 判断是是否存在sd卡
                Environment.MEDIA_MOUNTED)) {
            sdDir = Environment.getExternalStorageDirectory().toString();
        }
        return sdDir;
    }

    /**
     * 获取状态栏高度
     *
     * @return int
     */
    public static int getStateBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name; an id of 0 means it was
        // not found, and the method then returns 0.
        int resourceId = App.getContext().getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = App.getContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 转换像素
     *
     * @param dipValue
     * @return int
     */
    public static int dip2px(float dipValue) {
        final float scale = App.getContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取SD path
     *
     * @return
     */
    public static String getSDPATH() {
        // Unlike getSDPath this does not check the mount state, and it ends with a separator so a
        // name can be appended directly.
        return Environment.getExternalStorageDirectory() + File.separator;
    }

    /**
     * 获取录音文件保存的SD卡目录
     *
     * @return
     */
    public static File getRecAudioPath(Context context) {
        // 生成存放录音文件的SD卡目录
        File file = new File(getSDPATH() + context.getPackageName().replace(".", File.separator));
        // Dots in the package name become directory levels, e.g. com.obveren.raisedust becomes
        // com/obveren/raisedust under the storage root; mkdirs also creates any missing parent
        // directories.
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * 获取录音文件保存的SD卡目录
     *
     * @return
     */
    public static File getCachePath(Context context) {
        // Cache files go in the same directory as recordings.
        return getRecAudioPath(context);
    }

    /**
     * 将assets文件转存到缓存目录,如果已经存在,则直接返回缓存目录的绝对路径
     * 否则从assets拷贝文件
     *
     * @param context   上下文
     * @param assetName assets目录的文件名称
     * @return 缓存目录的绝对路径, 拷贝失败时返回null
     */
    public static String copyFileToCachePath(Context context, String assetName) {
        // The target keeps the asset's name, so an asset inside a subfolder needs that subfolder
        // under the cache path, or opening the output fails and null is returned.
        String path = AppTools.getCachePath(context).getAbsolutePath();
        File newFile = new File(path + File.separator + assetName);
        // Any existing file is reused as is; a failed copy is deleted below, so it is redone next
        // time.
        if (newFile.exists()) {
            //已经存在
            return newFile.getAbsolutePath();
        }
        // Declared outside the try so the finally block can close whichever streams were opened.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The asset is opened before the output file, so a missing asset fails before anything
            // is created on disk and the delete below finds nothing.
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(newFile);
            int length;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read reports no more data.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            newFile.delete();
            return null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newFile.getAbsolutePath();
    }

    /**
     * 取当前时间
     *
     * @param sdf
     * @return String
     */
    public static String getDate(String sdf) {
        // The pattern uses SimpleDateFormat syntax in the default locale, e.g. "yyyy-MM-dd" gives
        // the current day; an empty pattern gives "" and an invalid one throws
        // IllegalArgumentException from the constructor.
        if (StringUtils.isEmpty(sdf)) {
            return "";
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(sdf);
        return (dateformat.format(new java.util.Date()));
    }

    /**
     * 格式化时间
     * @param sdf
     * @param date
     * @return
     */
    public static String getDate(String sdf, Date date){
        // Same formatting for a given date; an empty pattern or a null date gives "" instead of
        // throwing.
        if (StringUtils.isEmpty(sdf) || date == null){
            return "";
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(sdf);
        return (dateformat.format(date));
    }

    /**
     * 删除文件
     *
     * @param filename
     */
    public static void delFile(String filename) {

        // Nothing is reported back: a missing file is a no-op and any exception is only logged.
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 将文件内容转为Base64字符串
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static String compressStreamToBase64(File file) throws Exception {
        // A missing file also gives "", so callers cannot tell it from an empty file.
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // readFully reads the whole file, however many read calls that takes; an empty file
            // gives "".
            byte[] buffer = new byte[(int) file.length()];
            new DataInputStream(fis).readFully(buffer);
            // Base64.DEFAULT wraps the output into lines ending in newlines; trim removes only the
            // outer whitespace, so line breaks inside long output remain.
            return Base64.encodeToString(buffer, Base64.DEFAULT).trim();
        } catch (FileNotFoundException e) {
            // Both catch blocks rethrow a new exception of the same type that carries only the
            // message.
            throw new FileNotFoundException(e.getMessage());
        } catch (IOException e) {
            throw new IOException(e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 创建文件
     *
     * @param file
     * @param name
     * @return
     */
    public static File createFile(File file, String name) {
        // Builds the path only; nothing is created on disk.
        return new File(file, name);
    }

    /**
     * 获取文件的byte[]数组
     *
     * @param file
     * @return
     */
    public static byte[] getBytes(File file) {
        // Returns null, not an empty array, when the file cannot be opened or read.
        byte[] buffer = null;
        // The file stream is closed on every path; bos holds no resource.
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return buffer;
    }

    /**
     * 获取当前应用版本号
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 requests no extra package details; only the version fields are read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Prefixes the manifest version name, e.g. versionName 1.2 gives "v1.2".
            return "v" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();

            // On any lookup failure the user sees a localized placeholder instead of a version.
            return context.getString(R.string.can_not_find_version_name);
        }
    }


    public static int getColor(@ColorRes int id){
        // Resolves against the application context, so it works without an Activity.
        return ContextCompat.getColor(App.getContext(), id);
    }


    /**
     * 获取当前应用版本号
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure reports version code 1.
            return 1;
        }
    }

    /**
     * 获取应用程序名称
     */
    public static synchronized String getAppName(Context context) {
        // This and getAppBitmap are static synchronized, so they share the AppTools.class lock and
        // never run at the same time.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string, not a resource; getString then
            // throws, and the catch turns that into null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    public static int getVersionCodeFromAppPreferences(Context context) {
        // Stored in the USER_INFO file; reads 0 until a code has been saved.
        SharedPreferences appPreferences = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        return  appPreferences.getInt(Constants.VERSION_CODE, 0);
    }

    public static void setVersionCodeToAppPreferences(Context context, int code) {

        SharedPreferences appPreferences = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();

        editor.putInt(Constants.VERSION_CODE, code);
        // apply writes to disk asynchronously, but later reads through SharedPreferences see the
        // new value at once.
        editor.apply();
    }


    public static boolean isFirstOpen(Context context) {
        SharedPreferences appPreferences = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        // Reads true until setFirstOpenToAppPreferences stores false.
        return  appPreferences.getBoolean(Constants.FIRST_OPEN, true);
    }


    public static void setFirstOpenToAppPreferences(Context context, boolean isFirstopen) {

        SharedPreferences appPreferences = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putBoolean(Constants.FIRST_OPEN, isFirstopen);
        editor.apply();
    }

    /**
     * 获取应用程序图标
     *
     * @return
     */
    public static synchronized Bitmap getAppBitmap(Context context) {

        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Fetches the launcher icon through the application context's package manager, then casts
        // it to BitmapDrawable to take its Bitmap.
        Drawable d = pm.getApplicationIcon(applicationInfo);
        BitmapDrawable bd = (BitmapDrawable) d;
        return bd.getBitmap();
    }


    public static void setUserPreferences(Context context, UserInfo.UserData userData) {

        // A null argument leaves the stored profile untouched.
        if (userData == null){
            return;
        }
        // Writes the eight profile fields into the USERDATA file under the Constants keys that
        // getUserPreferences reads back.
        SharedPreferences appPreferences = context.getSharedPreferences(Constants.USERDATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();

        editor.putString(Constants.ID, userData.getId());
        editor.putString(Constants.SERIAL_NO, userData.getSerialNo());
        editor.putString(Constants.NAME, userData.getName());
        editor.putString(Constants.NICKNAME, userData.getNickName());
        editor.putString(Constants.ROLES, userData.getRoles());
        editor.putString(Constants.AVATAR_URL, userData.getAvatarUrl());
        editor.putString(Constants.MOBILE, userData.getMobile());
        editor.putString(Constants.COMPANY_NAME, userData.getCompanyName());

        editor.apply();
    }


    public static UserInfo.UserData getUserPreferences(Context context) {

        // Missing keys read back as "", so this always returns a new non-null object, even before
        // any login.
        SharedPreferences appPreferences = context.getSharedPreferences(Constants.USERDATA, Context.MODE_PRIVATE);

        String id = appPreferences.getString(Constants.ID, "");
        String serialNo = appPreferences.getString(Constants.SERIAL_NO, "");
        String name = appPreferences.getString(Constants.NAME, "");
        String nickName = appPreferences.getString(Constants.NICKNAME, "");
        String roles = appPreferences.getString(Constants.ROLES, "");
        String avatarUrl = appPreferences.getString(Constants.AVATAR_URL, "");
        String mobile = appPreferences.getString(Constants.MOBILE, "");
        String companyName = appPreferences.getString(Constants.COMPANY_NAME, "");

        UserInfo.UserData userData = new UserInfo.UserData();
        userData.setId(id);
        userData.setSerialNo(serialNo);
        userData.setName(name);
        userData.setNickName(nickName);
        userData.setRoles(roles);
        userData.setAvatarUrl(avatarUrl);
        userData.setMobile(mobile);
        userData.setCompanyName(companyName);

        return userData;

    }

    /**
     * 根据排放等级获取限制时间
     * @param level
     */
    public static  int getAlarmFeedbackLimit(int level){
        Resources resources = App.getContext().getResources();
        int seconds;//各级触发预警限制反馈时间
        // Levels 1, 2 and 3 all read alarm_feedback_limit_time_second_3; any other level reads
        // alarm_feedback_limit_time_second_1.
        switch (level){
            case 1: seconds = resources.getInteger(R.integer.alarm_feedback_limit_time_second_3);
                break;
            case 2: seconds = resources.getInteger(R.integer.alarm_feedback_limit_time_second_3);
                break;
            case 3: seconds = resources.getInteger(R.integer.alarm_feedback_limit_time_second_3);
                break;
            default: seconds = resources.getInteger(R.integer.alarm_feedback_limit_time_second_1);
        }

        return seconds;
    }

    /**
     * 获取首次预警等级限制时间
     * @return
     */
    public static int getAlarmFeedbackLimit(){
        // The first-alarm limit is the value for level 1.
        return getAlarmFeedbackLimit(1);
    }

    public static String getAlarmReasonCode(String string){
        String code = "";
        // Maps the three reason labels shown to users to server codes; any other label gives "",
        // and a null label throws NullPointerException from the string switch.
        switch (string){
            case "工地原因": code = "ILLEGAL_OPERATION"; break;
            case "设备原因": code = "DEVICE_MALFUNCTION"; break;
            case "环境原因": code = "WEATHER"; break;
            default: break;
        }
        return code;
    }

    public static void setTokenToDoctorPreferences(Context context, String token) {

       // Updates the in-memory token before persisting it; the same name serves as the preference
       // file and the key.
       App.TOKEN = token;
        SharedPreferences appPreferences = context.getSharedPreferences(Constants.TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString(Constants.TOKEN, token);
        editor.apply();
    }

    public static void setPermissionPreferences(Context context, PermissionResponse response){

        // Caches the response in memory and stores it as JSON, so getPermissions can rebuild it
        // after a restart.
        App.permissionResponse = response;
        SharedPreferences appPreferences = context.getSharedPreferences(Constants.PERMISSIONS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString(Constants.PERMISSIONS, new Gson().toJson(response));
        editor.apply();
    }

    public static List<Permission> getPermissions(Context context){
        // The in-memory copy wins; the stored JSON is parsed only when the cache is empty.
        if (App.permissionResponse != null){
            return App.permissionResponse.getData();
        }

        SharedPreferences preferences = context.getSharedPreferences(Constants.PERMISSIONS, Context.MODE_PRIVATE);
        String permission = preferences.getString(Constants.PERMISSIONS, "");
        Gson gson = new Gson();
        try {
            // Gson returns null for the empty default, so with nothing stored the cache stays
            // null; malformed JSON is logged and also leaves it unchanged.
            App.permissionResponse = gson.fromJson(permission, PermissionResponse.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        if (App.permissionResponse != null){
            return App.permissionResponse.getData();
        }

        // A new empty list is returned each time and is not cached.
        return new ArrayList<>();
    }

    public static boolean hasPermissionByButton(String buttonId){
        List<Permission> permissions = getPermissions(App.getContext());
        // getData may yield null, so both null and empty mean no permissions and give false.
        if (permissions != null && permissions.size() > 0){

            for (Permission permission : permissions){
                // Needs an exact, case-sensitive match of the button id; the first match ends the
                // scan.
                if (buttonId.equals(permission.getButtonId()))
                    return true;
            }
        }

        return false;
    }

    public static boolean hasPermissionByPath(String path){
        List<Permission> permissions = getPermissions(App.getContext());
        if (permissions != null && permissions.size() > 0){

            for (Permission permission : permissions){
                // Same scan as hasPermissionByButton, matched on the permission's path.
                if (path.equals(permission.getPath()))
                    return true;
            }
        }

        return false;
    }

    public static String getTokenFromDoctorPreferences(Context context) {

        SharedPreferences appPreferences = context.getSharedPreferences(Constants.TOKEN, Context.MODE_PRIVATE);

       // Reads only the file and does not update App.TOKEN; returns "" when no token was saved.
       return appPreferences.getString(Constants.TOKEN, "");
    }

    /**
    * 打开通知拦截弹窗
    */
    public static void ShowNotificationAllowDialog(@NonNull final Context context) {
        // Confirming opens this app's system settings page so the user can allow notifications;
        // cancelling only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("此操作需要通知权限，请允许")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        Intent intent = new Intent();
                        // NEW_TASK lets the settings screen start even when the given context is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            // On these versions the standard app-details action shows the settings
                            // for this package.
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo(){
        Context context = App.getContext();
        // Overwrites the stored profile with a fresh UserData, then empties the token in memory
        // and on disk.
        setUserPreferences(context, new UserInfo.UserData());
        setTokenToDoctorPreferences( context, "");
        SharedPreferencesUtils.setParam(context, Constants.PASSWORD, "");//密码信息
    }

    public static void setLoginInfo(UserInfo userInfo){
        Context context = App.getContext();
        setUserPreferences(context, userInfo.getData());
        // userInfo must not be null; the profile and web token it carries replace what is stored.
        setTokenToDoctorPreferences( context, userInfo.getWebToken());
    }
}

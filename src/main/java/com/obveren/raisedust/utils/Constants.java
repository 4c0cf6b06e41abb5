/*
 * Holds shared constants: server addresses read from string resources, preference file names and
 * keys, role identifiers, list actions and page indices. The address fields call App.getContext()
 * when the interface initializes, so the context must exist before any of them is first read.
 * Literal string and int fields are compile-time constants, inlined without initializing the
 * interface.
 */
package com.obveren.raisedust.utils;

import com.obveren.raisedust.App;
import com.obveren.raisedust.R;

public interface Constants {


    String BASE_URL = App.getContext().getResources().getString(R.string.server_addr);

    String BASE_URL1 = App.getContext().getResources().getString(R.string.server_addr1);

    /**
     * File download base, built from the second server address.
     */
    String BASE_FILE_URL = BASE_URL1+"/file/superdown/";

    /**
     * Read once during initialization and never refreshed.
     */
    boolean isDebug = App.isDebug();


    String USER_INFO = "USER_INFO";

    String USERDATA = "USERDATA";

    /**
     * Used both as the preference file name and as the key inside it.
     */
    String TOKEN = "TOKEN";

    String PROCESS = "process";

    String PROCESS_TYPE = "process_type";

    String VERSION_CODE = "VERSION_CODE";

    String FIRST_OPEN = "FIRST_OPEN";

    String ALARM_LEVEL = "alarm_level";

    String ALARM_ID = "alarmId";

    String ID = "ID";
    String SERIAL_NO = "serialNo";//编号
    String PASSWORD= "PASSWORD";//密码
    String NAME = "NAME";//姓名
    String NICKNAME = "NICKNAME";//昵称
    String ROLES = "ROLES";//角色
    String AVATAR_URL = "AVATAR_URL";//头像地址
    String BASE_IMAGE_URL = App.getContext().getResources().getString(R.string.image_addr);//基础图片服务器地址
    String MOBILE = "MOBILE";//手机号
    String COMPANY_NAME = "COMPANY_NAME";//公司名称

    String SUPER_ADMINISTRATOR = "SuperAdministrator";

    String AREA_SUPERVISOR = "AreaSupervisor";//区县监督员

    /**
     * Id that AppUtil.arrangeDistrictsBeans gives the merged whole-city entry.
     */
    int CURRENT_CITY_ID = -1;//-1代表全市

    String CURRENT_CITY_NO = "6301";//西宁市

    String CURRENT_CITY_DESC = "全部西宁市";//西宁市

    String CUSTOMER_SERVICE = "CustomerService";

    String CITY_SUPERVISOR = "CitySupervisor";

    String DUST_SUPERVISOR = "DUST_SUPERVISOR";

    String MONITORING_ADMINISTRATOR = "MONITORING_ADMINISTRATOR";

    String OPERATION_ADMINISTRATOR = "OPERATION_ADMINISTRATOR";

    String PROJECT_ADMINISTRATOR = "PROJECT_ADMINISTRATOR";

    String PLATFORM_ADMINISTRATOR = "PLATFORM_ADMINISTRATOR";

    String DEPARTMENT_ADMINISTRATOR = "DEPARTMENT_ADMINISTRATOR";

    String CONSTRUCTION_STAFF = "CONSTRUCTION_SITE_CHARGER";

    String LAW_OFFICER = "LAW_OFFICER";

    String PROJECT_MEMBERS = "PROJECT_MEMBERS";


    int ACTION_REFRESH = 0;//刷新列表

    int ACTION_LOADMORE = 1;//加载更多

    int MAX_SELECTABLE_IMAGE_COUNT = 5;//最大选择图片数量

    /**
     * Names both the preference file and the key holding the permission JSON.
     */
    String PERMISSIONS = "permissions"; //存放权限
    String LIVE = "rtmp://58.200.131.2:1935/livetv/hunantv";
    String START_AT = "start_at";//开始时间
    String END_AT = "end_at";//结束时间
    int MSG_LEVEL_MAIN_ACTIVITY = 0;
    int MSG_LEVEL_EXCEEDED_WARNING_FRAGMENT = 1;
    int MSG_LEVEL_MESSAGE_CENTER_FRAGMENT2 = 2;
    int PAGE_OVER_LIMIT_ALARMFRAGMENT = 0; //超限预警Fragment
    int PAGE_MESSAGE_CENTER_FRAGMENT2 = 2;

}

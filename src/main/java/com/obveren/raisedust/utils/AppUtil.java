/*
 * Formats and parses dates with fixed patterns, reorders the district list for display, and
 * registers the user with JPush. All formatters are static SimpleDateFormat instances shared by
 * every call. Format methods return "" for a null date; the parse methods return null when the
 * text doesn't match.
 */
package com.obveren.raisedust.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.obveren.raisedust.App;
import com.obveren.raisedust.eneity.Districts;
import com.obveren.raisedust.eneity.UserInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AppUtil {

    private static DateFormat df = new SimpleDateFormat("MM/dd HH:mm");

    private static DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Uses hyphens between the time fields as well as the date fields.
     */
    private static DateFormat df4 = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

    private static DateFormat df5 = new SimpleDateFormat("HH:mm:ss");


    public static String formatDate(Date date) {

        if (date == null) return "";

        return df.format(date);
    }

    public static String formatDate5(Date date) {

        if (date == null) return "";

        return df5.format(date);
    }

    /**
     * Text must follow df4's hyphenated pattern; unparseable text gives null.
     */
    public static Date parseDate4(String date){
        Date dateTime;
        try {
            dateTime = df4.parse(date);
        } catch (ParseException e) {
            dateTime = null;
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String formatDate3(Date date) {

        if (date == null) return "";

        return df3.format(date);
    }

    public static String getToday(){
        return formatDate3(new Date());
    }

    public static Date parseDate(String dateStr) {

        // A null string gives null without trying to parse.
        if (dateStr == null) return null;

        Date date = null;
        try {
            date = df2.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static ArrayList<Districts.DistrictsBean> arrangeDistrictsBeans(Districts districts){

        if (districts == null) return null;

        // The cast reuses the list from districts, so that list is reordered in place and
        // returned.
        ArrayList<Districts.DistrictsBean> dataList = (ArrayList<Districts.DistrictsBean>) districts.getData();
        Districts.DistrictsBean temp = null;
        for (Districts.DistrictsBean bean : dataList){
            if ("MUNICIPAL".equals(bean.getLevel())){
                temp = bean;
                break;
            }
        }

        // The total is summed after the MUNICIPAL entry is removed, so it covers only the
        // remaining districts. That entry is then given the id CURRENT_CITY_ID and moved to the
        // front.
        if (temp != null){
            dataList.remove(temp);
            int stationCount = 0;
            for (int i = 0; i < districts.getData().size(); i++){
                // E.g. two remaining districts with 3 and 4 stations give the city entry a count
                // of 7.
                stationCount += districts.getData().get(i).getStationCount();
            }
            temp.setStationCount(stationCount);
            temp.setId(Constants.CURRENT_CITY_ID);
            dataList.add(0, temp);
        }

        return dataList;
    }

    /**
     * 设置极光推送
     * @param userInfo
     */
    public static void setJpushAliasAndTag(UserInfo userInfo){
        Context context = App.getContext();
        // Push is resumed first if it was stopped, so the registration below can take effect.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        // The serial number becomes the alias, with sequence 0 for both the alias and tag calls.
        JPushInterface.setAlias(context, 0, userInfo.getData().getSerialNo()); //设置别名
        Set<String> set = new HashSet<>();
        set.add(userInfo.getData().getRoles());
        // The tag set holds only the user's roles string.
        JPushInterface.setTags(context, 0, set);
    }
}

/*
 * Handles JPush broadcasts by action. It logs the registration id, the custom message text and the
 * arrival of a notification, and opens MainActivity when a notification is tapped. Any other
 * action is only logged.
 */
package com.obveren.raisedust.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obveren.raisedust.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {
    private static  final String TAG = "JPushReceiver";
    public JPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());
        // The action constant is the receiver of each equals call, so a null action matches no
        // branch and falls through to the final log.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收 Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了自定义消息。消息内容是：" +
                    bundle.getString(JPushInterface.EXTRA_MESSAGE));


        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            Intent mainIntent= new Intent(context, MainActivity.class);
            // NEW_TASK is required because a BroadcastReceiver's context is not an Activity; the
            // tap opens MainActivity, not a specific message.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


}

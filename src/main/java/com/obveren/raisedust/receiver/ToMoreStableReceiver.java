/*
 * Subclasses JPush's JCommonService without adding or overriding any members.
 */
package com.obveren.raisedust.receiver;

import cn.jpush.android.service.JCommonService;

public class ToMoreStableReceiver extends JCommonService{

}

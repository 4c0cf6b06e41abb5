/*
 * Callback that receives a count of unread messages as an int.
 */
package com.obveren.raisedust.callback;

public interface MessageCallback {
    void getUnreadCount(int count);
}

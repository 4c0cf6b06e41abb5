/*
 * Plain event object carrying three ints (level, selected page and action), each starting at zero.
 */
package com.obveren.raisedust.event;

public class MessageEvent {
    public int level = 0;
    public int selectedPage = 0;
    public int action = 0;

    @Override
    public String toString() {
        return "MessageEvent{" +
                "level=" + level +
                ", selectedPage=" + selectedPage +
                '}';
    }
}

package com.obveren.raisedust.eneity.response.permission;

/**
 * A UI permission: the button id or page path the user may use.
 */
public class Permission {

    /**
     * Plain strings; a field missing from the answer stays null.
     */
    private String buttonId;
    private String path;

    public String getButtonId() {
        return buttonId;
    }

    public String getPath() {
        return path;
    }
}

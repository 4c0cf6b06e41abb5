package com.obveren.raisedust.eneity.response.permission;

import java.util.List;

/**
 * The UI permissions of a user; kept in the preferences as JSON.
 */
public class PermissionResponse {

    private int flag;
    /**
     * Stays null if the answer has no data field.
     */
    private List<Permission> data;

    public int getFlag() {
        return flag;
    }

    public List<Permission> getData() {
        return data;
    }
}

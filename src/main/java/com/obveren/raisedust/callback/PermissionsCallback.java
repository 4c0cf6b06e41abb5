/*
 * Callback for a permission request, with one method for a grant and one that receives the denied
 * permissions.
 */
package com.obveren.raisedust.callback;

import java.util.List;

public interface PermissionsCallback {

    void onGranted();

    void onDenied(List<String> permissions);
}

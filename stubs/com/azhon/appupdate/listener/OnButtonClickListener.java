package com.azhon.appupdate.listener;

/**
 * Stand-in for the azhon app-update library 2.x: told which update-dialog button was clicked (the
 * real one cannot be had here).
 */
public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}

package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse (com.zhihu:matisse): told when "original image" is checked (the real one
 * cannot be had here).
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}

package com.obveren.ijkplayer.listener;

import android.widget.ImageView;

/**
 * Stand-in for the ijkplayer module (the real one cannot be had here): lets the caller fill the
 * player's cover image.
 */
public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}

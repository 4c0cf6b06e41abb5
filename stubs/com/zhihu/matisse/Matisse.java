/*
 * Turns the activity into an image selection and reads its answer: from() keeps a weak reference
 * to the activity, choose() hands on to SelectionCreator, and the static obtain methods turn the
 * returned Intent into Uris and paths.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse (com.zhihu:matisse): entry point of an image selection (the real one cannot
 * be had here). The picking is done by the device's own picker (ACTION_GET_CONTENT); the obtain
 * methods read its result back, keeping at most maxSelectable images that pass the filters.
 */
public final class Matisse {
    private static final String TAG = "Matisse";
    private static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return mContext.get();
    }

    /** The chosen images as Uris, in the same order as {@link #obtainPathResult(Intent)}. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The real Matisse reads its own result extras and applies the filters and limit during
        // the pick; here both are applied on reading, using SelectionCreator.current.
        SelectionCreator spec = SelectionCreator.current;
        Context context = spec == null ? null : spec.context;
        List<Uri> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (spec != null && result.size() >= spec.maxSelectable) {
                break;
            }
            if (context == null || accepted(context, spec.filters, uri)) {
                result.add(uri);
            }
        }
        return result;
    }

    /** The chosen images as file paths, index-aligned with {@link #obtainResult(Intent)}. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        SelectionCreator spec = SelectionCreator.current;
        Context context = spec == null ? null : spec.context;
        for (Uri uri : obtainResult(data)) {
            String path = null;
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
                path = queryString(context, uri, MediaStore.Images.Media.DATA);
            }
            paths.add(path != null ? path : uri.getPath());
        }
        return paths;
    }

    public static boolean obtainOriginalState(Intent data) {
        return data != null && data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }

    private static boolean accepted(Context context, List<Filter> filters, Uri uri) {
        if (filters.isEmpty()) {
            return true;
        }
        String mimeType = context.getContentResolver().getType(uri);
        String size = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? queryString(context, uri, OpenableColumns.SIZE) : null;
        if (size == null && uri.getPath() != null) {
            size = String.valueOf(new java.io.File(uri.getPath()).length());
        }
        Item item = new Item(uri, mimeType, size == null ? 0 : Long.parseLong(size));
        for (Filter filter : filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                Log.w(TAG, "rejected " + uri + ": " + cause.getMessage());
                return false;
            }
        }
        return true;
    }

    /** A column of the row behind a content Uri, or null if the provider has no such value. */
    private static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read " + column + " of " + uri, e);
        }
        return null;
    }
}

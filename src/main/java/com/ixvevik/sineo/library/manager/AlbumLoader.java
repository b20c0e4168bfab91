/*
 * Loads every image from the device's external MediaStore on a new worker thread and returns two
 * lists through AlbumCallback. Each cursor row becomes an Image. Rows whose path appears in
 * existedImages are also set aside and then reordered to follow existedImages. The full list is
 * reversed to newest-first and grouped by parent directory name into Folders, with a catch-all
 * folder at index 0. The callback runs on that worker thread, not the main thread.
 */
package com.ixvevik.sineo.library.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvevik.sineo.library.entry.Folder;
import com.ixvevik.sineo.library.entry.Image;
import com.ixvevik.sineo.library.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumLoader {

    public interface AlbumCallback {
        void onAlbumsLoaded(ArrayList<Folder> folders, ArrayList<Image> images);
    }

    public static void loadAlbums(final Context context, final ArrayList<String> existedImages, final AlbumCallback callback) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();

                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.ImageColumns._ID};

                // The sort is ascending by DATE_ADDED, so the reverse before the callback puts the
                // newest image first.
                String sortOrder = MediaStore.Images.Media.DATE_ADDED;

                Cursor mCursor = mContentResolver.query(mImageUri, projection, null, null, sortOrder);

                ArrayList<Image> imageArrayList = new ArrayList<>();
                ArrayList<Image> existedImageArrayList = new ArrayList<>();

                // A null cursor leaves both lists empty, and the callback still fires with only
                // the catch-all folder.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                        long dateTime = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));

                        Image image = new Image(path, dateTime, name);

                        imageArrayList.add(image);

                        // contains is a linear scan, so this step costs the number of rows times
                        // the number of selected paths.
                        if (null != existedImages) {
                            if (existedImages.contains(path)) {
                                existedImageArrayList.add(image);
                            }

                        }
                    }
                    mCursor.close();
                }

                ArrayList<Image> checkedImageList = new ArrayList<>();

                // Walking existedImages in its own order makes the checked list follow the
                // caller's selection order. Paths absent from MediaStore are dropped, and a path
                // repeated in existedImages is added once per repeat.
                if (null != existedImages) {
                    for (String imagePath : existedImages) {
                        for (Image image : existedImageArrayList) {
                            if (image.getPath().equals(imagePath)) {
                                checkedImageList.add(image);
                            }
                        }
                    }
                }

                Collections.reverse(imageArrayList);

                callback.onAlbumsLoaded(groupByFolder(imageArrayList), checkedImageList);

            }
        }).start();

    }

    /**
     * Grouping compares only the last directory name, so /a/Camera and /b/Camera share one folder.
     * A directory whose name equals the label at index 0 adds into the catch-all folder.
     */
    private static ArrayList<Folder> groupByFolder(ArrayList<Image> images) {
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(new Folder("全部图片", images));

        if (images == null || images.isEmpty()) {
            return folders;
        }

        final int size = images.size();
        for (int i = 0; i < size; i++) {
            String parentFolderName = getParentFolderName(images.get(i).getPath());
            // An image whose path yields no parent name stays only in the catch-all folder.
            if (!StringUtils.isNotEmpty(parentFolderName)) {
                continue;
            }
            findOrCreateAlbum(parentFolderName, folders).addImage(images.get(i));
        }

        return folders;
    }

    /**
     * For /storage/emulated/0/DCIM/Camera/a.jpg the split ends with DCIM, Camera, a.jpg, so Camera
     * is returned. A bare a.jpg or /a.jpg yields an empty string.
     */
    private static String getParentFolderName(String path) {
        if (StringUtils.isNotEmpty(path)) {
            String[] strings = path.split(File.separator);
            if (strings.length >= 2) {
                return strings[strings.length - 2];
            }
        }
        return "";
    }

    /**
     * The linear search keeps folders in first-seen order, which after the reverse is the order of
     * each folder's newest image.
     */
    private static Folder findOrCreateAlbum(String folderName, List<Folder> folders) {
        if (!folders.isEmpty()) {
            final int size = folders.size();
            for (int i = 0; i < size; i++) {
                Folder folder = folders.get(i);
                if (folderName.equals(folder.getName())) {
                    return folder;
                }
            }
        }

        Folder folder = new Folder(folderName);
        folders.add(folder);
        return folder;
    }
}

/*
 * Callback that receives the selected folder paths and image paths as two lists.
 */
package com.ixvevik.sineo.library.callback;

import java.util.List;

public interface PathListCallback {
    void onPathsSelected(List<String> folderPath, List<String> imagePath);
}

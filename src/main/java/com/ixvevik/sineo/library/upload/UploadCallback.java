/*
 * Receives the outcome of an upload batch as two lists, successes and failures.
 */
package com.ixvevik.sineo.library.upload;

import java.util.List;

/**
 * Told once an image upload batch has finished: which entries went up and which failed.
 */
public interface UploadCallback {
    void onUploadComplete(List<String> success, List<String> failure);
}

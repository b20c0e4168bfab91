/*
 * Adds to BaseResult's code and msg the one value the upload returns, the stored file's URL in
 * file1.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

/**
 * Reply of the avatar upload (user/file/upload): code/msg and the URL of the stored file, keyed by
 * its multipart part name file1.
 */
public class ApiResult extends BaseResult {
    /**
     * Null when the reply carries no file1 value, so check code before using it.
     */
    private String file1;

    public String getFile1() {
        return file1;
    }

    @Override
    public String toString() {
        return "ApiResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", file1='" + file1 + '\'' +
                '}';
    }
}

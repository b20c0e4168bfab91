/*
 * Adds a worksheet by posting a WorksheetAddRequest to worksheet/worksheet/add. The request
 * carries the stored device fields, and the reply is parsed for the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.WorksheetAddRequest;

public class WorksheetPresenter extends BasePresenter {

    public WorksheetPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //添加工单
    public void addWorksheet(WorksheetAddRequest request) {
        String param = toRequestJson(request);
        postEncoded("worksheet/worksheet/add", context, param, this);

    }

}

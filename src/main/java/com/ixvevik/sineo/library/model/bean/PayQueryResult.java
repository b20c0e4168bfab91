/*
 * Reply of a payment status query: the base result fields plus the status string.
 */
package com.ixvevik.sineo.library.model.bean;

import com.ixvevik.sineo.library.city.BaseResult;

/**
 * pay/query reply: status is "SUCCESS" or "FAIL".
 */
public class PayQueryResult extends BaseResult {
    private String status;

    public String getStatus() {
        return status;
    }
}

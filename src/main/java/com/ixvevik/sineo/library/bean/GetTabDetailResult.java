/*
 * Holds three text sections, cost_explain, book_notice and cancel_policy, on BaseResult;
 * CustomDetailResult has fields with the same names and types, so values can be copied across one
 * by one without conversion.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;


public class GetTabDetailResult extends BaseResult {

    private String cost_explain;
    private String book_notice;
    private String cancel_policy;

    @Override
    public String toString() {
        // Wraps each of the three strings in single quotes, so unset ones print as 'null'.
        return "GetTabDetailResult{" +
                "cost_explain='" + cost_explain + '\'' +
                ", book_notice='" + book_notice + '\'' +
                ", cancel_policy='" + cancel_policy + '\'' +
                '}';
    }

    public String getCost_explain() {
        return cost_explain;
    }

    public void setCost_explain(String cost_explain) {
        this.cost_explain = cost_explain;
    }

    public String getBook_notice() {
        return book_notice;
    }

    public void setBook_notice(String book_notice) {
        this.book_notice = book_notice;
    }

    public String getCancel_policy() {
        return cancel_policy;
    }

    public void setCancel_policy(String cancel_policy) {
        this.cancel_policy = cancel_policy;
    }
}

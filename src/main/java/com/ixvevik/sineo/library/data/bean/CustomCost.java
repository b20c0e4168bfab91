/*
 * Read-only cost row parsed from JSON. The amount is a double and parses as 0.0 when absent.
 */
package com.ixvevik.sineo.library.data.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A cost line of a custom trip bill: title, amount and description.
 */
public class CustomCost extends BaseBean {
    /**
     * Title and description are plain text; nothing here formats the amount into them.
     */
    private String title;
    private double amount;
    private String description;

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "CustomCost{" +
                "title='" + title + '\'' +
                ", amount=" + amount +
                ", description='" + description + '\'' +
                '}';
    }
}

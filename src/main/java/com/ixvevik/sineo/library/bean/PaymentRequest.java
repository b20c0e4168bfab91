/*
 * Holds three int values for a payment: order_id, pay_method and amount. Each is read back
 * unchanged through its getter.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

public class PaymentRequest extends VersionedBean {
    private int order_id;
    private int pay_method;
    /**
     * An int, so a fractional amount cannot be stored here. It reads 0 until setAmount runs.
     */
    private int amount;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // All three fields are ints, so they print without quotes; for example, order_id=12.
        return "PaymentRequest{" +
                "order_id=" + order_id +
                ", pay_method=" + pay_method +
                ", amount=" + amount +
                '}';
    }
}

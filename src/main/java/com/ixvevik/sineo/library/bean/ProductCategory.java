/*
 * Describes one item with its name, description, ticket type, breakfast count and name, inventory,
 * selected count, cancel rule, size, bed text and a float price. Every field is set and read
 * through plain accessors with no checks. Nothing here stops select_num from exceeding inventory
 * or price from being negative. toString prints all twelve fields.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class ProductCategory extends BaseBean {
    /**
     * breakfast_num and breakfast_name are independent. Setting a count of 2 does not change the
     * name, so both must be set to describe breakfast.
     */
    private int breakfast_num;
    private String breakfast_name;
    /**
     * inventory and select_num are plain ints that read 0 when never set. The class never compares
     * or adjusts them.
     */
    private int inventory;
    private int product_id;
    private int select_num;
    /**
     * A free-form string: any text is accepted, and no list of allowed values is checked here.
     */
    private String ticket_type;
    private String product_name;
    private String description;
    private String cancel_rule;
    private String size;
    private String bed_description;
    /**
     * A float, so decimal prices are held with float precision. setPrice(199) stores 199.0, and
     * toString then shows price=199.0.
     */
    private float price;

    public int getBreakfast_num() {
        return breakfast_num;
    }

    public void setBreakfast_num(int breakfast_num) {
        this.breakfast_num = breakfast_num;
    }

    public String getBreakfast_name() {
        return breakfast_name;
    }

    public void setBreakfast_name(String breakfast_name) {
        this.breakfast_name = breakfast_name;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getSelect_num() {
        return select_num;
    }

    public void setSelect_num(int select_num) {
        this.select_num = select_num;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCancel_rule() {
        return cancel_rule;
    }

    public void setCancel_rule(String cancel_rule) {
        this.cancel_rule = cancel_rule;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBed_description() {
        return bed_description;
    }

    public void setBed_description(String bed_description) {
        this.bed_description = bed_description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Begins with the label ProductCategoryBean and lists product_name first, not in
        // declaration order. Text fields are quoted and numbers are not.
        return "ProductCategoryBean{" +
                "product_name='" + product_name + '\'' +
                ", description='" + description + '\'' +
                ", product_id=" + product_id +
                ", select_num=" + select_num +
                ", ticket_type='" + ticket_type + '\'' +
                ", breakfast_num=" + breakfast_num +
                ", breakfast_name='" + breakfast_name + '\'' +
                ", inventory=" + inventory +
                ", cancel_rule='" + cancel_rule + '\'' +
                ", size='" + size + '\'' +
                ", bed_description='" + bed_description + '\'' +
                ", price=" + price +
                '}';
    }
}

/*
 * Holds the outcome of an order calculation as a BaseResult: the product, the start and end dates,
 * the adult and child counts, a float total, an OrderBill breakdown and a plan id. Each field has
 * a getter and a setter, and toString prints all eight fields.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.OrderBill;

public class OrderCalcResult extends BaseResult {
	private int product_id;// 产品的ID
	private String start_date;// 出发日期
	private String end_date;;// 结束日期
	/**
	 * The adult and child counts are primitive ints, so they read 0 when the result never sets
	 * them.
	 */
	private int adult_num; // 成人数量
	private int children_num; // 儿童数量

	/**
	 * Because total_amount is a float, a sum such as 0.1 + 0.2 is held only approximately, so
	 * displaying it needs explicit rounding.
	 */
	private float total_amount; // 订单总金额
	/**
	 * bill stays null until setBill is called, and toString prints it through OrderBill's own
	 * toString.
	 */
	private OrderBill bill; // 订单费用
	/**
	 * The plan id is a string here, while product_id is an int.
	 */
	private String plan_id; // 方案ID
	
	
	@Override
    public String toString() {
	    return "OrderCalcResult{" +
	            "product_id=" + product_id +
	            ", start_date='" + start_date + '\'' +
	            ", end_date='" + end_date + '\'' +
	            ", adult_num=" + adult_num +
	            ", children_num=" + children_num +
	            ", total_amount=" + total_amount +
	            ", bill=" + bill +
	            ", plan_id='" + plan_id + '\'' +
	            '}';
    }
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public int getAdult_num() {
		return adult_num;
	}
	public void setAdult_num(int adult_num) {
		this.adult_num = adult_num;
	}
	public int getChildren_num() {
		return children_num;
	}
	public void setChildren_num(int children_num) {
		this.children_num = children_num;
	}

	public float getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(float total_amount) {
		this.total_amount = total_amount;
	}

	public OrderBill getBill() {
		return bill;
	}
	public void setBill(OrderBill bill) {
		this.bill = bill;
	}
	public String getPlan_id() {
		return plan_id;
	}
	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	

}

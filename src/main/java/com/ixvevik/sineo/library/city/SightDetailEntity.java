/*
 * Collects the parameters of a sight detail query: the sight and product ids, a step and a start
 * date, together with the version block inherited from VersionedBean.
 */
package com.ixvevik.sineo.library.city;

public class SightDetailEntity extends VersionedBean {

	private int sight_id;
	private int product_id;// 产品的ID
	private int step;
	/**
	 * The start date stays an unchecked string, and no date format is applied to it here.
	 */
	private String start_date; // 开始日期

	public SightDetailEntity() {
	}

	/**
	 * The int product_id is printed in quotes, so product 7 appears as product_id='7' while
	 * sight_id appears without quotes.
	 */
	@Override
	public String toString() {
		return "SightDetailEntity{" +
				"sight_id=" + sight_id +
				", product_id='" + product_id + '\'' +
				", step=" + step +
				", start_date='" + start_date + '\'' +
				'}';
	}

	public int getSight_id() {
		return sight_id;
	}

	public void setSight_id(int sight_id) {
		this.sight_id = sight_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

}

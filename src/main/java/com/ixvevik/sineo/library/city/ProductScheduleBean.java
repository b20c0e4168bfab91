/*
 * Collects the parameters of a product schedule query: the product id, a step, a start date and an
 * image size, together with the version block inherited from VersionedBean.
 */
package com.ixvevik.sineo.library.city;

public class ProductScheduleBean extends VersionedBean {

	private int product_id;// 产品的ID
	/**
	 * step has no range check and reads 0 until it is set.
	 */
	private int step;
	private String start_date; // 开始日期
	/**
	 * The image size is stored as an opaque string and is not validated here.
	 */
	private String image_size; // 图片尺寸

	public ProductScheduleBean() {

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

	public String getImage_size() {
		return image_size;
	}

	public void setImage_size(String image_size) {
		this.image_size = image_size;
	}

}

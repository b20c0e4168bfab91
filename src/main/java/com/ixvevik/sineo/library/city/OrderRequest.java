/*
 * Builds the body of an order request: the product and start date, traveller counts, a contact,
 * fleet details, a user id, a coin payment amount, a plan id, free-text demands and lists of site
 * products, hotels, sights, coupon codes and types. The nested item classes each pair an id with a
 * num count, and the hotel and sight items group such pairs under a step. VersionedBean adds the
 * version block. toString labels the object OrderCalcOrAddEntity and leaves out other_demand and
 * types.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.ContactBean;

import java.io.Serializable;
import java.util.List;

public class OrderRequest extends VersionedBean{
	private int product_id; //产品ID
	private String start_date; //出发日期
	private int adult_num; //成人数量
	private int children_num; //儿童数量
	private ContactBean contact; //联系人
	private MotorcadeItem motorcade; //车队信息
	private String user_id; //用户ID
	/**
	 * The coin payment is a double with no range check and reads 0.0 until it is set.
	 */
	private double wkcoin_pay;
	/**
	 * Each entry pairs one site product id with a quantity.
	 */
	private List<SiteProductItem> site_products;
	/**
	 * Each HotelItem covers one hotel in one step and holds the products chosen there.
	 */
	private List<HotelItem> hotels; //住宿
	private List<SightItem> sights; //景点
	private String plan_id; //方案ID
	/**
	 * Coupon codes are plain strings, and duplicates are not filtered.
	 */
	private List<String> coupons; // 优惠券码

	private String other_demand; //其他要求
	/**
	 * auto_calc is an int flag that has no constants in this class; it is stored and printed as
	 * given and defaults to 0.
	 */
	private int auto_calc;
	/**
	 * types is carried in the request but is not printed by toString.
	 */
	private List<String> types;

	/**
	 * The label printed here is OrderCalcOrAddEntity, not the class name, so log searches must use
	 * that label.
	 */
	@Override
	public String toString() {
		return "OrderCalcOrAddEntity{" +
				"product_id=" + product_id +
				", start_date='" + start_date + '\'' +
				", adult_num=" + adult_num +
				", children_num=" + children_num +
				", contact=" + contact +
				", motorcade=" + motorcade +
				", user_id='" + user_id + '\'' +
				", wkcoin_pay=" + wkcoin_pay +
				", site_products=" + site_products +
				", hotels=" + hotels +
				", sights=" + sights +
				", plan_id='" + plan_id + '\'' +
				", coupons=" + coupons +
				", auto_calc=" + auto_calc +
				'}';
	}

	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}

	public List<String> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<String> coupons) {
		this.coupons = coupons;
	}

	public int getAuto_calc() {
		return auto_calc;
	}

	public void setAuto_calc(int auto_calc) {
		this.auto_calc = auto_calc;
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
	public ContactBean getContact() {
		return contact;
	}
	public void setContact(ContactBean contact) {
		this.contact = contact;
	}
	public MotorcadeItem getMotorcade() {
		return motorcade;
	}
	public void setMotorcade(MotorcadeItem motorcade) {
		this.motorcade = motorcade;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public double getWkcoin_pay() {
		return wkcoin_pay;
	}
	public void setWkcoin_pay(double wkcoin_pay) {
		this.wkcoin_pay = wkcoin_pay;
	}
	public List<SiteProductItem> getSite_products() {
		return site_products;
	}
	public void setSite_products(List<SiteProductItem> site_products) {
		this.site_products = site_products;
	}
	public List<HotelItem> getHotels() {
		return hotels;
	}
	public void setHotels(List<HotelItem> hotels) {
		this.hotels = hotels;
	}
	public List<SightItem> getSights() {
		return sights;
	}
	public void setSights(List<SightItem> sights) {
		this.sights = sights;
	}
	public String getPlan_id() {
		return plan_id;
	}
	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}
	public String getOther_demand() {
		return other_demand;
	}
	public void setOther_demand(String other_demand) {
		this.other_demand = other_demand;
	}



	/**
	 * Holds fleet details for the order: a product batch id and two shortfall counts, one for cars
	 * and one for rooms, each an int that defaults to 0 and is never checked for being negative.
	 */
	public static class MotorcadeItem implements Serializable{
		private int product_batch_id;
		private int car_miss_num; //用车缺口
		private int room_miss_num; //住房缺口
		public int getProduct_batch_id() {
			return product_batch_id;
		}

		public void setProduct_batch_id(int product_batch_id) {
			this.product_batch_id = product_batch_id;
		}

		public int getCar_miss_num() {
			return car_miss_num;
		}
		public void setCar_miss_num(int car_miss_num) {
			this.car_miss_num = car_miss_num;
		}
		public int getRoom_miss_num() {
			return room_miss_num;
		}
		public void setRoom_miss_num(int room_miss_num) {
			this.room_miss_num = room_miss_num;
		}
	}

	/**
	 * Holds one hotel choice: the hotel id, the step it belongs to and the products picked there.
	 * For example, two units of product 5 are one HotelProductItem with id 5 and num 2.
	 */
	public static class HotelItem implements Serializable{
		private List<HotelProductItem> products;
		private int step;
		private int hotel_id;
		public int getStep() {
			return step;
		}

		public void setStep(int step) {
			this.step = step;
		}

		public int getHotel_id() {
			return hotel_id;
		}

		public void setHotel_id(int hotel_id) {
			this.hotel_id = hotel_id;
		}

		public List<HotelProductItem> getProducts() {
			return products;
		}

		public void setProducts(List<HotelProductItem> products) {
			this.products = products;
		}

		/**
		 * An id with a num count; num is not checked for zero or negative values.
		 */
		public static class HotelProductItem implements Serializable{
			private int id;
			private int num;
			public int getId() {
				return id;
			}
			public void setId(int id) {
				this.id = id;
			}
			public int getNum() {
				return num;
			}
			public void setNum(int num) {
				this.num = num;
			}
		}
	}

	/**
	 * Pairs a site product id with a num count, and both default to 0.
	 */
	public static class SiteProductItem implements Serializable{
		private int site_product_id;
		private int num;

		public int getSite_product_id() {
			return site_product_id;
		}

		public void setSite_product_id(int site_product_id) {
			this.site_product_id = site_product_id;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}

	/**
	 * Mirrors HotelItem for a sight: a sight id, a step and a list of id and num product pairs.
	 */
	public static class SightItem implements Serializable{
		private int sight_id; //景点
		private List<SightProductItem> products;
		private int step;
		public int getStep() {
			return step;
		}
		public void setStep(int step) {
			this.step = step;
		}

		public int getSight_id() {
			return sight_id;
		}
		public void setSight_id(int sight_id) {
			this.sight_id = sight_id;
		}
		public List<SightProductItem> getProducts() {
			return products;
		}
		public void setProducts(List<SightProductItem> products) {
			this.products = products;
		}
		/**
		 * This has the same shape as HotelProductItem but is a separate type, so a list of one
		 * cannot be passed where a list of the other is expected.
		 */
		public static class SightProductItem implements Serializable{
			private int id;
			private int num;
			public int getId() {
				return id;
			}
			public void setId(int id) {
				this.id = id;
			}
			public int getNum() {
				return num;
			}
			public void setNum(int num) {
				this.num = num;
			}
		}
	}



}

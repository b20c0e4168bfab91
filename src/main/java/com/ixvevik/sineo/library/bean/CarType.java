/*
 * Describes one rentable car offer. It holds product and site ids, the car type's name, image and
 * specs, stock counts, insurance text, pickup and return sites, deposits, insurance charges,
 * price, and lists of included and excluded fees. It is a plain holder: each getter returns its
 * field and each setter overwrites it with no checks. Ints and floats default to 0 and objects to
 * null until set. toString prints all 28 fields for logging.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

import com.ixvevik.sineo.library.base.BaseBean;

public class CarType extends BaseBean {
    /**
     * Identifiers differ in type: product_id, site_id and product_vehicle_id are int, while
     * car_type_id is a String. Compare the first group with == and car_type_id with equals.
     */
    private int product_id;
    private String product_name;
    private int site_id;
    private String car_type_id ;
    private String car_type_name;
    private String image_url;
    private int product_vehicle_id;
    /**
     * displacement, carriage and transmission are strings, so any unit or code inside them is not
     * parsed here. transmission_name is a separate text field next to transmission and is never
     * derived from it.
     */
    private String displacement ;
    private String carriage;
    private int capacity;
    private  String transmission;
    private String transmission_name;
    private int inventory;
    private String description;
    private String insurance_name;
    private String insurance_description;
    /**
     * site and return_site are separate objects. Nothing here copies site into return_site, so
     * return_site stays null unless it is set on its own.
     */
    private Site site;
    private Site return_site;
    /**
     * has_other is an int, not a boolean, and this class gives its values no meaning.
     */
    private int has_other;
    /**
     * Money amounts are floats. When toString prints them, a whole value such as 200 appears as
     * 200.0.
     */
    private float car_deposit;
    private float illegal_deposit;
    private float basic_insurance;
    private float additional_insurance;
    private float price;
    /**
     * Fee lists are held by reference and may be null or empty. toString prints these cases as
     * null and [] respectively.
     */
    private List<String> include_fee;
    private List<String> exclude_fee;
    /**
     * change_num and num are counters separate from inventory, and none of them is checked against
     * another or against capacity.
     */
    private int change_num;
    private  int num;

    @Override
    public String toString() {
        // The label is a fixed string, not taken from the class name. num is printed right after
        // insurance_description rather than in declaration order. Nested sites and lists print
        // through their own toString.
        return "CarTypesBean{" +
                "product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", site_id=" + site_id +
                ", car_type_id='" + car_type_id + '\'' +
                ", car_type_name='" + car_type_name + '\'' +
                ", image_url='" + image_url + '\'' +
                ", product_vehicle_id=" + product_vehicle_id +
                ", displacement='" + displacement + '\'' +
                ", carriage='" + carriage + '\'' +
                ", capacity=" + capacity +
                ", transmission='" + transmission + '\'' +
                ", transmission_name='" + transmission_name + '\'' +
                ", inventory=" + inventory +
                ", description='" + description + '\'' +
                ", insurance_name='" + insurance_name + '\'' +
                ", insurance_description='" + insurance_description + '\'' +
                ", num=" + num +
                ", site=" + site +
                ", return_site=" + return_site +
                ", has_other=" + has_other +
                ", car_deposit=" + car_deposit +
                ", illegal_deposit=" + illegal_deposit +
                ", basic_insurance=" + basic_insurance +
                ", additional_insurance=" + additional_insurance +
                ", price=" + price +
                ", include_fee=" + include_fee +
                ", exclude_fee=" + exclude_fee +
                ", change_num=" + change_num +
                '}';
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getProduct_vehicle_id() {
        return product_vehicle_id;
    }

    public void setProduct_vehicle_id(int product_vehicle_id) {
        this.product_vehicle_id = product_vehicle_id;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getTransmission_name() {
        return transmission_name;
    }

    public void setTransmission_name(String transmission_name) {
        this.transmission_name = transmission_name;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInsurance_name() {
        return insurance_name;
    }

    public void setInsurance_name(String insurance_name) {
        this.insurance_name = insurance_name;
    }

    public String getInsurance_description() {
        return insurance_description;
    }

    public void setInsurance_description(String insurance_description) {
        this.insurance_description = insurance_description;
    }

    public int getNum() {
        return num;
    }

    /**
     * Any int is accepted here, including negatives or values above inventory.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public Site getReturn_site() {
        return return_site;
    }

    public void setReturn_site(Site return_site) {
        this.return_site = return_site;
    }

    public int getHas_other() {
        return has_other;
    }

    public void setHas_other(int has_other) {
        this.has_other = has_other;
    }

    public float getCar_deposit() {
        return car_deposit;
    }

    public void setCar_deposit(float car_deposit) {
        this.car_deposit = car_deposit;
    }

    public float getIllegal_deposit() {
        return illegal_deposit;
    }

    public void setIllegal_deposit(float illegal_deposit) {
        this.illegal_deposit = illegal_deposit;
    }

    public float getBasic_insurance() {
        return basic_insurance;
    }

    public void setBasic_insurance(float basic_insurance) {
        this.basic_insurance = basic_insurance;
    }

    public float getAdditional_insurance() {
        return additional_insurance;
    }

    public void setAdditional_insurance(float additional_insurance) {
        this.additional_insurance = additional_insurance;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<String> getInclude_fee() {
        return include_fee;
    }

    /**
     * Stores the given list itself, so a caller that later changes it also changes this offer.
     */
    public void setInclude_fee(List<String> include_fee) {
        this.include_fee = include_fee;
    }

    public List<String> getExclude_fee() {
        return exclude_fee;
    }

    public void setExclude_fee(List<String> exclude_fee) {
        this.exclude_fee = exclude_fee;
    }

    public int getChange_num() {
        return change_num;
    }

    public void setChange_num(int change_num) {
        this.change_num = change_num;
    }
}

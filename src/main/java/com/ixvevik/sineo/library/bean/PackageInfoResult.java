/*
 * Holds the full description of one travel product: identifiers and names, a price floor,
 * supplier, city, level, type and status pairs, and day and night counts. It also carries several
 * nested lists (prices, hotels, sights, trip days, batches, tabs, car types) and single nested
 * objects for the fleet, comments, guide and sharing. Every field is a plain value or reference,
 * filled through its setter and read back through its getter, with no checks or derived values.
 * The nested ShareInfo class carries five text fields.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.city.AiGuideBean;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.bean.ProductBatch;

import java.util.List;

/**
 * Ints default to 0 and references to null. Through the getters alone, a caller cannot tell an
 * unset count or id from a real 0.
 */
public class PackageInfoResult extends BaseResult {
    private int product_id;
    /**
     * Kept as text alongside the numeric product_id. Neither is derived from the other, so each
     * must be set on its own.
     */
    private String product_no;

    //标签
    private List<String> tags;

    //描述——图片
    private List<String> images;

    //最低起步
    private int min_price;
    /**
     * Text fields such as this one stay null until set. toString then prints 'null' in quotes
     * rather than leaving the slot empty.
     */
    private String product_name;

    //供应商ID
    private int supplier_id;
    //这个产品线路的级别ID
    private String level;
    //级别名称
    private String level_name;
    //类型ID
    private String type;
    //类型名称
    private String type_name;
    /**
     * A list of plain strings. The getter hands back this same list, so a caller that adds to it
     * changes this object.
     */
    private List<String> destinations;
    //城市ID
    private int city_id;
    //客户群ID
    private String group_id;
    //供应商名称
    private String supplier_name;
    //客户群名称
    private String group_name;
    //城市名称
    private String city_name;
    /**
     * day_num and night_num are set separately and nothing derives one from the other. A 3-day,
     * 2-night product needs both setters called, with 3 and 2.
     */
    private int day_num;
    private int night_num;
    //退订政策
    private String cancel_rule;

    //状态
    private String status_id;
    //状态名称
    private String status_name;

    /**
     * A single CarType despite the plural name, while cartypes below holds a list of CarType
     * entries. The two are stored independently.
     */
    private CarType site_products;
    /**
     * An int, not a boolean, so whatever number arrives is stored as is. It sits beside
     * favourites_id, another int that is set and read independently.
     */
    private int is_fav;
    /**
     * A list of Price entries. Like every list here, it is null until set and is shared by
     * reference with whoever passed it in.
     */
    private List<Price> prices;
    /**
     * trip_hotels, trip_sights and trips are three independent lists. Setting one does not fill or
     * trim the others.
     */
    private List<TripHotel> trip_hotels;
    /**
     * Each TripSights entry carries its own step, day_num and list of SightBean entries, so one
     * product can hold several sight groups, each tagged with a day_num.
     */
    private List<TripSights> trip_sights;
    private List<TripDay> trips;
    /**
     * Holds ProductBatch entries from the city.bean package, unlike most nested types here, which
     * sit in this package.
     */
    private List<ProductBatch> batchs;
    /**
     * A single string rather than a list, unlike tags and images above.
     */
    private String advantage;
    private List<TabBean> tabs;
    private int favourites_id;
    /**
     * A single GatherPointBean; it is null when the product carries no value for it.
     */
    private GatherPointBean motorcade;
    private List<CarType> cartypes;
    /**
     * An int that reads 0 when never set, which is indistinguishable from an explicit 0.
     */
    private int used_h5;
    /**
     * One CommentList object rather than a list of comments; it prints through its own toString.
     */
    private CommentList comment;
    /**
     * hotel_deletable, sight_deletable and car_change are three separate ints with no link between
     * them or to the hotel, sight and car lists.
     */
    private int hotel_deletable;
    private int sight_deletable;
    private int car_change;
    /**
     * AiGuideBean comes from the city package and is held as one reference, null until set.
     */
    private AiGuideBean ai_guide;
    /**
     * Typed as the nested ShareInfo class below. ShareInfo declares no toString, so the share
     * entry in this class's toString shows whatever ShareInfo inherits through BaseBean.
     */
    private ShareInfo share;

    @Override
    public String toString() {
        // Builds one string in a fixed order that differs from the field declaration order. Text
        // fields are wrapped in single quotes, while numbers and nested objects are not. Lists
        // print through their own toString, so an unset list shows as null and an empty one shows
        // as [].
        return "PackageInfoResult{" +
                "product_id=" + product_id +
                ", product_no='" + product_no + '\'' +
                ", product_name='" + product_name + '\'' +
                ", level='" + level + '\'' +
                ", level_name='" + level_name + '\'' +
                ", type='" + type + '\'' +
                ", type_name='" + type_name + '\'' +
                ", min_price=" + min_price +
                ", supplier_id=" + supplier_id +
                ", city_id=" + city_id +
                ", group_id='" + group_id + '\'' +
                ", supplier_name='" + supplier_name + '\'' +
                ", group_name='" + group_name + '\'' +
                ", city_name='" + city_name + '\'' +
                ", day_num=" + day_num +
                ", night_num=" + night_num +
                ", cancel_rule='" + cancel_rule + '\'' +
                ", status_id='" + status_id + '\'' +
                ", status_name='" + status_name + '\'' +
                ", site_products=" + site_products +
                ", is_fav=" + is_fav +
                ", tags=" + tags +
                ", images=" + images +
                ", destinations=" + destinations +
                ", prices=" + prices +
                ", trip_hotels=" + trip_hotels +
                ", trip_sights=" + trip_sights +
                ", batchs=" + batchs +
                ", advantage='" + advantage + '\'' +
                ", tabs=" + tabs +
                ", favourites_id=" + favourites_id +
                ", motorcade=" + motorcade +
                ", cartypes=" + cartypes +
                ", used_h5=" + used_h5 +
                ", comment=" + comment +
                ", trips=" + trips +
                ", hotel_deletable=" + hotel_deletable +
                ", sight_deletable=" + sight_deletable +
                ", car_change=" + car_change +
                ", ai_guide=" + ai_guide +
                ", share=" + share +
                '}';
    }

    public int getHotel_deletable() {
        return hotel_deletable;
    }

    public void setHotel_deletable(int hotel_deletable) {
        this.hotel_deletable = hotel_deletable;
    }

    public int getSight_deletable() {
        return sight_deletable;
    }

    public void setSight_deletable(int sight_deletable) {
        this.sight_deletable = sight_deletable;
    }

    public int getCar_change() {
        return car_change;
    }

    public void setCar_change(int car_change) {
        this.car_change = car_change;
    }

    /**
     * Returns the stored reference, not a copy, so callers that edit the list edit this object.
     */
    public List<TripDay> getTrips() {
        return trips;
    }

    /**
     * Keeps the caller's list itself. Later changes the caller makes to that list show through
     * here.
     */
    public void setTrips(List<TripDay> trips) {
        this.trips = trips;
    }

    public CommentList getComment() {
        return comment;
    }

    public void setComment(CommentList comment) {
        this.comment = comment;
    }

    public AiGuideBean getAi_guide() {
        return ai_guide;
    }

    public void setAi_guide(AiGuideBean ai_guide) {
        this.ai_guide = ai_guide;
    }

    public int getUsed_h5() {
        return used_h5;
    }

    public void setUsed_h5(int used_h5) {
        this.used_h5 = used_h5;
    }

    public List<CarType> getCartypes() {
        return cartypes;
    }

    public void setCartypes(List<CarType> cartypes) {
        this.cartypes = cartypes;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public int getFavourites_id() {
        return favourites_id;
    }

    public void setFavourites_id(int favourites_id) {
        this.favourites_id = favourites_id;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_no() {
        return product_no;
    }

    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * A whole number: a value set as 1999 reads back as 1999 and prints as min_price=1999, with no
     * decimal part.
     */
    public int getMin_price() {
        return min_price;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * Returns exactly what setDay_num stored. Nothing compares it with night_num or with the size
     * of the trips list.
     */
    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getNight_num() {
        return night_num;
    }

    public void setNight_num(int night_num) {
        this.night_num = night_num;
    }

    public String getCancel_rule() {
        return cancel_rule;
    }

    public void setCancel_rule(String cancel_rule) {
        this.cancel_rule = cancel_rule;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public CarType getSite_products() {
        return site_products;
    }

    public void setSite_products(CarType site_products) {
        this.site_products = site_products;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    /**
     * Returns the stored tags list or null. A caller that needs an empty list when unset must
     * check for null itself.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<String> destinations) {
        this.destinations = destinations;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public List<TripHotel> getTrip_hotels() {
        return trip_hotels;
    }

    public void setTrip_hotels(List<TripHotel> trip_hotels) {
        this.trip_hotels = trip_hotels;
    }

    public List<TripSights> getTrip_sights() {
        return trip_sights;
    }

    public void setTrip_sights(List<TripSights> trip_sights) {
        this.trip_sights = trip_sights;
    }

    public List<ProductBatch> getBatchs() {
        return batchs;
    }

    public void setBatchs(List<ProductBatch> batchs) {
        this.batchs = batchs;
    }

    public GatherPointBean getMotorcade() {
        return motorcade;
    }

    public void setMotorcade(GatherPointBean motorcade) {
        this.motorcade = motorcade;
    }

    /**
     * A static nested class, so it can be created without a PackageInfoResult instance. Its five
     * text fields start null and change only through their setters.
     */
    public static class ShareInfo extends BaseBean {
        private String title;
        private String description;
        /**
         * pic and pic_big are separate strings. Setting one leaves the other untouched, so both
         * must be set to fill both.
         */
        private String pic;
        private String pic_big;
        /**
         * Held as plain text. No format check happens when it is set.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic_big() {
            return pic_big;
        }

        public void setPic_big(String pic_big) {
            this.pic_big = pic_big;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

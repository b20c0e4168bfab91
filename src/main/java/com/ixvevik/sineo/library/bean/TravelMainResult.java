/*
 * Groups an ActivityInfo, a list of Banner entries and a list of FavoriteProduct entries. All
 * three are plain references, null until set. ActivityInfo is a nested static class that holds one
 * image_url string.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;

public class TravelMainResult extends BaseResult {
    private ActivityInfo activity;
    private List<Banner> banners;
    /**
     * Uses the same FavoriteProduct type as the products list in PackageListResult.
     */
    private List<FavoriteProduct> products;

    @Override
    public String toString() {
        return "TravelMainResult{" +
                "banners=" + banners +
                ", products=" + products +
                ", activity=" + activity +
                '}';
    }

    public ActivityInfo getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<FavoriteProduct> getProducts() {
        return products;
    }

    public void setProducts(List<FavoriteProduct> products) {
        this.products = products;
    }

    /**
     * Static, so it can be created and filled without an enclosing TravelMainResult.
     */
    public static class ActivityInfo extends BaseBean {
        private String image_url;

        @Override
        public String toString() {
            // Printed with the label ActivityBean.
            return "ActivityBean{" +
                    "image_url='" + image_url + '\'' +
                    '}';
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}

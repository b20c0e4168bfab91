/*
 * Pairs a FilterOptions object, held as condition, with a list of FavoriteProduct entries. Both
 * are plain references, null until set.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;

public class PackageListResult extends BaseResult {
    private FilterOptions condition;
    private List<FavoriteProduct> products;

    public FilterOptions getCondition() {
        return condition;
    }

    public void setCondition(FilterOptions condition) {
        this.condition = condition;
    }

    /**
     * Returns the stored list directly, not a copy.
     */
    public List<FavoriteProduct> getProducts() {
        return products;
    }

    public void setProducts(List<FavoriteProduct> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        // An unset products list prints as null, while an empty one prints as [].
        return "PackageListResult{" +
                "condition=" + condition +
                ", products=" + products +
                '}';
    }
}

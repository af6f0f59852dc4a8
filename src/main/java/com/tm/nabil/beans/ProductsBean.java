package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the products list.
 */

public class ProductsBean {

    /**
     * The products.
     */
    public List<ProductsBeanVo> products;
}

package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The Class ProductsBeanVo.
 */
public class ProductsBeanVo implements Serializable {

    //--------------------------------------------------------------------------
    // Class Constants
    //--------------------------------------------------------------------------

    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------

    /**
     * The product_desc
     */
    @SerializedName("product_desc")
    public String product_desc;

    /**
     * The product_img
     */
    @SerializedName("product_img")
    public String product_img;

    /**
     * The product_name
     */
    @SerializedName("product_name")
    public String product_name;

    /**
     * The product_price
     */
    @SerializedName("product_price")
    public String product_price;

    /**
     * The prepare_method
     */
    @SerializedName("prepare_method")
    public String prepare_method;

    /**
     * The prepare_method1
     */
    @SerializedName("prepare_method1")
    public String prepare_method1;

    /**
     * The prepare_method2
     */
    @SerializedName("prepare_method2")
    public String prepare_method2;

    /**
     * The prepare_method3
     */
    @SerializedName("prepare_method3")
    public String prepare_method3;

    /**
     * The nutrition_info
     */
    @SerializedName("nutrition_info")
    public String nutrition_info;

    /**
     * The product_parent_id
     */
    @SerializedName("product_parent_id")
    public String product_parent_id;

    /**
     * The available_pkgs
     */
    @SerializedName("available_pkgs")
    public String available_pkgs;

    /**
     * The num_child
     */
    @SerializedName("num_child")
    public String num_child;

    /**
     * The product_id
     */
    @SerializedName("product_id")
    public String product_id;

    /**
     * The product_available
     */
    @SerializedName("product_available")
    public List<StoreBeanVo> product_available;
}

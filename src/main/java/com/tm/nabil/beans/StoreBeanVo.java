package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class StoreBeanVo.
 */
public class StoreBeanVo implements Serializable {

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
     * The store_address
     */
    @SerializedName("store_address")
    public String store_address;

    /**
     * The distance
     */
    @SerializedName("distance")
    public String distance;

    /**
     * The store_img
     */
    @SerializedName("store_img")
    public String store_img;

    /**
     * The store_location
     */
    @SerializedName("store_location")
    public String store_location;

    /**
     * The store_name
     */
    @SerializedName("store_name")
    public String store_name;

    /**
     * The store_id
     */
    @SerializedName("store_id")
    public String store_id;

    /**
     * The store_number
     */
    @SerializedName("store_number")
    public String store_number;
}

package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The Class HomePageBeanVo.
 */
public class HomePageBeanVo implements Serializable {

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
     * The slider
     */
    @SerializedName("slider")
    public List<SliderBeanVo> slider;

    /**
     * The products
     */
    @SerializedName("products")
    public List<ProductsBeanVo> products;

    /**
     * The generalInfo
     */
    @SerializedName("general_info")
    public List<AppInfoBeanVo> general_info;
}

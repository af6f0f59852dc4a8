package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class SliderBeanVo.
 */
public class SliderBeanVo implements Serializable {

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
     * The slider_img_path
     */
    @SerializedName("slider_img_path")
    public String slider_img_path;

    /**
     * The slider_type
     */
    @SerializedName("slider_type")
    public String slider_type;

    /**
     * The external_link
     */
    @SerializedName("external_link")
    public String external_link;

    /**
     * The link_type
     */
    @SerializedName("link_type")
    public String link_type;
}

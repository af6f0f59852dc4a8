package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class GalleryBeanVo.
 */
public class GalleryBeanVo implements Serializable {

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
     * The external_link
     */
    @SerializedName("external_link")
    public String external_link;

    /**
     * The slider_data_path
     */
    @SerializedName("slider_data_path")
    public String slider_data_path;

    /**
     * The slider_type
     */
    @SerializedName("slider_type")
    public String slider_type;
}

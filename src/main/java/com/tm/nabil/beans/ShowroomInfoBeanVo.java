package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class ShowroomInfoBeanVo.
 */
public class ShowroomInfoBeanVo implements Serializable {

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
     * The contact_us
     */
    @SerializedName("contact_us")
    public String contact_us;

    /**
     * The location
     */
    @SerializedName("location")
    public String location;

    /**
     * The content
     */
    @SerializedName("content")
    public String content;
}

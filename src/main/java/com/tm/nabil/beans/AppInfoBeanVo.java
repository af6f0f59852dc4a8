package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class AppInfoBeanVo.
 */
public class AppInfoBeanVo implements Serializable {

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
     * The about_us_ar
     */
    @SerializedName("about_us_ar")
    public String about_us_ar;

    /**
     * The about_us_en
     */
    @SerializedName("about_us_en")
    public String about_us_en;

    /**
     * The contact_us_ar
     */
    @SerializedName("contact_us_ar")
    public String contact_us_ar;

    /**
     * The contact_us_en
     */
    @SerializedName("contact_us_en")
    public String contact_us_en;

    /**
     * The facebook_link
     */
    @SerializedName("facebook_link")
    public String facebook_link;

    /**
     * The instagram_link
     */
    @SerializedName("instagram_link")
    public String instagram_link;

    /**
     * The snapchat_link
     */
    @SerializedName("snapchat_link")
    public String snapchat_link;

    /**
     * The twitter_link
     */
    @SerializedName("twitter_link")
    public String twitter_link;

    /**
     * The youtube_link
     */
    @SerializedName("youtube_link")
    public String youtube_link;
}

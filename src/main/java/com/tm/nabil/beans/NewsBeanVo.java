package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class NewsBeanVo.
 */
public class NewsBeanVo implements Serializable {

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
     * The news_desc
     */
    @SerializedName("news_desc")
    public String news_desc;

    /**
     * The news_image
     */
    @SerializedName("news_image")
    public String news_image;

    /**
     * The news_title
     */
    @SerializedName("news_title")
    public String news_title;

    /**
     * The news_date
     */
    @SerializedName("news_date")
    public String news_date;

    /**
     * The news_id
     */
    @SerializedName("news_id")
    public String news_id;
}

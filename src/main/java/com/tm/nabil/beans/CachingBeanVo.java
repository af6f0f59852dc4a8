package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class CachingBeanVo.
 */
public class CachingBeanVo implements Serializable {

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
     * The action type
     */
    @SerializedName("action_type")
    public String action_type;

    /**
     * The last_updated
     */
    @SerializedName("last_updated")
    public String last_updated;
}

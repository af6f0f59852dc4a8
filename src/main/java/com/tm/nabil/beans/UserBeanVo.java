package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class UserBeanVo.
 */
public class UserBeanVo implements Serializable {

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
     * The user_address
     */
    @SerializedName("user_address")
    public String user_address;

    /**
     * The user_mobile
     */
    @SerializedName("user_mobile")
    public String user_mobile;

    /**
     * The user_email
     */
    @SerializedName("user_email")
    public String user_email;

    /**
     * The user_name
     */
    @SerializedName("user_name")
    public String user_name;

    /**
     * The user_active
     */
    @SerializedName("user_active")
    public String user_active;

    /**
     * The is_succ
     */
    @SerializedName("is_succ")
    public String is_succ;

    /**
     * The user_id
     */
    @SerializedName("user_id")
    public String user_id;
}

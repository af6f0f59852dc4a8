package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The Class ShowroomBeanVo.
 */
public class ShowroomBeanVo implements Serializable {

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
     * The showroom_info
     */
    @SerializedName("showroom_info")
    public List<ShowroomInfoBeanVo> showroom_info;

    /**
     * The slider
     */
    @SerializedName("slider")
    public List<SliderBeanVo> slider;
}

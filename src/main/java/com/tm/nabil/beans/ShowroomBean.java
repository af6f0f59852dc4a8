package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the showroom list.
 */

public class ShowroomBean {

    /**
     * The showroom.
     */
    public List<ShowroomBeanVo> showroom;
}

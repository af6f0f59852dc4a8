package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the home page list.
 */

public class HomePageBean {

    /**
     * The home page.
     */
    public List<HomePageBeanVo> home_page;
}

package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the caching list.
 */

public class CachingBean {

    /**
     * The caching.
     */
    public List<CachingBeanVo> caching;
}

package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the news list.
 */

public class NewsBean {

    /**
     * The news.
     */
    public List<NewsBeanVo> news;
}

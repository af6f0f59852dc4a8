package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the stores list.
 */

public class StoreBean {

    /**
     * The stores.
     */
    public List<StoreBeanVo> stores;
}

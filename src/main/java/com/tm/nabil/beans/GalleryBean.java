package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the gallery list.
 */

public class GalleryBean {

    /**
     * The gallery.
     */
    public List<GalleryBeanVo> gallery;
}

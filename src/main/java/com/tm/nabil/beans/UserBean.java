package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the user list.
 */

public class UserBean {

    /**
     * The user.
     */
    public List<UserBeanVo> user;
}

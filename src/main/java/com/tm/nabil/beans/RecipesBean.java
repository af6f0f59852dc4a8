package com.tm.nabil.beans;

import java.util.List;

/**
 * Response wrapper for the recipes list.
 */

public class RecipesBean {

    /**
     * The recipes.
     */
    public List<RecipesBeanVo> recipes;
}

package com.tm.nabil.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The Class RecipesBeanVo.
 */
public class RecipesBeanVo implements Serializable {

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
     * The recipe_name
     */
    @SerializedName("recipe_name")
    public String recipe_name;

    /**
     * The recipe_desc
     */
    @SerializedName("recipe_desc")
    public String recipe_desc;

    /**
     * The recipe_ingredients
     */
    @SerializedName("recipe_ingredients")
    public String recipe_ingredients;

    /**
     * The recipe_img
     */
    @SerializedName("recipe_img")
    public String recipe_img;

    /**
     * The recipe_serving
     */
    @SerializedName("recipe_serving")
    public String recipe_serving;

    /**
     * The recipe_need_time
     */
    @SerializedName("recipe_need_time")
    public String recipe_need_time;

    /**
     * The recipe_date
     */
    @SerializedName("recipe_date")
    public String recipe_date;

    /**
     * The recipe_id
     */
    @SerializedName("recipe_id")
    public String recipe_id;

    /**
     * The products_included
     */
    @SerializedName("products_included")
    public List<ProductsBeanVo> products_included;
}

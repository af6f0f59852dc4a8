/*
 * Loads one recipe: onCreate sends action 8 with the recipe id from the intent and the language
 * code, and httpResult fills the views from the first RecipesBeanVo of the answer. Each product
 * the recipe uses becomes a text row built in code that starts ProductDetailsActivity with that
 * product's bean. The views are bound before the request is sent because httpResult writes to
 * them.
 */
package com.tm.nabil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.beans.RecipesBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One recipe, asked by "com.tm.recipe_id" with action "8": picture, serving, time, description,
 * ingredients and the products it uses, each opening its details.
 */
public class RecipesDetailsActivity extends MyActivity implements AppConst {

    /**
     * white_data is revealed only on a usable answer, and no_results_found only on an unusable
     * one.
     */
    TextView no_results_found, name, serve_time, persons, body, ingredients;
    ImageView img;
    View white_data;
    LinearLayout products_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow shows; tapping it reaches MyActivity.onOptionsItemSelected as
        // android.R.id.home and goes back.
        getSupportActionBar().setHomeButtonEnabled(false);

        no_results_found = (TextView) findViewById(R.id.no_results_found);
        white_data = findViewById(R.id.white_data);
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        serve_time = (TextView) findViewById(R.id.serve_time);
        persons = (TextView) findViewById(R.id.persons);
        body = (TextView) findViewById(R.id.body);
        ingredients = (TextView) findViewById(R.id.ingredients);
        products_ll = (LinearLayout) findViewById(R.id.products_ll);

        HashMap<String, String> data = new HashMap<>();
        data.put("action", "8");
        data.put("recipe_id", getIntent().getStringExtra("com.tm.recipe_id"));
        // "1" for Arabic and "2" otherwise, as getAppLanguage gives.
        data.put("lang", getAppLanguage());
        new AsyncHttpTask(data, this, this).execute();
    }

    @Override
    public void httpResult(Object result) {
        // Only a non-empty list whose first item is a RecipesBeanVo counts; anything else, null
        // included, shows no_results_found and leaves the recipe views hidden.
        if (result instanceof ArrayList && !((ArrayList<?>) result).isEmpty()
                && ((ArrayList<?>) result).get(0) instanceof RecipesBeanVo) {
            RecipesBeanVo recipe = (RecipesBeanVo) ((ArrayList<?>) result).get(0);
            white_data.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_txt)).setText(recipe.recipe_name);
            name.setText(recipe.recipe_name);
            // For example, a need time of 30 shows as "30" followed by the minutes string.
            serve_time.setText(recipe.recipe_need_time + " " + getString(R.string.minutes));
            persons.setText(recipe.recipe_serving + " " + getString(R.string.serving));
            body.setText(Util.fromHTML(recipe.recipe_desc));
            ingredients.setText(Util.fromHTML(recipe.recipe_ingredients));
            // With the application context, the load follows the app rather than this activity;
            // trim drops spaces around the address, and DiskCacheStrategy.ALL keeps the picture on
            // disk for later opens.
            Glide.with(App.getInstance().getApplicationContext()).load(recipe.recipe_img.trim())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

            // Cleared first, so a second answer does not append a second set of rows.
            products_ll.removeAllViews();
            if (recipe.products_included != null) {
                // 10 dp converted to pixels for this screen's density (20 px at density 2.0), used
                // as each row's top and bottom padding.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                for (final ProductsBeanVo product : recipe.products_included) {
                    TextView row = new TextView(this);
                    row.setText(product.product_name);
                    row.setTextColor(ContextCompat.getColor(this, R.color.my_blue));
                    // getDimension already returns pixels, so the size is set in PX to avoid
                    // scaling it twice.
                    row.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_txt_size_16));
                    row.setPadding(0, margin, 0, margin);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RecipesDetailsActivity.this, ProductDetailsActivity.class);
                            // The bean itself goes into the extra, so ProductsBeanVo has to be
                            // Serializable or Parcelable for this putExtra call to compile.
                            intent.putExtra("com.tm.product", product);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    });
                    products_ll.addView(row);
                }
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

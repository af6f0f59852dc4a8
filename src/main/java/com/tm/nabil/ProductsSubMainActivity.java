/*
 * Shows products in a two-column grid. The toolbar title comes from the "com.tm.product_name"
 * extra and falls back to R.string.products when that extra is empty or missing. onCreate sizes
 * the grid, then always posts action "1" with the "com.tm.product_id" extra and the app language.
 * httpResult builds a fresh adapter from the returned products. Until a usable result arrives, the
 * grid has no adapter and shows nothing.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tm.nabil.adapters.ProductSubMainPageAdapter;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsSubMainActivity extends MyActivity implements AppConst,
        HttpResponseImpl {

    GridView gridView;

    TextView no_results_found;
    private ProductSubMainPageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_main_products);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        TextView toolbar_txt = (TextView) findViewById(R.id.toolbar_txt);

        if(TextUtils.isEmpty(getIntent().getStringExtra("com.tm.product_name"))){
            toolbar_txt.setText(getResources().getString(R.string.products));
        }else{
            toolbar_txt.setText(getIntent().getStringExtra("com.tm.product_name"));
        }

        no_results_found = (TextView) findViewById(R.id.no_results_found);
        gridView = (GridView)findViewById(R.id.grid_view);

        // Must follow the gridView lookup, since the method configures that view.
        InitilizeGridLayout();

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("action", "1");
        data.put("product_id", getIntent().getStringExtra("com.tm.product_id"));
        data.put("lang", getAppLanguage());

        AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, this);
        asyncHttpPost.execute();
    }

    /**
     * no_results_found appears for a null result, a non-list or an empty list. A non-empty list
     * whose first element is not a ProductsBeanVo leaves the grid without an adapter.
     */
    @Override
    public void httpResult(Object result) {

        if (result != null) {
            if (result instanceof ArrayList<?>) {
                if (!(((ArrayList<?>) result).size() == 0)) {
                    if (((ArrayList<?>) result).get(0) instanceof ProductsBeanVo) {
                        ArrayList<ProductsBeanVo> products = (ArrayList<ProductsBeanVo>) result;
                        // A new adapter is made for each usable result, so a later result replaces
                        // the grid contents. The "com.tm.is_product_from_menu" extra is passed
                        // through unchanged.
                        mAdapter = new ProductSubMainPageAdapter(this, this, products, getIntent().getStringExtra("com.tm.is_product_from_menu"));
                        gridView.setAdapter(mAdapter);
                    }
                } else {
                    no_results_found.setVisibility(View.VISIBLE);
                }
            } else {
                no_results_found.setVisibility(View.VISIBLE);
            }
        } else {
            no_results_found.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sets two columns, with 5dp used as the outer padding and as the spacing between cells.
     */
    private void InitilizeGridLayout() {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        // Subtracts three paddings, for the left edge, the gap between the columns and the right
        // edge, then halves the rest. For example, a width of 1080 with 15 px padding gives (1080
        // - 45) / 2 = 517.
        int columnWidth = (int) ((Util.getScreenWidth() - (3 * padding)) / 2);

        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        // STRETCH_COLUMN_WIDTH lets both columns widen to use any width left over from the
        // rounding above.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }
}

/*
 * Lists products in a vertical RecyclerView. If the intent carries a ProductsBeanVo under
 * "com.tm.product", only that product is shown and no request is made. Otherwise an AsyncHttpTask
 * posts action "1" with the "com.tm.product_id" extra and the app language, and httpResult puts
 * the returned products into the adapter. The toolbar text comes from the "com.tm.product_name"
 * extra.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tm.nabil.adapters.ProductsAdapter;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsActivity extends MyActivity implements AppConst,
		HttpResponseImpl {

	private ProductsAdapter mAdapter;
	RecyclerView recyclerView;
	TextView no_results_found;
	/**
	 * Null when the intent has no "com.tm.product" extra, which sends onCreate down the network
	 * path.
	 */
	ProductsBeanVo bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(false);

		TextView toolbar_txt = (TextView) findViewById(R.id.toolbar_txt);

		toolbar_txt.setText(getIntent().getStringExtra("com.tm.product_name"));

		bean = (ProductsBeanVo) getIntent().getSerializableExtra(
				"com.tm.product");

		System.out.println("CHILD bean = " + bean);
		
		no_results_found = (TextView) findViewById(R.id.no_results_found);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		// use a linear layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// specify an adapter
		if (bean != null) {
			// The adapter is created with either the single passed product or an empty list.
			// Either way, it exists before any response, so httpResult can clear and refill it.
			ArrayList<ProductsBeanVo> prod = new ArrayList<ProductsBeanVo>();
			prod.add(bean);
			mAdapter = new ProductsAdapter(this, prod);
		} else {
			mAdapter = new ProductsAdapter(this, new ArrayList<ProductsBeanVo>());
		}

		recyclerView.setAdapter(mAdapter);

		// The request is sent only when no product came in the intent.
		if (bean == null) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("action", "1");
			data.put("product_id", getIntent().getStringExtra("com.tm.product_id"));
			data.put("lang", getAppLanguage());
			
			AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, this);

			asyncHttpPost.execute();
		}
	}

	@Override
	public void httpResult(Object result) {

		// no_results_found appears for a null result, a non-list or an empty list. A non-empty
		// list whose first element is not a ProductsBeanVo leaves the screen unchanged. Only that
		// first element is checked before the unchecked cast.
		if (result != null) {
			if (result instanceof ArrayList<?>) {
				if (!(((ArrayList<?>) result).size() == 0)) {
					if (((ArrayList<?>) result).get(0) instanceof ProductsBeanVo) {
						ArrayList<ProductsBeanVo> products = (ArrayList<ProductsBeanVo>) result;

						// Clearing first makes each result replace the adapter's items rather than
						// append to them.
						mAdapter.clear();
						mAdapter.addItems(products);
						mAdapter.notifyDataSetChanged();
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
}

/*
 * Lists recipes in a vertical RecyclerView. onCreate attaches an empty RecipesAdapter, then posts
 * action "7" with the app language through AsyncHttpTask. httpResult either replaces the adapter's
 * items with the returned RecipesBeanVo list or shows no_results_found.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tm.nabil.adapters.RecipesAdapter;
import com.tm.nabil.beans.RecipesBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.AsyncHttpTask;

import java.util.ArrayList;
import java.util.HashMap;

public class RecipesActivity extends MyActivity implements AppConst,
		HttpResponseImpl {

	private RecipesAdapter mAdapter;
	RecyclerView recyclerView;

	TextView no_results_found;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(false);

		no_results_found = (TextView) findViewById(R.id.no_results_found);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		// use a linear layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// specify an adapter
		mAdapter = new RecipesAdapter(this, this,
				new ArrayList<RecipesBeanVo>());
		// An empty adapter is attached before the request, so the list exists while loading and
		// httpResult only has to refill it.
		recyclerView.setAdapter(mAdapter);

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("action", "7");
		data.put("lang", getAppLanguage());

		AsyncHttpTask asyncHttpPost = new AsyncHttpTask(data, this, this);

		asyncHttpPost.execute();
	}

	@Override
	public void httpResult(Object result) {

		// no_results_found appears for a null result, a non-list or an empty list. A non-empty
		// list whose first element is not a RecipesBeanVo changes nothing, and only that element
		// is checked before the cast.
		if (result != null) {
			if (result instanceof ArrayList<?>) {
				if (!(((ArrayList<?>) result).size() == 0)) {
					if (((ArrayList<?>) result).get(0) instanceof RecipesBeanVo) {
						ArrayList<RecipesBeanVo> recipes = (ArrayList<RecipesBeanVo>) result;

						// Clear, add, then notify, so the RecyclerView redraws with exactly the
						// returned recipes.
						mAdapter.clear();
						mAdapter.addItems(recipes);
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

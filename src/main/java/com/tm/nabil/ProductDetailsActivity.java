/*
 * Shows one product passed in the launching intent as a serialized ProductsBeanVo under
 * "com.tm.product": its image, name, preparation method and description, plus nutrition, store and
 * package rows built at runtime into three LinearLayouts. onCreate binds every view first, then
 * reads the bean, then calls the three draw methods. Each draw method clears its container and
 * either fills it or hides the matching heading text when its data is empty. The share icon builds
 * a plain-text message from the same bean. onCreate starts no HTTP request.
 */
package com.tm.nabil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.beans.StoreBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.interfaces.HttpResponseImpl;
import com.tm.nabil.util.Util;

import java.util.Iterator;
import java.util.List;

public class ProductDetailsActivity extends MyActivity implements AppConst, HttpResponseImpl {

	ImageView img, share;
	TextView name, prod_description, prod_prepare, prod_nutrition_txt, prod_store_avail_txt,
			prod_description_txt, prod_prepare_txt, available_pkgs_txt;
	LinearLayout prod_nutrition_ll, prod_store_avail_ll, available_pkgs_ll;

	/**
	 * Assigned once in onCreate and read later by drawNutritionInfo and the share click, so it
	 * must be set before either runs.
	 */
	ProductsBeanVo bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(false);

		img = (ImageView) findViewById(R.id.img);
		share = (ImageView) findViewById(R.id.share);
		name = (TextView) findViewById(R.id.name);
		prod_description = (TextView) findViewById(R.id.prod_description);
		prod_nutrition_ll = (LinearLayout) findViewById(R.id.prod_nutrition_ll);
		prod_store_avail_ll = (LinearLayout) findViewById(R.id.prod_store_avail_ll);
		available_pkgs_ll = (LinearLayout) findViewById(R.id.available_pkgs_ll);

		prod_prepare = (TextView) findViewById(R.id.prod_prepare);
		prod_nutrition_txt = (TextView) findViewById(R.id.prod_nutrition_txt);
		prod_store_avail_txt = (TextView) findViewById(R.id.prod_store_avail_txt);
		prod_description_txt = (TextView) findViewById(R.id.prod_description_txt);
		prod_prepare_txt = (TextView) findViewById(R.id.prod_prepare_txt);
		available_pkgs_txt = (TextView) findViewById(R.id.available_pkgs_txt);
		
		// The extra must be present: with no bean, the next statement throws NullPointerException
		// on bean.product_img, as it also does when product_img itself is null.
		bean = (ProductsBeanVo) getIntent().getSerializableExtra("com.tm.product");

		// Passing the application context ties the Glide request to the application rather than to
		// this activity. override(200, 200) decodes the image at 200 by 200 pixels, and
		// DiskCacheStrategy.ALL keeps it in the disk cache.
		Glide.with(App.getInstance().getApplicationContext()).load(bean.product_img.trim())
				.diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).into(img);

		name.setText(bean.product_name);
		// Only the heading view is hidden when there is no preparation method; prod_prepare stays
		// visible, showing whatever text the layout gives it.
		if(TextUtils.isEmpty(bean.prepare_method)){
			prod_prepare_txt.setVisibility(View.GONE);
		} else {
			prod_prepare.setText(bean.prepare_method);
		}
		
			
		// The description is passed through Util.fromHTML before display, and the share message
		// uses the same conversion.
		if(TextUtils.isEmpty(bean.product_desc)){
			prod_description_txt.setVisibility(View.GONE);
		} else {
			prod_description.setText(Util.fromHTML(bean.product_desc));
		}
		
		// The three draw calls depend on the views bound above, so they must come after every
		// findViewById.
		drawNutritionInfo(bean.nutrition_info);
		drawStoresAvailIn(bean.product_available);
		drawAvailablePackages(bean.available_pkgs);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is the product name, the converted description, then two store
				// labels from resources, each followed by its link, with blank lines between the
				// parts.
				StringBuffer sb = new StringBuffer();
				sb.append(bean.product_name).append("\n\n");
				sb.append(Util.fromHTML(bean.product_desc)).append("\n\n");
				sb.append(getResources().getString(R.string.download_appstore)).append("\n");
				sb.append("http://apps.example/store").append("\n\n");
				sb.append(getResources().getString(R.string.download_playstore)).append("\n");
				sb.append(APP_FULL_URL).append("\n\n");
				
		        // ACTION_SEND with text/plain goes through createChooser, titled with
		        // R.string.share, so the user picks the target app on each share.
		        Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_TEXT , sb.toString());
		        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
			}
		});
	}

	/**
	 * Adds one blue, clickable row per store to prod_store_avail_ll; a null or empty list hides
	 * the heading prod_store_avail_txt instead.
	 */
	private void drawStoresAvailIn(List<StoreBeanVo> list) {
		prod_store_avail_ll.removeAllViews();

		if (list != null && !list.isEmpty()) {

			Iterator<StoreBeanVo> itr = list.iterator();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Converts 10dp to pixels for the top and bottom margins; on a screen with density 2.0
			// that is 20 px. The single params object is set on every row's TextView.
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			params.setMargins(0, margin, 0, margin);

			while (itr.hasNext()) {
				final StoreBeanVo store = itr.next();

				LinearLayout llHeader = new LinearLayout(this);
				llHeader.setOrientation(LinearLayout.HORIZONTAL);

				TextView h1 = new TextView(this);
				h1.setText(store.store_name);
				h1.setTextColor(ContextCompat.getColor(this, R.color.my_blue));
				h1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.my_txt_size_16));
				h1.setLayoutParams(params);

				// Copied into a final local so the anonymous listener can capture this store's
				// location.
				final String storeLoc = store.store_location;

				h1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// store_location must hold at least two comma-separated parts, as in
						// "25.2, 55.3", which gives q=loc:25.2,55.3. With fewer parts the click
						// opens nothing, and a null location throws NullPointerException.
						if (storeLoc.split(",").length < 2) {
							return;
						}
						// Only the first two comma-separated parts are used, each trimmed, and any
						// further parts are ignored.
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + storeLoc.split(",")[0].trim() + ","
								+ storeLoc.split(",")[1].trim()));
						startActivity(mapIntent);

					}
				});

				llHeader.addView(h1);

				prod_store_avail_ll.addView(llHeader);
			}
		} else {
			prod_store_avail_txt.setVisibility(View.GONE);
		}
	}

	/**
	 * Lays out nutrition items two per row. The emptiness check reads bean.nutrition_info, which
	 * is the same value onCreate passes in as nutInfo.
	 */
	private void drawNutritionInfo(String nutInfo) {
		prod_nutrition_ll.removeAllViews();

		if (!TextUtils.isEmpty(bean.nutrition_info)) {
			String nut_info[] = null;

			// Splits on the ASCII comma if one is present, otherwise on the Arabic comma. A string
			// with neither becomes a single item.
			if (nutInfo.contains(",")) {
				nut_info = nutInfo.split(",");
			} else {
				nut_info = nutInfo.split("،");
			}

			int nut_info_l = nut_info.length;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Weight 2 in a row with weightSum 4 gives each cell half the row width. That holds
			// even when a cell sits alone in the last row.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

			// Steps by two, one row per pair. For example, "Fat 5g,Sugar 2g,Salt 1g" gives 3
			// items: the first row holds Fat 5g and Sugar 2g, and the second holds only Salt 1g.
			for (int start_nut_info = 0; start_nut_info < nut_info_l; start_nut_info += 2) {
				LinearLayout llHeader = new LinearLayout(this);
				llHeader.setLayoutParams(params);
				llHeader.setOrientation(LinearLayout.HORIZONTAL);
				llHeader.setWeightSum(4.0f);

				TextView h1 = new TextView(this);
				h1.setText(nut_info[start_nut_info]);
				h1.setTextColor(ContextCompat.getColor(this, android.R.color.black));
				h1.setLayoutParams(params2);
				llHeader.addView(h1);
				
				// When exactly one item remains, as with an odd count, no second cell is added.
				if(nut_info_l - (start_nut_info) == 1){
					
				} else {
					h1 = new TextView(this);
					h1.setText(nut_info[start_nut_info + 1]);
					h1.setTextColor(ContextCompat.getColor(this, android.R.color.black));
					h1.setLayoutParams(params2);
					llHeader.addView(h1);
				}
				
				prod_nutrition_ll.addView(llHeader);
			}
		} else {
			prod_nutrition_txt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each comma-separated package entry (Arabic comma when no ASCII comma is present) becomes one
	 * row of three cells split on "#". The cells are weighted 1, 2 and 1 of 4, and the last is
	 * green and end-aligned. For example, "500g#Pouch#12" shows 500g, Pouch and 12.
	 */
	private void drawAvailablePackages(String available_pkgs) {
		available_pkgs_ll.removeAllViews();

		if (!TextUtils.isEmpty(available_pkgs)) {
			String avail_pkg[] = null;
			if (available_pkgs.contains(",")) {
				avail_pkg = available_pkgs.split(",");
			} else {
				avail_pkg = available_pkgs.split("،");
			}
			int avail_pkg_l = avail_pkg.length;
			int start_avail_pkg = 0;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams paramsW1 = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			LinearLayout.LayoutParams paramsW2 = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

			for (; start_avail_pkg < avail_pkg_l; start_avail_pkg++) {
				// An entry of only "#" characters splits into an empty array, because Java drops
				// trailing empty strings. The length guards below therefore keep every cell from
				// indexing past the end.
				String avPkg[] = avail_pkg[start_avail_pkg].split("#");

				LinearLayout llHeader = new LinearLayout(this);
				llHeader.setLayoutParams(params);
				llHeader.setOrientation(LinearLayout.HORIZONTAL);
				llHeader.setWeightSum(4.0f);

				TextView h1 = new TextView(this);
				if(avPkg.length > 0)
				h1.setText(avail_pkg[start_avail_pkg].split("#")[0]);
				h1.setTextColor(ContextCompat.getColor(this, android.R.color.black));
				h1.setLayoutParams(paramsW1);
				llHeader.addView(h1);

				// All three cells are always added, even when the entry has fewer fields, so the
				// columns line up across rows. A missing field leaves its cell blank.
				h1 = new TextView(this);
				if(avPkg.length > 1)
					h1.setText(avail_pkg[start_avail_pkg].split("#")[1]);
				h1.setTextColor(ContextCompat.getColor(this, android.R.color.black));
				h1.setLayoutParams(paramsW2);
				llHeader.addView(h1);
				
				h1 = new TextView(this);
				if(avPkg.length > 2)
					h1.setText(avail_pkg[start_avail_pkg].split("#")[2]);
				h1.setTextColor(ContextCompat.getColor(this, R.color.my_green));
				h1.setLayoutParams(paramsW1);
				h1.setGravity(Gravity.END);
				llHeader.addView(h1);

				available_pkgs_ll.addView(llHeader);
			}
		} else {
			available_pkgs_txt.setVisibility(View.GONE);
		}
	}


	/**
	 * Left empty; clicks on this screen go to the anonymous listeners set in onCreate and
	 * drawStoresAvailIn.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Left empty because onCreate starts no request.
	 */
	@Override
	public void httpResult(Object result) {

	}
}

/*
 * Runs one POST request to the web service off the UI thread, backed by a two-level store in
 * DBHandler: a caching date per action and a saved response per key string from Util.getKeys. When
 * online, the stored date is compared with the "cache_action<n>" preference value. A match serves
 * the saved response; a mismatch or a missing date fetches again, saves the response and records
 * the new date. Offline, the saved response is used, or else the NO_CONN marker is returned. The
 * JSON is then parsed by action into a bean's list and handed to the callback in onPostExecute.
 */
package com.tm.nabil.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.CachingBean;
import com.tm.nabil.beans.GalleryBean;
import com.tm.nabil.beans.HomePageBean;
import com.tm.nabil.beans.NewsBean;
import com.tm.nabil.beans.ProductsBean;
import com.tm.nabil.beans.RecipesBean;
import com.tm.nabil.beans.ShowroomBean;
import com.tm.nabil.beans.StoreBean;
import com.tm.nabil.beans.UserBean;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.Content;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.interfaces.HttpResponseImpl;

import java.util.HashMap;

public class AsyncHttpTask extends AsyncTask<String, String, Object> implements AppConst {

	/**
	 * Request parameters, which must contain "action", since it selects the caching date, the
	 * storage rules and the parse type. Without it, the comparisons throw, and the catch turns
	 * that into a null result.
	 */
	private HashMap<String, String> data;
	private HttpResponseImpl httpResponseImpl;
	/**
	 * May be null, in which case the progress indicator and the offline snack are skipped.
	 */
	private Activity activity;

	DBHandler db;
	Content content;

	public AsyncHttpTask(HashMap<String, String> data, HttpResponseImpl httpResponseImpl, Activity activity) {
		this.data = data;
		this.httpResponseImpl = httpResponseImpl;
		this.activity = activity;
		// Built from the application context, so the database helper does not depend on the
		// activity passed in.
		this.db = new DBHandler(App.getInstance().getApplicationContext());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(activity != null) {
			Util.displayProgress(activity);
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		String jsonData = "";
		try {
			Object obj = null;
			String allKeys = Util.getKeys(data);
			String actionCompare = "";
			String cacheResult = "";

			System.out.println("MMMMMMMMMMMM jsonData = " + "https://backend.example/webservices/index.php" + data);
			System.out.println("MMMMMMMMMMMM allKeys = " + allKeys);

			// Check the network connection
			if (Util.isNetworkConnected()) {
				// Actions 8, 5 and 16 share the caching date of 7, 4 and 11. For example, action 8
				// reads the date stored under "7" and compares it with the preference
				// "cache_action7".
				if (data.get("action").equals("8")) {
					cacheResult = db.getCachingDate("7");
				} else if (data.get("action").equals("5")) {
					cacheResult = db.getCachingDate("4");
				} else if (data.get("action").equals("16")) {
					cacheResult = db.getCachingDate("11");
				} else {
					cacheResult = db.getCachingDate(data.get("action"));
				}
				System.out.println("MMMMMMMMMMMM cacheResult = " + cacheResult);

				// Check the caching result
				if (TextUtils.isEmpty(cacheResult)) {
					// No caching date stored yet
					jsonData = Util.sendPostRequest("https://backend.example/webservices/index.php", data);
					obj = jsonData;
					// This task never saves responses for actions 13 and 19.
					if (!data.get("action").equals("13") && !data.get("action").equals("19")) {
						db.deleteContentResp(allKeys);
						db.addContentResp(allKeys, jsonData);
					}

					// Store the caching date in the database
					if (data.get("action").equals("1") || data.get("action").equals("3") || data.get("action").equals("4") || data.get("action").equals("7") || data.get("action").equals("11") || data.get("action").equals("14")) {
						db.addCaching(data.get("action"), App.getInstance().getPreferences().getString("com.tm.nabil.cache_action" + data.get("action"), ""));
					}

				} else {
					// Get the date to compare with the database
					if (data.get("action").equals("8")) {
						actionCompare = App.getInstance().getPreferences().getString("com.tm.nabil.cache_action7", "");
					} else if (data.get("action").equals("5")) {
						actionCompare = App.getInstance().getPreferences().getString("com.tm.nabil.cache_action4", "");
					} else if (data.get("action").equals("16")) {
						actionCompare = App.getInstance().getPreferences().getString("com.tm.nabil.cache_action11", "");
					} else {
						actionCompare = App.getInstance().getPreferences().getString("com.tm.nabil.cache_action" + data.get("action"), "");
					}

					System.out.println("MMMMMMMMMMMM actionCompare = " + actionCompare);

					// Worked case: stored date "A" and preference "A" match, so the saved response
					// is returned without a request. If that response was deleted, as a
					// pull-to-refresh does, a new request is made and saved.
					if (actionCompare.equals(cacheResult)) {
						content = db.getContentResp(allKeys);
						if (content != null) {
							jsonData = content.getContentResponse();
							obj = jsonData;
						}else {
							jsonData = Util.sendPostRequest("https://backend.example/webservices/index.php", data);
							obj = jsonData;
							if (!data.get("action").equals("13") && !data.get("action").equals("19")) {
								db.deleteContentResp(allKeys);
								db.addContentResp(allKeys, jsonData);
							}
						}

					} else {
						// Here the dates differ, for example stored "A" and preference "B". The
						// service is queried and the response replaces the saved one. For the six
						// dated actions the date becomes "B", so the next call is served from the
						// database.
						jsonData = Util.sendPostRequest("https://backend.example/webservices/index.php", data);
						obj = jsonData;
						if (!data.get("action").equals("13") && !data.get("action").equals("19")) {
							db.deleteContentResp(allKeys);
							db.addContentResp(allKeys, jsonData);
						}

						// Store the new caching date in the database
						if (data.get("action").equals("1") || data.get("action").equals("3") || data.get("action").equals("4") || data.get("action").equals("7") || data.get("action").equals("11") || data.get("action").equals("14")) {
							db.deleteCaching(data.get("action"));
							db.addCaching(data.get("action"), App.getInstance().getPreferences().getString("com.tm.nabil.cache_action" + data.get("action"), ""));
						}

						// Drop the cached sub screens that depend on this one; a key starts with its
						// action (Util.getKeys), so "1," drops every product list.
						if (data.get("action").equals("7")) {
							db.deleteSubContentResp("8,");
						} else if (data.get("action").equals("11")) {
							db.deleteSubContentResp("16,");
						} else if (data.get("action").equals("4")) {
							db.deleteSubContentResp("5,");
						} else if (data.get("action").equals("1")) {
							db.deleteSubContentResp("1,");
						} else if (data.get("action").equals("3")) {
							db.deleteSubContentResp("3,");
						} else if (data.get("action").equals("20")) {
							db.deleteSubContentResp("20,");
						}
					}
				}

			} else {
				// Show the no connection message
				Handler handler = new Handler(Looper.getMainLooper());
				// doInBackground runs off the UI thread, so the snack is posted to the main
				// looper. It is skipped for action 19, and any exception while showing it is
				// ignored.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (activity != null && data.get("action").equals("19") == false) {
							try {
								Util.displaySnack(activity.findViewById(R.id.main_ll), activity.getResources().getString(R.string.no_conn));
							} catch (Exception e) {
							}
						}
					}
				});

				// Get from the caching table
				content = db.getContentResp(allKeys);

				if (content != null) {
					jsonData = content.getContentResponse();
					obj = jsonData;
				}else{
					// With no saved response, the task returns this marker, and onPostExecute
					// turns it into null.
					return "NO_CONN";
				}
			}

			System.out.println("jsonData = " + jsonData);

			// An empty response skips parsing and yields null. Actions not matched below, such as
			// 13, pass on the raw JSON string unchanged.
			if (obj != null && jsonData.length() != 0) {
				Gson gson = new Gson();
				if (data.get("action").equalsIgnoreCase("3")) {
					// Each branch keeps only the bean's list field. For action 14, for example,
					// callers receive showroomBean.showroom, which ShowroomFragment checks for as
					// a list.
					HomePageBean homePageBean = gson.fromJson(jsonData, HomePageBean.class);
					obj = homePageBean.home_page;
				} else if (data.get("action").equalsIgnoreCase("1")) {
					ProductsBean productsBean = gson.fromJson(jsonData, ProductsBean.class);
					obj = productsBean.products;
				} else if (data.get("action").equalsIgnoreCase("11") || data.get("action").equalsIgnoreCase("16")) {
					StoreBean storeBean = gson.fromJson(jsonData, StoreBean.class);
					obj = storeBean.stores;
				} else if (data.get("action").equalsIgnoreCase("14")) {
					ShowroomBean showroomBean = gson.fromJson(jsonData, ShowroomBean.class);
					obj = showroomBean.showroom;
				} else if (data.get("action").equalsIgnoreCase("9") || data.get("action").equalsIgnoreCase("10") || data.get("action").equalsIgnoreCase("17") || data.get("action").equalsIgnoreCase("18")) {
					UserBean userBean = gson.fromJson(jsonData, UserBean.class);
					obj = userBean.user;
				} else if (data.get("action").equalsIgnoreCase("4") || data.get("action").equalsIgnoreCase("5")) {
					NewsBean newsBean = gson.fromJson(jsonData, NewsBean.class);
					obj = newsBean.news;
				} else if (data.get("action").equalsIgnoreCase("19")) {
					CachingBean cachingBean = gson.fromJson(jsonData, CachingBean.class);
					obj = cachingBean.caching;
				} else if (data.get("action").equalsIgnoreCase("20")) {
					GalleryBean galleryBean = gson.fromJson(jsonData, GalleryBean.class);
					obj = galleryBean.gallery;
				} else if (data.get("action").equalsIgnoreCase("7") || data.get("action").equalsIgnoreCase("8")) {
					RecipesBean recipesBean = gson.fromJson(jsonData, RecipesBean.class);
					obj = recipesBean.recipes;
				}
			} else {
				obj = null;
			}
			return obj;
		} catch (Exception e) {
			// Any exception, such as Gson rejecting malformed JSON, ends the task with null.
			System.out.println("EXP = " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread. The NO_CONN marker becomes null, so callers treat
		// offline-without-saved-data the same as any failure.
		if(activity != null) {
			Util.hideProgress(activity);
		}
		if(result != null && result instanceof String && result.toString().equals("NO_CONN")) {
			result = null;
		}
		if(this.httpResponseImpl != null) {
			httpResponseImpl.httpResult(result);
		}
	}
}

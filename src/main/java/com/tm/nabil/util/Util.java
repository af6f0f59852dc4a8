/*
 * Static helpers used across the screens. One shared ProgressDialog is created by displayProgress
 * and released by hideProgress. sendPostRequest URL-encodes a map as a form, POSTs it and returns
 * the response body, including error bodies, as text. getKeys turns a parameter map into an
 * order-independent key string. getTimeAgo and changeAppLanguage pick resources for "ar" or "en",
 * the first only for one string and the second for the whole app.
 */
package com.tm.nabil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import com.tm.nabil.R;
import com.tm.nabil.application.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers shared by the screens: progress, messages, the network, HTML text, dates and language.
 */
public class Util {

    /**
     * One dialog for the whole app: while it is set, displayProgress shows nothing new, so each
     * display needs a matching hideProgress.
     */
    private static ProgressDialog progress;

    public static void displayProgress(Activity activity) {
        // Showing a dialog over a finishing activity can fail, so a finishing screen gets no
        // dialog.
        if (progress == null && !activity.isFinishing()) {
            progress = new ProgressDialog(activity);
            progress.setMessage(activity.getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
        }
    }

    public static void hideProgress(Activity activity) {
        if (progress != null) {
            // Dismisses only a dialog that is showing on a live activity, but the field is cleared
            // in every case so the next displayProgress can create one.
            if (progress.isShowing() && !activity.isFinishing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected.
        return info != null && info.isConnected();
    }

    /**
     * Posts the map as a form and returns the answer's body.
     */
    public static String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
            // '&' goes only between pairs, so an empty map sends an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are UTF-8 URL-encoded and a null value is sent as empty: {q="a b"}
            // becomes "q=a+b". Pair order follows the HashMap's iteration order.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        // Each limit is 15 s; a timeout surfaces as an exception to the caller.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream os = conn.getOutputStream();
        os.write(form.toString().getBytes("UTF-8"));
        os.close();
        // For status 400 and above the error stream is read instead, so the server's error body is
        // returned rather than an exception from getInputStream; that stream can be null, which
        // the loop guard turns into an empty result.
        InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; is != null && (n = is.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        conn.disconnect();
        return body.toString("UTF-8");
    }

    /**
     * The cache key of a request: its values ordered by key name, each followed by a comma, so
     * {action=1, lang=2, product_id=7} gives "1,2,7,".
     */
    public static String getKeys(HashMap<String, String> data) {
        StringBuilder keys = new StringBuilder();
        // The TreeMap orders values by key name, so equal maps give the same string whatever the
        // HashMap order. The key names themselves are left out, a null value appends "null", and
        // an empty map gives "".
        for (String value : new TreeMap<>(data).values()) {
            keys.append(value).append(',');
        }
        return keys.toString();
    }

    public static void displaySnack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void displayToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHTML(String html) {
        String text = html == null ? "" : html;
        // Android N and later take the mode flag; older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as time ago in the app language ("1" Arabic, else English); a date
     * that does not parse is returned as it is.
     */
    public static String getTimeAgo(String date, String lang) {
        long then;
        try {
            // Locale.ENGLISH keeps parsing independent of the default locale, which
            // changeAppLanguage may set to Arabic. The time is read in the default time zone, and
            // a null or malformed date ends in the catch.
            then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date).getTime();
        } catch (Exception e) {
            return date;
        }
        // Works on a copy of the configuration and a separate context, so the app's own language
        // is not changed.
        Configuration config = new Configuration(App.getInstance().getResources().getConfiguration());
        config.setLocale(new Locale("1".equals(lang) ? "ar" : "en"));
        Resources res = App.getInstance().createConfigurationContext(config).getResources();
        // Dates in the future clamp to 0 ("just now"). With integer division, 150 minutes gives 2
        // hours and 3000 minutes gives 2 days.
        long minutes = Math.max(0, (System.currentTimeMillis() - then) / 60000);
        if (minutes < 1) {
            return res.getString(R.string.just_now);
        } else if (minutes < 60) {
            return res.getString(R.string.minutes_ago, minutes);
        } else if (minutes < 24 * 60) {
            return res.getString(R.string.hours_ago, minutes / 60);
        }
        return res.getString(R.string.days_ago, minutes / (24 * 60));
    }

    public static int getScreenWidth() {
        // Uses the system display metrics in pixels, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Switches the app's resources and default locale to "ar" or "en".
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(String lang) {
        Locale locale = new Locale(lang);
        // Also changes the default locale the JVM uses to format numbers and dates.
        Locale.setDefault(locale);
        Resources res = App.getInstance().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}

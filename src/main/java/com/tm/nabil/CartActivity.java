/*
 * Lists cart rows from the local database, sums them into a total, and sends the whole cart as one
 * order request when Buy is tapped. The total is computed once in onCreate; the adapter is given
 * this activity, so it can reach the public methods that delete a row, set the total and read it
 * back. A reply containing "y" empties the database cart, the adapter and the shown total.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tm.nabil.adapters.CartAdapter;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.UserBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.Cart;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.util.AsyncHttpTask;
import com.tm.nabil.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CartActivity extends MyActivity implements AppConst {

    RecyclerView recyclerView;
    private CartAdapter mAdapter;
    DBHandler db;
    TextView all_total, buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);

        db = new DBHandler(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        all_total = (TextView) findViewById(R.id.all_total);
        buy = (TextView) findViewById(R.id.buy);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Loaded once; the same list feeds both the total below and the adapter, so both start
        // from identical rows.
        ArrayList<Cart> data = db.getCart();


        Iterator<Cart> itr = data.iterator();
        double allTotal = 0;
        while (itr.hasNext()) {
            Cart cart = itr.next();
            // Each row adds quantity times its price string parsed as a double; e.g. 3 at "2.5"
            // adds 7.5.
            allTotal += (cart.getProductQuantity() * Double.parseDouble(cart.getProductPrice()));

        }

        // Up to three decimals, as prices have, so 12.35 shows as 12.35 and 0 as "0"; written with
        // Latin digits in every language, as getAllTotal reads it back as a number.
        all_total.setText(new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(allTotal) + " " + getResources().getString(R.string.jod));


        // The activity is passed in twice, giving the adapter access to it beyond a plain context.
        mAdapter = new CartAdapter(this, this, data);
        recyclerView.setAdapter(mAdapter);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isNetworkConnected()) {

                    // The order is built from the adapter's current items rather than the list
                    // loaded in onCreate.
                    List<Cart> items = mAdapter.getItems();
                    if (!items.isEmpty()) {
                        Iterator<Cart> itr = items.iterator();
                        StringBuffer sb = new StringBuffer();
                        while (itr.hasNext()) {
                            Cart cart = itr.next();
                            // Each item becomes "id,quantity@", so products 4 with quantity 2 and
                            // 9 with quantity 1 give "4,2@9,1@", trailing "@" included.
                            sb.append(cart.getProductID()).append(",").append(cart.getProductQuantity()).append("@");
                        }

                        // The user JSON saved under this key supplies the user_id sent with the
                        // order.
                        String saved = App.getInstance().getPreferences().getString("com.tm.nabil.user_info", "");
                        UserBeanVo user = new Gson().fromJson(saved, UserBeanVo.class);
                        HashMap< String, String> data=new HashMap<>();
                        data.put("action","12");
                        data.put("user_id",user.user_id);
                        data.put("location","0");
                        data.put("prod_quan",sb.toString());
                        // The activity serves as both context and result callback, so the reply
                        // arrives in httpResult.
                        AsyncHttpTask asyncHttpPost=new AsyncHttpTask(data,CartActivity.this,CartActivity.this);
                        asyncHttpPost.execute();



                    } else {
                        Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.cart_empty));
                    }
                } else {
                    Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.no_conn));
                }


            }
        });

    }

    /**
     * Removes only the database row; the adapter's list and the shown total are left to the
     * caller.
     */
    public void deleteItemFromCart(int productID) {
        db.deleteFromCartByID(productID);
    }

    /**
     * Appends the currency label after one space, keeping the "amount label" shape that
     * getAllTotal splits on.
     */
    public void updateAllTotal(String total) {
        all_total.setText(total + " " + getResources().getString(R.string.jod));
    }

    /**
     * Returns the text before the first space, e.g. "12.5 JOD" gives "12.5"; an empty view gives
     * "0".
     */
    public String getAllTotal() {
        return TextUtils.isEmpty(all_total.getText().toString()) ? "0" :
                all_total.getText().toString().trim().substring(0, (all_total.getText().toString().trim()).indexOf(" ")).
                        trim();
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void httpResult(Object result) {

            // Any "y" in the reply counts as success and clears the database cart, the adapter
            // rows and the total together; otherwise the cart is kept so Buy can be tapped again.
            if(((String)result).indexOf("y")!=-1){
                db.deleteCart();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                all_total.setText("0 "+getResources().getString(R.string.jod));
                Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.sent_succ));
            }else{
                Util.displaySnack(findViewById(R.id.main_ll), getResources().getString(R.string.sent_wrong));
            }
    }
}

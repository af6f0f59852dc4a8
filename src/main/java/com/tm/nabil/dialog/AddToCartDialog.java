/*
 * Shows one product in a dialog and lets the user pick a quantity to store in the cart database.
 * The quantity TextView's text is the only counter: the plus and minus handlers read it, step it
 * within 0 to 100, and recompute the total from the unit price. If the product already has a cart
 * row, the quantity and total start from that row. Add replaces the product's cart row with the
 * chosen quantity and closes the dialog, or shows a toast when the quantity is zero. The database
 * handle is opened in onCreate and used by both the prefill and Add.
 */
package com.tm.nabil.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.db.Cart;
import com.tm.nabil.db.DBHandler;
import com.tm.nabil.util.Util;

import java.text.DecimalFormat;

public class AddToCartDialog extends Dialog implements AppConst {

    /**
     * The activity is the dialog's owner and supplies the toast string; c supplies resources and
     * the database context.
     */
    public Activity a;
    public Dialog d;
    public Context c;
    ProductsBeanVo bean;
    TextView plus, minus, quantity, total;
    DBHandler db;

    public AddToCartDialog(Context context, Activity mActivity, ProductsBeanVo bean) {
        // The dialog is built on the activity with the custom style, not on the separate context
        // argument.
        super(mActivity, R.style.CustomDialog);
        this.c = context;
        this.a = mActivity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_to_cart_dialog);
        db = new DBHandler(c);

        TextView name = (TextView) findViewById(R.id.name);
        TextView price = (TextView) findViewById(R.id.price);
        total = (TextView) findViewById(R.id.total);
        plus = (TextView) findViewById(R.id.plus);
        minus = (TextView) findViewById(R.id.minus);
        quantity = (TextView) findViewById(R.id.quantity);
        ImageView img = (ImageView) findViewById(R.id.img);

        name.setText(bean.product_name);
        // The price string is shown as received, followed by the currency label.
        price.setText(bean.product_price + " " + c.getResources().getString(R.string.jod));
        // Loads the trimmed image URL at 100x100, caching both source and resized images on disk.
        Glide.with(App.getInstance().getApplicationContext())
                .load(bean.product_img.trim())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(100, 100)
                .into(img);


        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed back from the displayed text, so that text must stay a plain
                // integer; parseInt throws otherwise.
                int numOfItems = Integer.parseInt(quantity.getText().toString().trim());
                // Zero is the floor: at 0 a tap changes neither quantity nor total.
                if (numOfItems != 0) {
                    quantity.setText((numOfItems - 1) + "");
                    // Total is quantity times unit price, e.g. 3 * 2.5 gives "7.5"; "0.###" keeps
                    // up to three decimal places, as prices have.
                    double totalD = Integer.parseInt(quantity.getText().toString())
                            * Double.parseDouble(bean.product_price);
                    total.setText(new DecimalFormat("0.###").format(totalD) + " " +
                            c.getResources().getString(R.string.jod));
                }

            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int numOfItems = Integer.parseInt(quantity.getText().toString().trim());
                // 100 is the ceiling: at 99 a tap gives 100 and later taps are ignored.
                if (numOfItems != 100) {
                    quantity.setText((numOfItems + 1) + "");
                    double totalD = Integer.parseInt(quantity.getText().toString())
                            * Double.parseDouble(bean.product_price);
                    total.setText(new DecimalFormat("0.###").format(totalD) + " " +
                            c.getResources().getString(R.string.jod));
                }

            }
        });

        // With an existing cart row, the total uses the row's stored price, not the bean's price;
        // with no row, the layout's initial quantity and total stay.
        Cart cart = db.getCartByID(Integer.parseInt(bean.product_id));
        if (cart != null) {
            quantity.setText(cart.getProductQuantity() + "");
            double totalD = Integer.parseInt(quantity.getText().toString())
                    * Double.parseDouble(cart.getProductPrice());
            total.setText(new DecimalFormat("0.###").format(totalD) + " " +
                    c.getResources().getString(R.string.jod));
        }
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        TextView add = (TextView) findViewById(R.id.add);
        // A zero quantity is refused with a toast and the dialog stays open.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //add product to cart here
                if (!quantity.getText().toString().trim().equals("0")) {
                    // The old row is deleted first, so the product ends up in a single row holding
                    // the new quantity instead of adding to the old one.
                    db.deleteFromCartByID(Integer.parseInt(bean.product_id));
                    db.addCart(Integer.parseInt(bean.product_id), bean.product_price,
                            Integer.parseInt(quantity.getText().toString().trim()), bean.product_name, bean.product_img);
                    dismiss();
                } else {
                    Util.displayToast(a.getString(R.string.minimum_quantity));
                }
            }
        });
    }


}

/*
 * Binds cart rows in a RecyclerView and lets the user delete a row or step its quantity, keeping
 * the host screen's grand total in step. Each row shows the name, the unit price, the quantity and
 * a line total, which is the quantity times the parsed price string. The click handlers read the
 * current quantity back from the row's TextView and update the Cart entry in list. They then push
 * a new grand total through CartActivity's getAllTotal and updateAllTotal, which carry the total
 * as a string. The Activity passed in must therefore be a CartActivity, or any click throws a
 * ClassCastException.
 */
package com.tm.nabil.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.CartActivity;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.db.Cart;

import java.text.DecimalFormat;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int VIEWTYPE_ITEM = 1;
    /**
     * Backing rows, returned as-is by getItems and emptied by clear without any notify call.
     */
    public List<Cart> list;
    Context context;
    Activity a;

    public CartAdapter(final Context context, Activity a, List<Cart> list) {
        this.list = list;
        this.context = context;
        this.a = a;


    }

    /**
     * Appends without notifying the adapter; the caller must call a notify method before the new
     * rows appear.
     */
    public void addItems(List<Cart> allList) {
        list.addAll(allList);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the adding of the view to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_listing_item, viewGroup, false);
        MyViewHolder pvh = new MyViewHolder(v);

        v.setTag(pvh);
        v.setId(R.id.recyclerview);

        return pvh;

    }

    /**
     * The line total uses DecimalFormat "0.###", which drops trailing zeros and rounds to three
     * decimals: quantity 3 at price "2.5" shows 7.5, and quantity 3 at "0.1" shows 0.3 instead of
     * the raw double 0.30000000000000004. The price string must parse as a double, or binding
     * throws.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {

        ((MyViewHolder) holder).name.setText(list.get(i).getProductName());
        ((MyViewHolder) holder).price.setText(list.get(i).getProductPrice() + " " + context.getResources().getString(R.string.jod));
        ((MyViewHolder) holder).quantity.setText("" + list.get(i).getProductQuantity());
        ((MyViewHolder) holder).total.setText(new DecimalFormat("0.###").format(list.get(i).getProductQuantity() * Double.parseDouble(list.get(i).getProductPrice())) + " " + context.getResources().getString(R.string.jod));
        // Glide is bound to the application context, so loads do not follow this Activity's
        // lifecycle; override(100, 100) decodes at 100 by 100 pixels, and ALL keeps both source
        // and resized images in the disk cache.
        Glide
                .with(App.getInstance().getApplicationContext())
                .load(list.get(i).getProductImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(100, 100)
                .into(((MyViewHolder) holder).img);
        ((MyViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound index goes stale once earlier items are removed
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The quantity comes from the row's TextView, which the minus and plus handlers
                // keep equal to the Cart entry; for example, quantity 2 at price "1.5" takes 3.0
                // off the grand total.
                double totalD = Integer.parseInt(((MyViewHolder) holder).quantity.getText().toString()) * Double.parseDouble(list.get(position).getProductPrice());
                double allTotalD = Double.parseDouble(((CartActivity) a).getAllTotal()) - totalD;
                ((CartActivity) a).updateAllTotal(allTotalD + "");
                ((CartActivity) a).deleteItemFromCart(list.get(position).getProductID());
                // The entry is removed only after deleteItemFromCart has read its product ID;
                // notifyItemRemoved then animates the row out and shifts the later positions.
                list.remove(position);

                notifyItemRemoved(position);

            }
        });
        ((MyViewHolder) holder).minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched again on each click, as in the delete handler, because rows above may
                // have been removed since binding.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int numOfItems = Integer.parseInt(((MyViewHolder) holder).quantity.getText().toString().trim());
                // The floor is 0: at quantity 0 the click changes nothing.
                if (numOfItems != 0) {
                    ((MyViewHolder) holder).quantity.setText("" + (numOfItems - 1));
                    list.get(position).setProductQuantity(numOfItems - 1);
                    double totalD = Integer.parseInt(((MyViewHolder) holder).quantity.getText().toString()) * Double.parseDouble(list.get(position).getProductPrice());
                    ((MyViewHolder) holder).total.setText(new DecimalFormat("0.###").format(totalD) + " " + context.getResources().getString(R.string.jod));
                    // Only one unit price is subtracted because the line lost one item: a grand
                    // total of "10.0" with price "2.5" becomes 7.5, passed on as the string "7.5".
                    double allTotalD = Double.parseDouble(((CartActivity) a).getAllTotal()) - Double.parseDouble(list.get(position).getProductPrice());
                    ((CartActivity) a).updateAllTotal(allTotalD + "");
                }
            }
        });

        ((MyViewHolder) holder).plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int numOfItems = Integer.parseInt(((MyViewHolder) holder).quantity.getText().toString().trim());
                // The ceiling is 100: at quantity 100 the click changes nothing.
                if (numOfItems != 100) {
                    ((MyViewHolder) holder).quantity.setText("" + (numOfItems + 1));
                    list.get(position).setProductQuantity(numOfItems + 1);
                    double totalD = Integer.parseInt(((MyViewHolder) holder).quantity.getText().toString()) * Double.parseDouble(list.get(position).getProductPrice());
                    ((MyViewHolder) holder).total.setText(new DecimalFormat("0.###").format(totalD) + " " + context.getResources().getString(R.string.jod));
                    // Mirrors the minus path by adding one unit price, e.g. "7.5" plus price "2.5"
                    // gives 10.0.
                    double allTotalD = Double.parseDouble(((CartActivity) a).getAllTotal()) + Double.parseDouble(list.get(position).getProductPrice());
                    ((CartActivity) a).updateAllTotal(allTotalD + "");
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list reports 0 rows instead of throwing.
        return list != null ? list.size() != 0 ? list.size() : 0 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEWTYPE_ITEM;
    }

    public List<Cart> getItems() {
        return list;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Looks up the row's child views once per inflation, so binding makes no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price, quantity, minus, plus, total, delete;
        RelativeLayout cell;

        MyViewHolder(View itemView) {
            super(itemView);
            cell = (RelativeLayout) itemView.findViewById(R.id.cell);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            minus = (TextView) itemView.findViewById(R.id.minus);
            plus = (TextView) itemView.findViewById(R.id.plus);
            total = (TextView) itemView.findViewById(R.id.total);
            delete = (TextView) itemView.findViewById(R.id.delete);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}

/*
 * Shows products from ProductsBeanVo entries as tiles with a name and a 200 by 200 thumbnail,
 * recycling rows through a ViewHolder kept in each view's tag. A tap picks the next screen by
 * num_child. "0" opens ProductsActivity with the product's id, its name and the whole bean. Any
 * other value opens ProductsSubMainActivity with the id, the name and an is_product_from_menu flag
 * of "0". Both paths end with a left slide transition on the Activity a.
 */
package com.tm.nabil.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.ProductsActivity;
import com.tm.nabil.ProductsSubMainActivity;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;

import java.util.List;

public class MainPageAdapter extends BaseAdapter {
    Activity a;
    private Context mContext;
    private LayoutInflater inflater;
    private List<ProductsBeanVo> mList;

    public MainPageAdapter(Context c, Activity a, List<ProductsBeanVo> list) {
        mContext = c;
        mList = list;
        this.a = a;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends without notifyDataSetChanged; the caller must notify for the tile to show.
     */
    public void addItems(ProductsBeanVo bean) {
        mList.add(bean);
    }

    public void clear() {
        mList.clear();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // The view is inflated and its children looked up only when nothing can be recycled; a
        // reused view keeps its ViewHolder in the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.main_page_item, null);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.product_img = (ImageView) view.findViewById(R.id.product_img);
            viewHolder.product_name = (TextView) view.findViewById(R.id.product_name);
            viewHolder.main_cell = (RelativeLayout) view.findViewById(R.id.main_cell);
            view.setTag(viewHolder);

        }


        ViewHolder holder = (ViewHolder) view.getTag();

        holder.product_name.setText(mList.get(position).product_name);
        // product_img must be non-null because it is trimmed; a blank value clears the ImageView
        // so that a reused row does not show another product's picture.
        if (!TextUtils.isEmpty(mList.get(position).product_img.trim())) {

            Glide
                    .with(App.getInstance().getApplicationContext())
                    .load(mList.get(position).product_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200)
                    .dontAnimate()
                    .into(holder.product_img);
        } else {
            holder.product_img.setImageDrawable(null);


        }
        holder.main_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = null;
                // num_child is compared as a string and must be non-null; a value such as "00" or
                // " 0" does not equal "0" and takes the sub-screen path.
                if (mList.get(position).num_child.equals("0")) {
                    i = new Intent(mContext, ProductsActivity.class);
                    i.putExtra("com.tm.product_id", mList.get(position).product_id);
                    i.putExtra("com.tm.product_name", mList.get(position).product_name);
                    // This object extra compiles only if ProductsBeanVo is Serializable or
                    // Parcelable, the two object kinds that putExtra accepts.
                    i.putExtra("com.tm.product", mList.get(position));

                } else {
                    i = new Intent(mContext, ProductsSubMainActivity.class);
                    i.putExtra("com.tm.product_id", mList.get(position).product_id);
                    i.putExtra("com.tm.product_name", mList.get(position).product_name);
                    i.putExtra("com.tm.is_product_from_menu", "0");

                }
                mContext.startActivity(i);
                // overridePendingTransition takes effect when it is called right after
                // startActivity, which is why it follows that call directly.
                a.overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });

        return view;
    }


    static class ViewHolder {
        ImageView product_img;
        TextView product_name;
        RelativeLayout main_cell;

    }
}

/*
 * Shows one row per ProductsBeanVo with the product's name and image, and opens the next product
 * screen when a row is tapped. getView inflates a row or reuses one, fills it from the list at
 * that position, and sets a click listener. The listener picks the target activity from
 * isProductFromMenu and the item's num_child. The list is the caller's own object, so addItems and
 * clear change it directly and neither one redraws the view.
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

public class ProductSubMainPageAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;
    private List<ProductsBeanVo> mList;

    Activity activity;
    /**
     * When this equals "1" the rows lead on to sub-menus. Any other value, null included, sends
     * every tap to ProductsActivity.
     */
    String isProductFromMenu;


    public ProductSubMainPageAdapter(Context context, Activity activity, List<ProductsBeanVo> list, String isProductFromMenu) {
        mContext = context;
        this.mList = list;
        this.activity = activity;
        this.isProductFromMenu = isProductFromMenu;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the caller's list without calling notifyDataSetChanged, so rows appear only once
     * something else refreshes the view.
     */
    public void addItems(ProductsBeanVo bean) {
        mList.add(bean);
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the layout's root are not applied.
            convertView = inflater.inflate(R.layout.main_page_item, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            holder.main_cell = (RelativeLayout) convertView.findViewById(R.id.main_cell);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.product_name.setText(mList.get(position).product_name);
        // A blank URL clears the image so a reused row does not keep the previous product's
        // picture. Otherwise Glide loads a 200x200 version and caches it on disk.
        if (!TextUtils.isEmpty(mList.get(position).product_img.trim())) {
            Glide.with(App.getInstance().getApplicationContext()).load(mList.get(position).product_img).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).dontAnimate().into(holder.product_img);
        } else {
            holder.product_img.setImageDrawable(null);
        }

        // The listener is replaced on every bind and captures the final position, so a reused row
        // opens the product it now shows.
        holder.main_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // In menu mode, num_child "0" marks a leaf and opens ProductsActivity. Any other
                // count opens ProductsSubMainActivity, e.g. num_child "3" leads to the sub-menu
                // screen.
                if (!TextUtils.isEmpty(isProductFromMenu) && isProductFromMenu.equals("1")) {
                    if (mList.get(position).num_child.equals("0")) {
                        intent = new Intent(mContext, ProductsActivity.class);
                    } else {
                        intent = new Intent(mContext, ProductsSubMainActivity.class);
                    }
                } else {
                    if (mList.get(position).num_child.equals("0")) {
                        intent = new Intent(mContext, ProductsActivity.class);
                        // Only in the non-menu leaf case is the whole product passed along, as a
                        // Serializable extra.
                        intent.putExtra("com.tm.product", mList.get(position));
                    } else {
                        intent = new Intent(mContext, ProductsActivity.class);
                    }
                }
                // Both extras are set whichever activity was chosen, so each target gets the
                // product id and name.
                intent.putExtra("com.tm.product_id", mList.get(position).product_id);
                intent.putExtra("com.tm.product_name", mList.get(position).product_name);
                mContext.startActivity(intent);
                // This runs right after startActivity so the slide animation applies to this
                // transition.
                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        return convertView;
    }

    /**
     * Holds the three child views, looked up once per inflated row and stored in the row's tag.
     */
    static class ViewHolder {
        TextView product_name;
        ImageView product_img;
        RelativeLayout main_cell;
    }
}

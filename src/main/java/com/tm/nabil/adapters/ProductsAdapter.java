/*
 * Binds a list of products to expandable RecyclerView cards and handles each card's actions.
 * onBindViewHolder fills the fixed fields and passes the nutrition, store and package sections to
 * three draw methods, which rebuild their views from delimited strings. It also wires taps for
 * expanding, adding to the cart, viewing the image full screen and sharing. Expansion is shared
 * state: lastItemExpandIndex holds the one open row, and every toggle rebinds all rows through
 * notifyDataSetChanged. The user read from preferences in the constructor decides whether cart
 * buttons work, and lastPosition limits the entry animation to rows shown for the first time.
 */
package com.tm.nabil.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.tm.nabil.GalleryFullScreenActivity;
import com.tm.nabil.ProductsActivity;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.ProductsBeanVo;
import com.tm.nabil.beans.StoreBeanVo;
import com.tm.nabil.beans.UserBeanVo;
import com.tm.nabil.constants.AppConst;
import com.tm.nabil.dialog.AddToCartDialog;
import com.tm.nabil.util.Util;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself. addItems, clear and getItems all work on this same object,
     * and none of them notifies the RecyclerView.
     */
    public List<ProductsBeanVo> list;
    /**
     * The only view type, returned for every position.
     */
    final int VIEWTYPE_ITEM = 1;
    Context context;
    /**
     * lastItemExpandIndex is the one expanded row, or -1 when none is open. lastPosition is the
     * highest position animated so far, and -1 before the first bind.
     */
    int lastItemExpandIndex = -1, lastPosition = -1;
    UserBeanVo user;
    int margin;
    Animation animation;

    public ProductsAdapter(Context context, List<ProductsBeanVo> list) {
        this.list = list;
        this.context = context;
        // Read once, so a later login or logout does not reach this adapter. An empty stored
        // string leaves user null, which hides the cart buttons.
        user = new Gson().fromJson(App.getInstance().getPreferences().getString("com.tm.nabil.user_info", ""), UserBeanVo.class);
        // 10dp converted to pixels for the margins above and below each store name, e.g. 20px at a
        // density of 2.0.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());

        // One Animation instance is shared by every row that animates in.
        animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
    }

    public void addItems(List<ProductsBeanVo> allList) {
        this.list.addAll(allList);
    }

    public void clear() {
        this.list.clear();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.products_listing_item, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        v.setTag(viewHolder);
        // Every row view gets the same id.
        v.setId(R.id.recyclerview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((MyViewHolder) holder).name.setText(list.get(position).product_name);

        // Both branches set the heading and the text, so a recycled row shows only this product's.
        if (TextUtils.isEmpty(list.get(position).product_desc)) {
            ((MyViewHolder) holder).prod_description_txt.setVisibility(View.GONE);
            ((MyViewHolder) holder).prod_description.setText("");
        } else {
            ((MyViewHolder) holder).prod_description_txt.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).prod_description.setText(Util.fromHTML(list.get(position).product_desc));
        }

        // The preparation heading and icon row are hidden only when all three methods are "0". Any
        // other mix, e.g. "1","0","0", shows the heading. The checks below then show only the
        // icons whose value is "1", so a value like "2" shows the heading but no icon.
        if (list.get(position).prepare_method1.equalsIgnoreCase("0") && list.get(position).prepare_method2.equalsIgnoreCase("0")
                && list.get(position).prepare_method3.equalsIgnoreCase("0")) {
            ((MyViewHolder) holder).prod_prepare_txt.setVisibility(View.GONE);
            ((MyViewHolder) holder).prod_prepare_ll.setVisibility(View.GONE);

        } else {
            ((MyViewHolder) holder).prod_prepare_txt.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).prod_prepare_ll.setVisibility(View.VISIBLE);
        }


        if (list.get(position).prepare_method1.equalsIgnoreCase("1")) {
            ((MyViewHolder) holder).prod_prepare1.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).prod_prepare1.setVisibility(View.GONE);
        }

        if (list.get(position).prepare_method2.equalsIgnoreCase("1")) {
            ((MyViewHolder) holder).prod_prepare2.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).prod_prepare2.setVisibility(View.GONE);
        }

        if (list.get(position).prepare_method3.equalsIgnoreCase("1")) {
            ((MyViewHolder) holder).prod_prepare3.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).prod_prepare3.setVisibility(View.GONE);
        }

        //Draw Nutrition Info
        drawNutritionInfo(holder, position);

        //Draw Stores available in
        drawStoresAvailIn(holder, position);

        //Draw Available Packages
        drawAvailablePackages(holder, position);


        // The label follows the row's state, also when the expanded row lands on a recycled holder.
        if (lastItemExpandIndex != position) {
            ((MyViewHolder) holder).more_less.setText(context.getResources().getString(R.string.more));
        } else {
            ((MyViewHolder) holder).more_less.setText(context.getResources().getString(R.string.less));
        }

        // Captured at bind time for the listener below. The snapshot stays correct because each
        // toggle rebinds every row and installs fresh listeners.
        final boolean wasExpanded = position == lastItemExpandIndex;

        ((MyViewHolder) holder).sub_menu.setVisibility(wasExpanded ? View.VISIBLE : View.GONE);
        ((MyViewHolder) holder).cell.setActivated(wasExpanded);

        ((MyViewHolder) holder).cell.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it (-1), and tapping any other row opens that one.
                // For example, with row 2 open, tapping row 5 sets the index to 5, and the rebind
                // collapses row 2.
                lastItemExpandIndex = !wasExpanded ? position : -1;
                if (wasExpanded) {
                    ((MyViewHolder) holder).more_less.setText(context.getResources().getString(R.string.more));
                } else {
                    ((MyViewHolder) holder).more_less.setText(context.getResources().getString(R.string.less));
                }

                // Rebinds every row so sub_menu visibility, the activated state and the more/less
                // label all follow the new index.
                notifyDataSetChanged();
            }
        });

        // A missing user or user_active "0" hides the cart. The user is fixed for the adapter's
        // lifetime, so every row takes the same branch.
        if (user == null || (user != null && user.user_active.equals("0"))) {
            ((MyViewHolder) holder).cart.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to ProductsActivity, so when carts are shown the adapter
                    // must be built with that activity as its context.
                    AddToCartDialog pdialog = new AddToCartDialog(context, (ProductsActivity) context, list.get(position));
                    pdialog.setCanceledOnTouchOutside(false);
                    pdialog.show();
                }
            });
        }

        ((MyViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array holding the trimmed image URL, the form the gallery extra
                // takes.
                String[] galleryData = {list.get(position).product_img.trim()};
                Intent intent = new Intent(context, GalleryFullScreenActivity.class);
                intent.putExtra("com.tm.nabil.gallery", galleryData);
                context.startActivity(intent);
            }
        });

        ((MyViewHolder) holder).share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text message from the name, the description with its HTML
                // converted, and the two store download links, then opens a chooser so the user
                // picks the app.
                StringBuffer sb = new StringBuffer();

                sb.append(list.get(position).product_name).append("\n\n");
                sb.append(Util.fromHTML(list.get(position).product_desc)).append("\n\n");
                sb.append(context.getResources().getString(R.string.download_appstore)).append("\n");
                sb.append("http://itunes.com/nabil").append("\n\n");
                sb.append(context.getResources().getString(R.string.download_playstore)).append("\n");
                sb.append(AppConst.APP_FULL_URL).append("\n\n");

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, sb.toString());
                context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share)));
            }
        });


        // A blank URL clears the image so a reused card does not show another product's picture.
        if (!TextUtils.isEmpty(list.get(position).product_img.trim())) {
            Glide.with(App.getInstance().getApplicationContext()).load(list.get(position).product_img.trim()).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).dontAnimate().into(((MyViewHolder) holder).img);
        } else {
            ((MyViewHolder) holder).img.setImageDrawable(null);
        }

        // Only positions higher than any bound before get the animation. Scrolling down animates
        // new rows, while scrolling back up or rebinding after a toggle does not.
        if (position > lastPosition) {
            ((MyViewHolder) holder).itemView.startAnimation(animation);
            lastPosition = position;
        }

    }

    /**
     * Rebuilds the store list from product_available. The container is emptied first because the
     * holder may still carry another product's views. Each store then becomes a blue, tappable
     * name in its own horizontal row.
     */
    private void drawStoresAvailIn(RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder) holder).prod_store_avail_ll.removeAllViews();

        if (!list.get(position).product_available.isEmpty()) {
            ((MyViewHolder) holder).prod_store_avail_txt.setVisibility(View.VISIBLE);
            Iterator<StoreBeanVo> itr = list.get(position).product_available.iterator();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One params object, with the margin above and below, is shared by every store name.
            params.setMargins(0, margin, 0, margin);

            while (itr.hasNext()) {

                final StoreBeanVo b = itr.next();

                LinearLayout llHeader = new LinearLayout(context);
                llHeader.setOrientation(LinearLayout.HORIZONTAL);

                TextView h1 = new TextView(context);
                h1.setText(b.store_name);
                h1.setTextColor(ContextCompat.getColor(context, R.color.my_blue));
                h1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.my_txt_size_16));
                h1.setLayoutParams(params);

                // Copied to a final local so the click listener uses this store's location.
                final String storeLoc = b.store_location;
                h1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // store_location is expected as "lat,lng"; a value without a comma opens
                        // nothing.
                        if (storeLoc.split(",").length < 2) {
                            return;
                        }
                        // Opens a map pinned at the trimmed coordinates, e.g. " 1.5 , 2.5 " gives
                        // q=loc:1.5,2.5. Anything after a second comma is ignored.
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:" + storeLoc.split(",")[0].trim() + "," + storeLoc.split(",")[1].trim()));
                        context.startActivity(mapIntent);
                    }
                });

                llHeader.addView(h1);

                ((MyViewHolder) holder).prod_store_avail_ll.addView(llHeader);

            }
        } else {
            ((MyViewHolder) holder).prod_store_avail_txt.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the nutrition table from nutrition_info, which is split on commas, Arabic commas or
     * newlines. Each entry becomes a two-column row, with the label weighted 1.7 and the value 1.3
     * out of 3.
     */
    private void drawNutritionInfo(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).prod_nutrition_ll.removeAllViews();

        if (!TextUtils.isEmpty(list.get(position).nutrition_info)) {
            ((MyViewHolder) holder).prod_nutrition_txt.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).prod_nutrition_ll.setVisibility(View.VISIBLE);
            String[] one_item = null;
            // E.g. "protein 12g,fat 3.5g" splits into "protein 12g" and "fat 3.5g".
            String[] nut_info = list.get(position).nutrition_info.split(",|،|\n");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.7f);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3f);

            for (int item = 0; item < nut_info.length; item++) {

                LinearLayout llHeader = new LinearLayout(context);
                llHeader.setLayoutParams(params);
                llHeader.setOrientation(LinearLayout.HORIZONTAL);
                llHeader.setWeightSum(3.0f);

                // Split an entry into its label and the value that starts at the first digit
                Matcher matcher = Pattern.compile("([^\\d]+)(.*)").matcher(nut_info[item].trim());
                // An entry without a label (empty, or starting with a digit) is skipped.
                if (!matcher.matches()) {
                    continue;
                }
                // Group 1 takes everything before the first digit and group 2 the rest, so "fat
                // 3.5g" gives "fat" and "3.5g". An entry with no digits, such as "sugar free",
                // gives a label with an empty value.
                one_item = new String[]{matcher.group(1).trim(), matcher.group(2).trim()};

                TextView h1 = new TextView(context);
                // Capitalises the first letter and adds a colon, so "fat" becomes "Fat:". The
                // label is never empty here, because the trimmed entry starts with a character
                // that is neither a digit nor a space.
                h1.setText((one_item[0].trim().substring(0, 1).toUpperCase() + one_item[0].trim().substring(1)) + ":");
                h1.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                h1.setLayoutParams(params2);
                h1.setGravity(Gravity.START);
                llHeader.addView(h1);

                TextView h2 = new TextView(context);
                h2.setText(one_item[1]);
                h2.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                h2.setLayoutParams(params3);
                h1.setGravity(Gravity.START);
                llHeader.addView(h2);

                ((MyViewHolder) holder).prod_nutrition_ll.addView(llHeader);
            }
        } else {
            ((MyViewHolder) holder).prod_nutrition_txt.setVisibility(View.GONE);
            ((MyViewHolder) holder).prod_nutrition_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the package table from available_pkgs, split on commas or Arabic commas. Each row
     * has three columns weighted 1, 2 and 1 out of 4, and the third column is green and aligned to
     * the end.
     */
    private void drawAvailablePackages(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).available_pkgs_ll.removeAllViews();

        if (!TextUtils.isEmpty(list.get(position).available_pkgs)) {
            ((MyViewHolder) holder).available_pkgs_txt.setVisibility(View.VISIBLE);
            String[] item;
            String[] avail_pkg = list.get(position).available_pkgs.split(",|،");

            int avail_pkg_l = avail_pkg.length;
            int start_avail_pkg = 0;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramsW1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            LinearLayout.LayoutParams paramsW2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

            for (; start_avail_pkg < avail_pkg_l; start_avail_pkg++) {

                // Each package is "part#part#price"
                item = avail_pkg[start_avail_pkg].split("#");

                LinearLayout llHeader = new LinearLayout(context);
                llHeader.setLayoutParams(params);
                llHeader.setOrientation(LinearLayout.HORIZONTAL);
                llHeader.setWeightSum(4.0f);

                TextView h1 = new TextView(context);
                // Missing parts leave their column empty, so "1kg" fills only the first column.
                // Because split drops trailing empty strings, "1kg#Box#" yields two parts.
                if (item.length > 0) {
                    h1.setText(avail_pkg[start_avail_pkg].split("#")[0]);
                }
                h1.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                h1.setLayoutParams(paramsW1);
                llHeader.addView(h1);

                TextView h2 = new TextView(context);
                if (item.length > 1) {
                    h2.setText(avail_pkg[start_avail_pkg].split("#")[1]);
                }
                h2.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                h2.setLayoutParams(paramsW2);
                llHeader.addView(h2);

                TextView h3 = new TextView(context);
                if (item.length > 2) {
                    h3.setText(avail_pkg[start_avail_pkg].split("#")[2]);
                }
                h3.setTextColor(ContextCompat.getColor(context, R.color.my_green));
                h3.setLayoutParams(paramsW1);
                h3.setGravity(Gravity.END);
                llHeader.addView(h3);

                ((MyViewHolder) holder).available_pkgs_ll.addView(llHeader);
            }
        } else {
            ((MyViewHolder) holder).available_pkgs_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (null != list && list.size() != 0 ? list.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEWTYPE_ITEM;
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass addItems and clear.
     */
    public List<ProductsBeanVo> getItems() {
        return list;
    }

    /**
     * Looks up every child once per inflated card. The draw methods fill the four LinearLayouts,
     * and the _txt heading views are shown or hidden along with their sections.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cell;
        RelativeLayout sub_menu;
        ImageView img;
        ImageView cart;
        ImageView share;
        ImageView prod_prepare1;
        ImageView prod_prepare2;
        ImageView prod_prepare3;
        TextView name;
        TextView more_less;
        TextView prod_description;
        TextView prod_description_txt;
        TextView prod_nutrition_txt;
        TextView prod_store_avail_txt;
        TextView prod_prepare_txt;
        TextView available_pkgs_txt;
        LinearLayout prod_nutrition_ll;
        LinearLayout prod_store_avail_ll;
        LinearLayout prod_prepare_ll;
        LinearLayout available_pkgs_ll;


        MyViewHolder(View itemView) {
            super(itemView);
            cell = (RelativeLayout) itemView.findViewById(R.id.cell);
            sub_menu = (RelativeLayout) itemView.findViewById(R.id.sub_menu);
            img = (ImageView) itemView.findViewById(R.id.img);
            cart = (ImageView) itemView.findViewById(R.id.cart);
            share = (ImageView) itemView.findViewById(R.id.share);
            name = (TextView) itemView.findViewById(R.id.name);
            more_less = (TextView) itemView.findViewById(R.id.more_less);
            prod_description = (TextView) itemView.findViewById(R.id.prod_description);
            prod_nutrition_ll = (LinearLayout) itemView.findViewById(R.id.prod_nutrition_ll);
            prod_store_avail_ll = (LinearLayout) itemView.findViewById(R.id.prod_store_avail_ll);
            available_pkgs_ll = (LinearLayout) itemView.findViewById(R.id.available_pkgs_ll);
            prod_prepare_ll = (LinearLayout) itemView.findViewById(R.id.prod_prepare_ll);
            prod_nutrition_txt = (TextView) itemView.findViewById(R.id.prod_nutrition_txt);
            prod_store_avail_txt = (TextView) itemView.findViewById(R.id.prod_store_avail_txt);
            prod_description_txt = (TextView) itemView.findViewById(R.id.prod_description_txt);
            prod_prepare_txt = (TextView) itemView.findViewById(R.id.prod_prepare_txt);
            available_pkgs_txt = (TextView) itemView.findViewById(R.id.available_pkgs_txt);
            prod_prepare1 = (ImageView) itemView.findViewById(R.id.prod_prepare1);
            prod_prepare2 = (ImageView) itemView.findViewById(R.id.prod_prepare2);
            prod_prepare3 = (ImageView) itemView.findViewById(R.id.prod_prepare3);

        }

        public void clearAnimation() {
            cell.clearAnimation();
        }
    }
}

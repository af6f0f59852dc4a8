/*
 * Shows recipe beans as rows of the recipes_listing_item layout in a RecyclerView, with name,
 * preparation time, servings and a thumbnail per row. onCreateViewHolder inflates a row and caches
 * its child views in MyViewHolder, and onBindViewHolder fills it from the bean at that position.
 * Tapping a row opens RecipesDetailsActivity for that recipe with a slide animation. The adapter
 * works on the caller's list directly, and addItems and clear change it without notifying the
 * adapter, so the caller has to make the notify call.
 */
package com.tm.nabil.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tm.nabil.R;
import com.tm.nabil.RecipesDetailsActivity;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.RecipesBeanVo;

import java.util.List;

public class RecipesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every position returns this one type, because there is only one row layout.
     */
    final int VIEWTYPE_ITEM = 1;
    /**
     * The caller's list is kept by reference, not copied, so changes made outside show up at the
     * next bind.
     */
    public List<RecipesBeanVo> list;
    Context context;
    /**
     * The activity is used only to set the transition after the detail screen starts. The context
     * is used for string resources and to start the activity.
     */
    Activity activity;
    public RecipesAdapter(Context context,Activity activity, List<RecipesBeanVo> list) {
        this.list = list;
        this.activity=activity;
        this.context=context;
    }

    public void addItems(List<RecipesBeanVo> allList) {
        list.addAll(allList);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Returns the live backing list, so edits made through it change what the adapter shows.
     */
    public List<RecipesBeanVo> getItems() {
        return list;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recipes_listing_item, viewGroup, false);
        MyViewHolder pvh = new MyViewHolder(v);

        // The tag lets code that holds only the row view get back to its holder.
        v.setTag(pvh);
        v.setId(R.id.recyclerview);
        return pvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder)holder).name.setText(list.get(position).recipe_name);
        ((MyViewHolder)holder).serve_time.setText(list.get(position).recipe_need_time+" "+context.getResources().getString(R.string.minutes));
        ((MyViewHolder)holder).persons.setText(list.get(position).recipe_serving+" "+context.getResources().getString(R.string.serving));
        ((MyViewHolder)holder).cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, RecipesDetailsActivity.class);
                // The listener captures the position at bind time and reads the recipe id from
                // that entry under the key com.tm.recipe_id.
                intent.putExtra("com.tm.recipe_id",list.get(position).recipe_id);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        // The path is trimmed before the check, so a path of only whitespace counts as no image.
        // Clearing the drawable stops a recycled row from keeping the previous recipe's picture.
        if(!TextUtils.isEmpty(list.get(position).recipe_img.trim())) {
            // Glide uses the application context, so the load is not tied to one screen. The image
            // is decoded at 200x200 and shown without a fade.
            Glide.with(App.getInstance().getApplicationContext()).load(list.get(position).recipe_img.trim())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).dontAnimate().into(((MyViewHolder) holder).img);
        }
        else{
            ((MyViewHolder) holder).img.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 instead of throwing, and an empty list also gives 0.
        return ((list == null || list.size() == 0) ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
       return VIEWTYPE_ITEM;
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name,persons,serve_time;
        RelativeLayout cell;
        MyViewHolder(View itemView) {
            super(itemView);
            cell = (RelativeLayout) itemView.findViewById(R.id.cell);
            img = (ImageView) itemView.findViewById(R.id.img);
            persons = (TextView) itemView.findViewById(R.id.persons);
            serve_time = (TextView) itemView.findViewById(R.id.serve_time);
            name = (TextView) itemView.findViewById(R.id.name);

        }

    }
}

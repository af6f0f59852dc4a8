/*
 * Binds news rows in a RecyclerView. Each row shows a title, a relative date from Util.getTimeAgo
 * in the host's language, and a 200 by 200 thumbnail. A tap opens NewsDetailsActivity with the
 * row's news_id and plays a left slide transition. The Activity a must be a NewsActivity, because
 * binding casts it to read getAppLanguage.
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
import com.tm.nabil.NewsActivity;
import com.tm.nabil.NewsDetailsActivity;
import com.tm.nabil.R;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.NewsBeanVo;
import com.tm.nabil.util.Util;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int VIEWTYPE_ITEM = 1;
    public List<NewsBeanVo> list;
    Activity a;
    Context context;

    public NewsAdapter(final Context context, Activity a, List<NewsBeanVo> list) {
        this.list = list;
        this.a = a;
        this.context = context;


    }

    /**
     * Appends without notifying the adapter; the caller must call a notify method for the new rows
     * to show.
     */
    public void addItems(List<NewsBeanVo> allList) {
        list.addAll(allList);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_listing_item, viewGroup, false);
        MyViewHolder pvh = new MyViewHolder(v);

        v.setTag(pvh);
        v.setId(R.id.recyclerview);

        return pvh;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        ((MyViewHolder) holder).title.setText(list.get(i).news_title);
        ((MyViewHolder) holder).date.setText(Util.getTimeAgo(list.get(i).news_date, ((NewsActivity) a).getAppLanguage()));

        ((MyViewHolder) holder).main_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, NewsDetailsActivity.class);
                // i is the position captured at bind time; each bind of the holder replaces this
                // listener along with its index.
                intent.putExtra("com.tm.news_id", list.get(i).news_id);
                context.startActivity(intent);
                a.overridePendingTransition(R.anim.left_in, R.anim.left_out);


            }
        });
        // news_image must be non-null because it is trimmed; a blank value clears the image so
        // that a recycled holder does not show the previous article's picture, and the path is
        // trimmed again before loading so stray spaces never reach Glide.
        if (!TextUtils.isEmpty(list.get(i).news_image.trim())) {

            Glide
                    .with(App.getInstance().getApplicationContext())
                    .load(list.get(i).news_image.trim())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200)
                    .dontAnimate()
                    .into(((MyViewHolder) holder).img);
        } else {
            ((MyViewHolder) holder).img.setImageDrawable(null);


        }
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

    public List<NewsBeanVo> getItems() {
        return list;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Looks up the row's views once per inflation, so binding makes no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, date;
        RelativeLayout main_cell;

        MyViewHolder(View itemView) {
            super(itemView);
            main_cell = (RelativeLayout) itemView.findViewById(R.id.main_cell);
            img = (ImageView) itemView.findViewById(R.id.img);
            date = (TextView) itemView.findViewById(R.id.date);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}

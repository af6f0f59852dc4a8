/*
 * Shows store beans as rows of the store_listing_item layout in a RecyclerView, with each store's
 * name and its distance in the km unit. onCreateViewHolder inflates a row and caches its views,
 * and onBindViewHolder fills them and sets a click handler. A tap opens StoreDetailsActivity,
 * passing the store id and name, with a slide animation. The caller's list is used by reference,
 * and addItems and clear change it without notifying the adapter.
 */
package com.tm.nabil.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.nabil.R;
import com.tm.nabil.StoreDetailsActivity;
import com.tm.nabil.beans.StoreBeanVo;

import java.util.List;

public class StoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int VIEWTYPE_ITEM = 1;
    /**
     * The caller's list is kept by reference, so changes made outside show up at the next bind.
     */
    public List<StoreBeanVo> list;
    Context context;
    Activity activity;
    public StoresAdapter(Context context,Activity activity, List<StoreBeanVo> list) {
        this.list = list;
        this.activity=activity;
        this.context=context;
    }

    public void addItems(List<StoreBeanVo> allList) {
        list.addAll(allList);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<StoreBeanVo> getItems() {
        return list;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_listing_item, viewGroup, false);
        MyViewHolder pvh = new MyViewHolder(v);

        v.setTag(pvh);
        // Every store row gets the same view id.
        v.setId(R.id.recyclerview);
        return pvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder)holder).name.setText(list.get(position).store_name);
        ((MyViewHolder)holder).distance.setText(list.get(position).distance+" "+context.getResources().getString(R.string.km));

        ((MyViewHolder)holder).cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, StoreDetailsActivity.class);
                // Both id and name are taken from the entry at the position captured when the row
                // was bound.
                intent.putExtra("com.tm.store_id",list.get(position).store_id);
                intent.putExtra("com.tm.store_name",list.get(position).store_name);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 instead of throwing.
        return ((list == null || list.size() == 0) ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
       return VIEWTYPE_ITEM;
    }



    /**
     * Caches the row's child views once per inflated row for reuse in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,distance;
        RelativeLayout cell;
        MyViewHolder(View itemView) {
            super(itemView);
            cell = (RelativeLayout) itemView.findViewById(R.id.cell);
            name = (TextView) itemView.findViewById(R.id.name);
            distance = (TextView) itemView.findViewById(R.id.distance);
        }

    }
}

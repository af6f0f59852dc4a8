/*
 * Binds each stored notification to an inbox_item row by copying its title, body and date into the
 * three text views its holder looks up once.
 */
package com.tm.nabil.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tm.nabil.R;
import com.tm.nabil.fcm.MyNotification;

import java.util.ArrayList;

/**
 * Rows of the notifications inbox: title, body and arrival date.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MyViewHolder> {
    /**
     * The caller's list is kept, not copied, so later changes show once the caller notifies the
     * adapter.
     */
    ArrayList<MyNotification> list;
    Context context;

    public InboxAdapter(Context context, ArrayList<MyNotification> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.inbox_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.body.setText(list.get(position).getBody());
        holder.date.setText(list.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per row, so binding only has to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, body, date;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            body = (TextView) itemView.findViewById(R.id.body);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}

/*
 * Fills an AdapterView with gallery tiles built from GalleryBeanVo entries and reuses row views
 * through a ViewHolder kept in each view's tag. Each tile loads slider_data_path as a 200 by 200
 * thumbnail and sets its play icon from slider_type. A tap is routed by slider_type. "1" opens the
 * single image full screen, or shows external_link in a FinestWebView when that link is set. "2"
 * sends external_link as content_url to VideosPlayActivity, and "3" sends it to PlayVideoActivity.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thefinestartist.finestwebview.FinestWebView;
import com.tm.nabil.GalleryFullScreenActivity;
import com.tm.nabil.PlayVideoActivity;
import com.tm.nabil.R;
import com.tm.nabil.VideosPlayActivity;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.GalleryBeanVo;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    Activity a;
    private Context mContext;
    private LayoutInflater inflater;
    private List<GalleryBeanVo> mList;

    public GalleryAdapter(Context c, Activity a, List<GalleryBeanVo> list) {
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
        // Ids are positions, so they change when items are added or cleared.
        return position;
    }

    /**
     * Appends without notifyDataSetChanged; the caller must notify for the tile to show.
     */
    public void addItems(GalleryBeanVo bean) {
        mList.add(bean);
    }

    public void clear() {
        mList.clear();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // The view is inflated and its children looked up only when there is nothing to recycle; a
        // reused convertView already carries its ViewHolder tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.gallery_item, null);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.gallery_img = (ImageView) view.findViewById(R.id.gallery_img);
            viewHolder.play_icon = (ImageView) view.findViewById(R.id.play_icon);
            viewHolder.main_cell = (RelativeLayout) view.findViewById(R.id.main_cell);
            view.setTag(viewHolder);

        }


        ViewHolder holder = (ViewHolder) view.getTag();


        // slider_data_path must be non-null because it is trimmed; a blank path clears the image
        // so that a recycled tile does not keep the previous entry's picture.
        if (!TextUtils.isEmpty(mList.get(position).slider_data_path.trim())) {

            Glide
                    .with(App.getInstance().getApplicationContext())
                    .load(mList.get(position).slider_data_path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200)
                    .dontAnimate()
                    .into(holder.gallery_img);
        } else {
            holder.gallery_img.setImageDrawable(null);


        }

        // slider_type must be non-null because equals is called on it.
        if (mList.get(position).slider_type.equals("1")) {
            holder.play_icon.setVisibility(View.GONE);

        } else if (mList.get(position).slider_type.equals("2")) {
            holder.play_icon.setVisibility(View.VISIBLE);

        } else if (mList.get(position).slider_type.equals("3")) {
            holder.play_icon.setVisibility(View.VISIBLE);
        }


        // Every bind installs a new listener, so a recycled tile always acts on its current
        // position.
        holder.main_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mList.get(position).slider_type.equals("1")) {

                    // TextUtils.isEmpty treats both null and "" as empty, and either one keeps the
                    // tap in the app's own full-screen view.
                    if (TextUtils.isEmpty(mList.get(position).external_link)) {
                        // The full-screen screen takes an array of paths and a start index; a
                        // one-element array with index 0 shows just this image.
                        String[] gallery = {mList.get(position).slider_data_path};
                        Intent intent = new Intent(mContext, GalleryFullScreenActivity.class);
                        intent.putExtra("com.tm.nabil.position", 0);
                        intent.putExtra("com.tm.nabil.gallery", gallery);
                        // Starting an activity from a Context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        new FinestWebView.Builder(mContext).show(mList.get(position).external_link);
                    }

                } else if (mList.get(position).slider_type.equals("2")) {
                    Intent i = new Intent(mContext, VideosPlayActivity.class);
                    i.putExtra("content_url", mList.get(position).external_link);
                    mContext.startActivity(i);
                } else if (mList.get(position).slider_type.equals("3")) {
                    Intent i = new Intent(mContext, PlayVideoActivity.class);
                    i.putExtra("content_url", mList.get(position).external_link);
                    mContext.startActivity(i);
                }

            }
        });

        return view;
    }


    /**
     * Static so that it holds no reference to the adapter; one instance is kept per recycled row.
     */
    static class ViewHolder {
        ImageView gallery_img, play_icon;
        RelativeLayout main_cell;

    }
}

/*
 * Backs a ViewPager carousel, with one page per slider bean. instantiateItem inflates slider_item,
 * loads the image, shows a play icon for video types and adds the page to the container.
 * destroyItem removes that page again. The inflated view itself is the page key that
 * isViewFromObject compares against. A tap routes on slider_type: "1" opens the link in an in-app
 * web view, "2" starts VideosPlayActivity and "3" starts PlayVideoActivity, each passing the link
 * as content_url.
 */
package com.tm.nabil.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thefinestartist.finestwebview.FinestWebView;
import com.tm.nabil.PlayVideoActivity;
import com.tm.nabil.R;
import com.tm.nabil.VideosPlayActivity;
import com.tm.nabil.application.App;
import com.tm.nabil.beans.SliderBeanVo;

import java.util.List;

public class SliderAdapter extends PagerAdapter{
    private Context mContext;
    private List<SliderBeanVo> mList;
    /**
     * Fetched again from the context on every instantiateItem call instead of once.
     */
    private LayoutInflater inflater;


    public SliderAdapter(Context context,List<SliderBeanVo> list){
        mContext = context;
        mList=list;
    }

    @Override
    public int getCount() {
        // mList must be non-null here, unlike the null check in the list adapters.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view, so an identity check is enough. The cast requires the
        // slider_item root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.slider_item, container, false);
        ImageView slider_img= (ImageView) itemView.findViewById(R.id.slider_img);
        ImageView play_icon= (ImageView) itemView.findViewById(R.id.play_icon);

        // A click handler is set only when there is an external link, so pages without one do
        // nothing when tapped. Any slider_type other than "1", "2" or "3" also does nothing.
        if(!TextUtils.isEmpty(mList.get(position).external_link)) {
            slider_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mList.get(position).slider_type.equals("1")){
                        new FinestWebView.Builder(mContext).show(mList.get(position).external_link);
                    }
                    else if(mList.get(position).slider_type.equals("2")){
                        Intent i=new Intent(mContext, VideosPlayActivity.class);
                        i.putExtra("content_url",mList.get(position).external_link);
                        mContext.startActivity(i);
                    }
                    else if(mList.get(position).slider_type.equals("3")){
                        Intent i=new Intent(mContext, PlayVideoActivity.class);
                        i.putExtra("content_url",mList.get(position).external_link);
                        mContext.startActivity(i);
                    }
                }
            });
        }

        // A path of only whitespace counts as no image and leaves the image empty.
        if(!TextUtils.isEmpty(mList.get(position).slider_img_path.trim())) {
            Glide.with(App.getInstance().getApplicationContext()).load(mList.get(position).slider_img_path).diskCacheStrategy(DiskCacheStrategy.ALL).override(200,200).dontAnimate().into(slider_img);
        }
        else{
            slider_img.setImageDrawable(null);
        }

        // Type "1" hides the play icon and types "2" and "3" show it. Any other value keeps the
        // visibility set in the layout.
        if(mList.get(position).slider_type.equals("1"))
        {
            play_icon.setVisibility(View.GONE);
        }
        else if(mList.get(position).slider_type.equals("2"))
        {
            play_icon.setVisibility(View.VISIBLE);
        }
        else if(mList.get(position).slider_type.equals("3"))
        {
            play_icon.setVisibility(View.VISIBLE);
        }

        // PagerAdapter leaves adding the page to the container to instantiateItem, and destroyItem
        // removes it.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}

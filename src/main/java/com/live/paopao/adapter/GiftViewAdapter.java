/*
 * Fills a gift grid cell from LiveGiftList.ListBean items, showing the gift image, a count, and
 * either the gift name or an end-time label. The isPackge flag fixed at construction hides the
 * diamond icon on every cell. Cells are recycled through a holder kept in the view tag.
 */
package com.live.paopao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.LiveGiftList;
import com.live.paopao.glide.ImgLoader;

import java.util.List;

public class GiftViewAdapter extends BaseAdapter {
    private List<LiveGiftList.ListBean> giftList;
    private Context context;
    private boolean isPackge;

    public GiftViewAdapter(List<LiveGiftList.ListBean> giftList, Context context, boolean isPackge) {
        this.giftList = giftList;
        this.context = context;
        this.isPackge = isPackge;
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_show_gift, null);
            holder = new ViewHolder();
            holder.mGiftViewImg = (ImageView) convertView.findViewById(R.id.iv_show_gift_img);
            holder.mGiftPrice = (TextView) convertView.findViewById(R.id.tv_show_gift_price);
            holder.mGiftName = (TextView) convertView.findViewById(R.id.giftname);
            holder.diamone_icon= (ImageView) convertView.findViewById(R.id.diamone_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveGiftList.ListBean bean = giftList.get(position);
        // Visibility is set in both branches because a recycled cell keeps whatever state its
        // previous bind left.
        if(isPackge){
            holder.diamone_icon.setVisibility(View.GONE);
        }else{
            holder.diamone_icon.setVisibility(View.VISIBLE);
        }
        ImgLoader.display(bean.getGiftimg(), holder.mGiftViewImg);
        // The price slot shows the gift count followed by the measure word 个, e.g. 3 becomes "3个".
        holder.mGiftPrice.setText(bean.getGiftnum() + "个");
        // A non-empty end time replaces the name, and the cell shows the end time in red; an empty
        // end time shows the gift name in the live_gift_nosel colour instead. Both branches set
        // the colour, so a recycled cell does not keep the red from an earlier gift.
        if(!bean.getEndtime().equals("")){
            holder.mGiftName.setTextColor(MyApplication.getContext().getResources().getColor(R.color.red));
            holder.mGiftName.setText(bean.getEndtime()+"");
        }else{
            holder.mGiftName.setTextColor(MyApplication.getContext().getResources().getColor(R.color.live_gift_nosel));
            holder.mGiftName.setText(bean.getGiftname());
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView mGiftViewImg;
        public TextView mGiftPrice;
        public TextView mGiftName;
        public ImageView diamone_icon;
    }
}

/*
 * Fills gift grid cells from GiftList.ListBean items with image, cost, name, an optional coloured
 * tag badge and an optional lock overlay. Cells come from item_show_gift and are recycled through
 * a holder stored as the view tag. Every optional view gets its visibility set on each bind, so a
 * reused cell drops the state of its previous gift.
 */
package com.live.paopao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.R;
import com.live.paopao.bean.GiftList;
import com.live.paopao.glide.ImgLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<GiftList.ListBean> giftList;
    private Context context;

    public GridViewAdapter(List<GiftList.ListBean> giftList, Context context) {
        this.giftList = giftList;
        this.context = context;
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
            holder.mhd=(TextView) convertView.findViewById(R.id.gift_huodong);
            holder.mLock= (ImageView) convertView.findViewById(R.id.iv_lock);
            holder.mOpen= (TextView) convertView.findViewById(R.id.tv_open);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftList.ListBean bean = giftList.get(position);
        ImgLoader.display(bean.getImg(), holder.mGiftViewImg);
        // Cost is shown with the 泡币 suffix, e.g. 50 becomes "50泡币".
        holder.mGiftPrice.setText(bean.getCost() + "泡币");
        holder.mGiftName.setText(bean.getName());
        // The badge appears only when tagname is non-null and non-empty.
        if(giftList.get(position).getTagname()==null || giftList.get(position).getTagname().equals("")){
            holder.mhd.setVisibility(View.GONE);
        }else{
            holder.mhd.setVisibility(View.VISIBLE);
            holder.mhd.setText(bean.getTagname());
            // A null or empty text colour falls back to white; otherwise the string goes to
            // Color.parseColor, which accepts forms such as "#RRGGBB".
            if(TextUtils.isEmpty(bean.getTextcolor())){
                holder.mhd.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.mhd.setTextColor(Color.parseColor(bean.getTextcolor()));
            }
            // Any failure while parsing the background colour, including a null or malformed
            // value, falls back to mandarinColor instead of breaking the bind; e.g. "#FF8800" is
            // used as given, while "abc" falls back.
            try{
                holder.mhd.setBackgroundColor(Color.parseColor(bean.getTagbgcolor()));
            }catch (Exception e){
                holder.mhd.setBackgroundColor(context.getResources().getColor(R.color.mandarinColor));
            }
        }
        // Only the exact string "1" locks the gift, showing the lock icon and the markedWords
        // text; any other value, null included, hides both.
        if ("1".equals(bean.getIslock())){
            holder.mLock.setVisibility(View.VISIBLE);
            holder.mOpen.setVisibility(View.VISIBLE);
            holder.mOpen.setText(bean.getMarkedWords());
        }else {
            holder.mLock.setVisibility(View.GONE);
            holder.mOpen.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView mGiftViewImg;
        public TextView mGiftPrice;
        public TextView mGiftName;
        public TextView mhd;
        public ImageView mLock;
        public TextView mOpen;
    }
}

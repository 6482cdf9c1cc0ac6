/*
 * Supplies rows for a list or grid widget from Num items, each row showing a name and a number.
 * Row views are recycled: a new one is inflated from giftnum_item only when the widget passes
 * none, and its holder is stored as the view's tag.
 */
package com.live.paopao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.paopao.R;
import com.live.paopao.bean.Num;

import java.util.List;

public class GiftNumAdapter extends BaseAdapter {
    private List<Num> list;
    private Context context;
    public GiftNumAdapter(List<Num> list, Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public int getCount(){
        return list.size();
    }
    @Override
    public Object getItem(int i){
        return list.get(i);
    }
    @Override
    public long getItemId(int i){
        // The position doubles as the item ID, so IDs shift whenever the list changes.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup){

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.giftnum_item, null);
            holder.name= view.findViewById(R.id.giftname);
            holder.num = view.findViewById(R.id.giftnum);
            view.setTag(holder);
        } else {
            // Recycled views were created by the branch above, so their tag is the holder set
            // there.
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getName());
        holder.num.setText(list.get(i).getNum());
        return view;
    }

    class ViewHolder {
        private TextView name;
        private TextView num;
    }
}

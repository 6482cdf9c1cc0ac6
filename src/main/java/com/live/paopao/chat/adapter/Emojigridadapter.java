/*
 * Shows a grid of emoji images. Each item in the list is a drawable resource name, and getView
 * looks it up at run time as a resource id in the app's own package. The item view is inflated
 * once and then reused. Its ImageView is kept in a holder stored as the view's tag, so a reused
 * view skips findViewById.
 */
package com.live.paopao.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.live.paopao.R;

import java.util.List;

public class Emojigridadapter extends ArrayAdapter<String>{

	public Emojigridadapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		// A null convertView means the grid has no recycled view to offer, so a new one is
		// inflated and its holder attached. Otherwise the holder saved earlier is read back from
		// the tag.
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView = View.inflate(getContext(), R.layout.emoji_item, null);
			holder.emoji_img = (ImageView) convertView.findViewById(R.id.emoji_img);
			convertView.setTag(holder);

		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		 String singleimg = getItem(position);
		
		// getIdentifier matches the string against drawable names in this package and returns 0
		// when none has that name.
		int imgid= getContext().getResources().getIdentifier(singleimg, "drawable", getContext().getPackageName());

		holder.emoji_img.setImageResource(imgid);

		return convertView;  
	}
	        class MyViewHolder {
		        ImageView emoji_img;
		}	   

}

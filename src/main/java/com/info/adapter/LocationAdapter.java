/*
 * Feeds LocationDto records to a list view using the alumni row ids: name in the name slot, year
 * in the degree slot, a picture, and distance in the passing-year slot. Count, item and id come
 * straight from the list passed in, and a new row is inflated for each position.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.LocationDto;
import com.info.gsits.R;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {
	Context context;
	ArrayList<LocationDto> list;
	
	public LocationAdapter(Context context, ArrayList<LocationDto> list) {
		this.list=list;
		this.context=context;
		
	}

	@Override
	public int getCount() {
	 
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		 
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view= LayoutInflater.from(context).inflate(R.layout.search_location_holder, null);
		
		TextView txtTitle=(TextView)view.findViewById(R.id.txtName);
		TextView txtMsg=(TextView)view.findViewById(R.id.txtDegree);
		ImageView imgNews=(ImageView)view.findViewById(R.id.imgAlumni);
		TextView txtMsgDate=(TextView)view.findViewById(R.id.txtPassingYear);
		
		// Full name, year and distance are trimmed directly, so each must be non-null.
		txtTitle.setText(list.get(position).getFullname().trim());
		txtMsg.setText(list.get(position).getYear().trim());
		// The bitmap is used first. Otherwise only an empty ThumbImage switches to the no_image
		// placeholder.
		if(list.get(position).getImgBitmap() != null)
		{	
			imgNews.setImageBitmap(list.get(position).getImgBitmap());
		}
		else
		{
			if(list.get(position).getThumbImage().equalsIgnoreCase("")){
				imgNews.setImageResource(R.drawable.no_image);
			}
		}
		
		// Distance is text with no unit, so "3.2" becomes "Distance: 3.2KM".
		txtMsgDate.setText("Distance: "+list.get(position).getDistance().trim()+"KM");
		return view;
	}

}

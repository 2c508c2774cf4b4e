/*
 * Feeds a list of EluminiDto records to a list view, one row per record showing full name, stream
 * name, passing year and a picture. Count, item and id are read straight from the list passed in,
 * so the caller must call notifyDataSetChanged after changing it, and getView inflates a new row
 * for each position.
 */
package com.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.EluminiDto;
import com.info.gsits.R;

import java.util.ArrayList;

public class ElumniAdapter extends BaseAdapter {
	Context context;
	ArrayList<EluminiDto> list;

	public ElumniAdapter(Context context, ArrayList<EluminiDto> list) {
		this.list = list;
		this.context = context;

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
		// Row ids come from the record's own id, not from its position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.search_alumni_holder, null);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtName);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtDegree);
		ImageView imgNews = (ImageView) view.findViewById(R.id.imgAlumni);
		TextView txtMsgDate = (TextView) view.findViewById(R.id.txtPassingYear);
		

		// Name, stream and year are trimmed directly, so each must be non-null.
		txtTitle.setText(list.get(position).getFullName().trim());

		txtMsg.setText(list.get(position).getStreamName().trim());

		
		// A loaded bitmap wins. Without one, an empty ThumbImage shows the no_image placeholder,
		// and a non-empty one leaves the layout's default picture.
		if(list.get(position).getImgBitmap() != null)
		{	
			
				imgNews.setImageBitmap(list.get(position).getImgBitmap());
		}
		else
		{
			
			Log.e(list.get(position).getThumbImage()+" Blank Hai Kya", list.get(position).getThumbImage()+" Ha");
			if(list.get(position).getThumbImage().equalsIgnoreCase("")){
				imgNews.setImageResource(R.drawable.no_image);
			}
		}
		
		txtMsgDate.setText(list.get(position).getYearPassing().trim());

		return view;
	}

}

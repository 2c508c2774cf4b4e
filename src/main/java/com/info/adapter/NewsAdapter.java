/*
 * Feeds ImageDto news items to a list view, each row showing the title, a shortened message, a
 * picture and the date. Count, item and id come straight from the list passed in.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.ImageDto;
import com.info.gsits.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<ImageDto> list;
	
	
	public NewsAdapter(Context context, ArrayList<ImageDto> list) {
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
		View view= LayoutInflater.from(context).inflate(R.layout.news_holder, null);
		
		TextView txtTitle=(TextView)view.findViewById(R.id.txtTitle);
		TextView txtMsg=(TextView)view.findViewById(R.id.txtNews);
		ImageView imgNews=(ImageView)view.findViewById(R.id.imgNews);
		TextView txtMsgDate=(TextView)view.findViewById(R.id.txtDate);
		
		txtTitle.setText(list.get(position).getTitle().trim());
		String msg;
		// Messages longer than 30 characters are cut to their first 30 and given "....". A
		// 45-character message shows 30 characters plus four dots, while one of exactly 30 is
		// shown whole.
		if(list.get(position).getMsg().length()>30){
			msg=list.get(position).getMsg().substring(0, 30)+"....";
		}
		else{
			msg=list.get(position).getMsg();
		}
		
		txtMsg.setText(msg.trim());
		// Without a bitmap, the image view keeps whatever the layout sets.
		if(list.get(position).getImgBitMap() != null)
			imgNews.setImageBitmap(list.get(position).getImgBitMap());
		txtMsgDate.setText(list.get(position).getMsgDate().trim());
		
		
		
		return view;
	}

}

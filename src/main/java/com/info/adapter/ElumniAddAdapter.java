/*
 * Binds a list of AddressDto records to rows of the alumni search layout for a ListView. Count,
 * item and id come straight from the list, and getView fills a newly inflated row with the name,
 * present address, passing year and a fixed placeholder picture.
 */
package com.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.dto.AddressDto;
import com.info.gsits.R;

import java.util.ArrayList;

/**
 * Adapter with one row per AddressDto. It reuses the alumni row ids: the degree slot shows the
 * present address.
 */
public class ElumniAddAdapter extends BaseAdapter {
	/**
	 * Used only to get a LayoutInflater for each row.
	 */
	Context context;
	/**
	 * Held by reference, so the adapter reads whatever the caller's list holds whenever the list
	 * view asks again.
	 */
	ArrayList<AddressDto> list;

	public ElumniAddAdapter(Context context, ArrayList<AddressDto> list) {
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
		// Row ids are the member ids, so an item click listener receives the AddressDto id and not
		// the position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null parent, the layout params declared on the row's root in XML are not applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.search_alumni_holder, null);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtName);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtDegree);
		ImageView imgNews = (ImageView) view.findViewById(R.id.imgAlumni);
		TextView txtMsgDate = (TextView) view.findViewById(R.id.txtPassingYear);

		txtTitle.setText(list.get(position).getFullName().trim());
		txtMsg.setText(list.get(position).getPresentAddress().trim());
		imgNews.setImageResource(R.drawable.no_image);
		txtMsgDate.setText(list.get(position).getYearPassing().trim());
		return view;
	}

}

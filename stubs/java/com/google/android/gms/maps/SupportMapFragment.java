/*
 * Stand-in for the Maps SupportMapFragment: a plain view, with a GoogleMap stand-in that logs
 * what it is told to show.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setText("Map");
		return view;
	}

	/**
	 * Never null here, unlike the real getMap before the map is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}

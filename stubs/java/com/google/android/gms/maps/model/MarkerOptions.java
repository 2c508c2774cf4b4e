/*
 * Stand-in for the Maps MarkerOptions: a marker's position, title and snippet.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;

	/**
	 * A null position is kept here, unlike Maps, which throws IllegalArgumentException for it.
	 */
	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	@Override
	public String toString() {
		return position + " " + title + (snippet == null ? "" : " / " + snippet);
	}
}

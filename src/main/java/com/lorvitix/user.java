/*
 * Plain public-field record of a user's name, id, phone, location and two image forms.
 */
package com.lorvitix;

import android.graphics.Bitmap;

import com.amap.api.maps2d.model.BitmapDescriptor;

public class user {
	public String name;
	public Long userId;
	public String telephone;
	public double latitude;
	public double longitude;
	public BitmapDescriptor bitmapDescriptor;
	public Bitmap bitmap;
}

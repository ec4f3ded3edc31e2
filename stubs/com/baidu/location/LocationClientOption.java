// Stand-in for Baidu location's com.baidu.location.LocationClientOption (how LocationClient locates).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/** Android's last known location comes from whichever provider has the newest one. */
	public void setOpenGps(boolean openGps) {
	}

	/** Coordinates are handed on as Android gives them. */
	public void setCoorType(String coorType) {
	}

	/** Under 1000 ms one fix per start(); otherwise a fix every scanSpan ms while started. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** City and address always come with the fix. */
	public void setAddrType(String addrType) {
	}
}

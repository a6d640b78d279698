// Stand-in for the Baidu location SDK's LocationClientOption: the setters drop the options, since the
// stand-in LocationClient reports the host's last known location whatever is asked.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}

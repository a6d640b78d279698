/*
 * Works out a device identifier once per process and caches it in a static field.
 * getLocalMacAddress tries three sources in turn: the Wi-Fi MAC from WifiManager, then the first
 * line of the wlan0 address file read through a shell process, then a UUID derived from the IMEI's
 * hash. A result that fails isValid is dropped to null. A null result is not cached, so a later
 * call tries every source again.
 */
package com.ralvitix.app.model;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class InterHand {
	private static String deviceid = null;
	
	/// 获得设备的MAC地址 
    public static String getLocalMacAddress(Context context) {
    	// Only a non-null value short-circuits, so failed lookups are retried on each call.
    	if (deviceid != null){
    		return deviceid;
    	}
        deviceid = getWifiAddr(context);
        // Falls back when the Wi-Fi service reports no address or the all-zero address.
        if (deviceid == null || deviceid.equals("00:00:00:00:00:00")){
        	deviceid = getMac();
        }
        if (deviceid == null || deviceid.equals("00:00:00:00:00:00")){
        	deviceid = getDeviceId(context);
        }
        // The UUID fallback has no colons, so it passes this check and is kept.
        if (deviceid != null && !isValid(deviceid)){
        	deviceid = null;
        }
        return deviceid;
    }
    
    /**
     * Only a colon-separated value is checked part by part: "0a:1b" passes, while "zz:1b" fails on
     * "zz". A string with no colon, or one starting with a colon, is accepted unchecked.
     */
    private static boolean isValid(String deviceId){
    	if(deviceId.equals("00:00:00:00:00:00")){
    		return false;
    	}else{
    		int ind = deviceId.indexOf(":");
    		if (ind > 0){
	        	String[] as = deviceId.split(":");
	        	for(String a : as){
	        		try{
	        			System.out.println(Integer.valueOf(a, 16));
	        		}catch (NumberFormatException e){
	        			e.printStackTrace();
	        			return false;
	        		}
	        	}
    		}
    	}
    	return true;
    }
    
    private static  String getWifiAddr(Context context){
		String addr = null;
		Object systemWifcObj = context.getSystemService(Context.WIFI_SERVICE);
		if(systemWifcObj != null){
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// 获取wifi信息
			WifiInfo info = wifi.getConnectionInfo();
			if(info != null){
				addr = info.getMacAddress();
			}
		}
		return addr;
	}
    
    
    private static  String getDeviceId(Context context){
    	TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 

		// 取出IMEI 

		String szImei = "" + TelephonyMgr.getDeviceId(); 
		
		// A null IMEI becomes the string "null" before hashing, so this always returns a UUID. The
		// same 32-bit hash fills both halves, with the low half shifted into the top of the second
		// long.
		return new UUID(szImei.hashCode(), (long) szImei.hashCode() << 32).toString(); 
    }
    
	
	private static String getMac() {
		String macSerial = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Returns the first line the process prints, trimmed, or null when there is no output
			// or the exec fails.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}
}

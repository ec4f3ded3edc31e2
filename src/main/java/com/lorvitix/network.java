/*
 * Reports whether any network the system lists is connected, printing each network's state and
 * type to standard output.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class network {

	public static boolean isNetworkAvailable(Context context) { 
		ConnectivityManager connectivity = (ConnectivityManager) context 
		.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Without a connectivity service the method falls through to false.
		if (connectivity == null) { 
		} else { 
		 NetworkInfo[] infos = connectivity.getAllNetworkInfo(); 
		 if (infos!=null && infos.length>0) { 
			// 从所有的连接中判断是否有能够用的连接 
			 for (int i = 0; i < infos.length; i++) { 
				 System.out.println(i+"===状态==="+infos[i].getState()); 
				 System.out.println(i+"===类型==="+infos[i].getTypeName()); 
				 if (infos[i].getState() == NetworkInfo.State.CONNECTED) { 
					 return true; 
				 } 
			 } 
		} 
		} 
		return false; 
	} 

	/**
	 * Runs the check with the application context.
	 */
	public static boolean isNetworkAvailable(Activity activity) { 
		return isNetworkAvailable(activity
		 .getApplicationContext()); 
	} 
}

/*
 * Listens for broadcasts whose action equals HAVENEW and, for each one, sets "haveNew" to true in
 * the findbabyPreference store; any other action is ignored.
 */
package com.lorvitix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 
 * <p>
 * 广播接收者
 * </p>
 */
public class StartBroadcastReceiver extends BroadcastReceiver
{

	private static final String HAVENEW = "la.mika.android.haveNew";
	private SharedPreferences sp;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals(HAVENEW))
		{	
			sp=context.getSharedPreferences("findbabyPreference",
					Context.MODE_PRIVATE);
			sp.edit().putBoolean("haveNew", true).commit();
		}
	}
}

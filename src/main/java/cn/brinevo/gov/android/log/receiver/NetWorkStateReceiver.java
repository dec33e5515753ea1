/*
 * On every broadcast it receives, checks whether the device has Wi-Fi or mobile data and, if so,
 * enqueues a log check through LogCheckService. Below API 23 it asks for the NetworkInfo of each
 * of the two network types. From API 23 it inspects the transports of the active network instead.
 * The outcome is only logged: checkNetwork returns false on every path, and onReceive ignores the
 * result.
 */
package cn.brinevo.gov.android.log.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import cn.brinevo.gov.android.log.service.LogCheckService;

import cn.brinevo.gov.android.log.utils.LogUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {

	private static final String TAG = "LogHelper#NetReceiver#";

	private static boolean checkNetwork(Context context){
		ConnectivityManager con=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(context!=null){
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				LogUtils.debug(TAG,"SDK < 23");
				NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = con
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				// devices without a Wi-Fi or mobile radio report no NetworkInfo for it
				if((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())){
					LogUtils.debug(TAG,"WIFI or DATA NET is connected ... do log check ...");
					Intent intent=new Intent(context, LogCheckService.class);
					LogCheckService.enqueueLogCheck(context,intent);
				}else {
					LogUtils.debug(TAG,"WIFI已断开,移动数据已断开");
				}
			} else {
				LogUtils.debug(TAG,"SDK >= 23");
				// No active network, or an active network that reports no capabilities, logs
				// nothing and enqueues nothing.
				Network net = con.getActiveNetwork();
				if(net!=null){
					NetworkCapabilities ac = con.getNetworkCapabilities(net);
					if(ac!=null){
						// Any active network carrying a Wi-Fi or cellular transport counts as
						// connected. An active network with neither transport takes the
						// disconnected branch.
						if(ac.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || ac.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
							LogUtils.debug(TAG,"WIFI or DATA NET is connected ... do log check ...");
							Intent intent=new Intent(context, LogCheckService.class);
							LogCheckService.enqueueLogCheck(context,intent);
						}else {
							LogUtils.debug(TAG,"WIFI已断开,移动数据已断开");
						}
					}
				}
			}
		}
		return false;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		checkNetwork(context);
	}
}

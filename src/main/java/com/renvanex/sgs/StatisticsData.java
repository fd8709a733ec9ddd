/*
 * A singleton that passes game lifecycle events (launch, logout, register, pause, resume) on to
 * AnalyticsEvent, BaseSdk and the push and TalkDataUtils setup. Each event is written through pt,
 * which logs only while DEBUG_SD is set. It also posts a local notification that reopens
 * AppActivity, and getIp stores the device's IPv4 address in the shared static clientIp. Logout
 * and register read static state from BfsdkHelper (info, sActivity), so that state must be set
 * before they are called.
 */
package com.renvanex.sgs;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.bf.sgsDJ29.R;
import com.renvanex.base.AnalyticsEvent;
import com.renvanex.base.BaseSdk;
import com.renvanex.sgs.tk.TalkDataUtils;
import com.renvanex.sgs.umpush.UMengPush;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.PSNative;

public class StatisticsData {
	public static String TAG = "event";
	private static StatisticsData sInstance = null;
	public static boolean DEBUG_SD = false;
	public static String clientIp = "";
	
	private StatisticsData() {
		super();
	}
	
	public static StatisticsData getInstance() {
		// Created on the first call and reused by every later call.
		if (sInstance == null)
			sInstance = new StatisticsData();

		return sInstance;
	}
	
	@SuppressLint("NewApi")
	public void addNotificaction(Context context,String text){
        NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification starts AppActivity; request code and flags are both 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,  
                new Intent(context, AppActivity.class), 0);  
        //create a notification
        Notification notification = new Notification.Builder(context)  
        .setSmallIcon(R.drawable.ic_launcher)
        .setTicker("TickerText:您有新短消息，请注意查收！")
        .setContentTitle("三国杀")
        .setContentText(text)
        .setDefaults(Notification.DEFAULT_ALL)
        .setContentIntent(contentIntent)
        .setNumber(1)
        .build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |=Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1, notification); 
	}
	
	public void gameLauch(Cocos2dxActivity activity) {
		try {
			AnalyticsEvent.LaunchInfo info = new AnalyticsEvent.LaunchInfo();
			pt("event:启动事件,nChannels="+PSNative.getAndroidChannelId());
			AnalyticsEvent.onLaunch(activity, info);
			UMengPush.getInstace().umengPushInit(activity);
			TalkDataUtils.getInstance().initSDK(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void gameLogout(){
		try {
			// Without user info only a log line is written and no logout event is sent.
			if (BfsdkHelper.info == null) {
				pt("event:登出事件-无用户信息");
			}else{
				pt("event:登出事件-有用户信息,userName="+BfsdkHelper.info.user.userName);
				AnalyticsEvent.logout(BfsdkHelper.sActivity, BfsdkHelper.info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @param userName 注册账号
	 */
	public void gameRegister(String userName){
		// Unlike launch and logout, this has no try/catch, so any exception reaches the caller.
		AnalyticsEvent.RegisterInfo info = new AnalyticsEvent.RegisterInfo();
		info.user.userType = "边锋";
		info.user.userId = 0;
		info.user.userName = userName;
		
		AnalyticsEvent.onRegister(BfsdkHelper.sActivity, info);
		getInstance().pt("注册事件：userName="+userName);
	}
	
	public void getIp(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		// Without a Wi-Fi address (0, e.g. on mobile data) the interfaces are listed instead.
		int wifiIp = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
		if (wifiIp != 0) {
			clientIp = intToIp(wifiIp);  
		}else{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			 if (connectivityManager != null) {
					 if (connectivityManager.getActiveNetworkInfo() != null) {  
						 if (connectivityManager.getActiveNetworkInfo().isAvailable()) {  
							 try {
								 // Each match overwrites clientIp, so the last non-loopback IPv4
								 // address across all interfaces wins. If none is found, or no
								 // active network is available, clientIp keeps its previous value,
								 // which starts as empty.
								 for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
							        NetworkInterface intf = en.nextElement();
							        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
							            InetAddress inetAddress = enumIpAddr.nextElement();
							            if (!inetAddress.isLoopbackAddress()) {
							                if (inetAddress instanceof Inet4Address) {
							                    clientIp = inetAddress.getHostAddress();
							                }
							            }
							        }
							    }
							} catch (Exception ex) {
							    // Falls back to the loopback address when the interfaces cannot be
							    // enumerated.
							    clientIp = "127.0.0.1";
							} 
						 } 
					}  
			}
		}
	}
	/**
	 * Wi-Fi gives the address with its first octet in the lowest byte.
	 */
	public String intToIp(int i) {
		// For example, 0x0100A8C0 gives 192.168.0.1. The mask after each shift also drops the sign
		// bits that the arithmetic shift copies in.
		return (i & 0xFF) + "." +  
		((i >> 8) & 0xFF) + "." +  
		((i >> 16) & 0xFF) + "." +  
		(i >> 24 & 0xFF);
	}
	public void onPause(Cocos2dxActivity activity) {
		pt("event:onPause事件");
		BaseSdk.onPause(activity);
	}
	
	public void onResume(Cocos2dxActivity activity) {
		pt("event:onResume事件");
		BaseSdk.onResume(activity);
	}
	
	public void pt(String text) {
		if (DEBUG_SD) {
			Log.i(StatisticsData.TAG, text);
		}
	}
}

/*
 * Exposes a native game library through static Java entry points. The SingleGame* wrappers forward
 * to their native counterparts and return their results, and SingleGameReq and SingleGameSendToSrv
 * also log the call. SingleGameInit must run first, because it loads the library behind every
 * native method and registers the current activity before calling Init. dealMsg frames an outgoing
 * payload and passes it to the native client sender.
 */
package com.bf.sgs.single;

import android.util.Log;

import com.bf.sgs.utils.ByteTools;

import org.cocos2dx.lua.AppActivity;

import per.songj.lib.ToolAndroidJava;

public class SingleGame {
	public static native boolean Init();
	public static native boolean Stop();
	public static native boolean Destory();
	public static native boolean Req(byte[] byData, int dwLen);
	public static boolean SingleGameReq(byte[] byData, int dwLen)
	{
		Log.i("trace","SingleGameReq");
		return Req(byData, dwLen);
	}
	public static native boolean RunOnce();
	public static native boolean SendToSrv(byte[] byData, int dwLen);
	
	public static boolean SingleGameRunOnce(){
		return RunOnce();

	}
	
	public static boolean SingleGameReboot()
	{
		
		return true;
	}
	
	
	public static boolean SingleGameSendToSrv(byte[] byData, int dwLen){
		Log.i("trace","SingleGameSendToSrv");
		return SendToSrv(byData,dwLen);
	}
	
	//按 命令号、长度、保留字段(0)、数据 打包后发给客户端
	public static void dealMsg(int id, byte[] str) {
		// str must not be null, because its length is read here.
		Log.i("dealMsg","cmd="+id+",length="+str.length);
		
		// The header is three 4-byte little-endian ints, then the payload. For example, id 5 with
		// 3 data bytes gives 05 00 00 00, 03 00 00 00 and 00 00 00 00, followed by the data, 15
		// bytes in all.
		byte[] msg= new byte[4 + 4 + 4 + str.length];
		
		int ipos = ByteTools.insertIntToPack(id,msg,0);
		int len = str.length;
		ipos = ByteTools.insertIntToPack(len,msg,ipos);
		ipos=ByteTools.insertIntToPack(0,msg,ipos);
		ipos=ByteTools.insertByteArray(str,msg, ipos);
		
		SendToClt(msg,4 + 4 + 4 + len);
		
    }
	public static native void SendToClt(byte[] data, int dwLen);
	
	
	public static boolean SingleGameStop(){
		return Stop();
	}
	
	public static boolean SingleGameDestory(){
		return Destory();
	}
	
	/**
	 * The library must be loaded before any native method is called. Returns Init's result, so the
	 * caller can tell a server that failed to start.
	 */
	public static boolean SingleGameInit(){
		
		Log.i("a","start loadLibrary");
		System.loadLibrary("game"); 
		Log.i("a","loadLibrary comp");
		
		ToolAndroidJava.SetActivity(AppActivity.actInstance);
		
		return Init();
	}
}

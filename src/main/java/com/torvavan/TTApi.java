package com.torvavan;

import android.content.Context;
import android.text.TextUtils;

import com.torvavan.app.App;
import com.torvavan.audio.GroupAudioCallback;
import com.torvavan.audio.IAudio;
import com.torvavan.group.IGroup;

/**
 * API的static工具类
 *
 */
public class TTApi {
	/** 注册SDKlistener（异步）
	 *  @param context 上下文context
	 * @param srcid 包小面
	 * @param path 放录音文件路径的文件夹
	 * @param callback 回调接口
	 */
	public static void register( Context context, int srcid,String path, AppCallBack callback)
	{

		// Creates the singleton or reuses it, then always re-runs init. A second call with a new
		// callback replaces the old one. If native creation fails nothing is registered.
		App app = App.createInstance(path,null);
		if (null != app)
			app.init(context, srcid, path, callback);
		
	}
	/**
	 * Same as register, but it also stores the crash callback. That callback is static and is
	 * overwritten on every create call.
	 */
	public static void registerEx( Context context, int srcid,String path, AppCallBack app_callback, CrashCallBack crash_callback)
	{

		App app = App.createInstance(path,crash_callback);
		if (null != app)
			app.init(context, srcid, path, app_callback);
		
	}
	
	/**
	 * 关闭SDK 
	 */
	public static void unregister()
	{
		
		// Releases the native context and clears the singleton. Later calls see a null instance
		// and return false or do nothing.
		App.destroyInstance();
	}
	
	/**设置是否测试模式
	 * @param is_test 是否使用测试调度
	 */
	public static void setTestMode(boolean is_test)
	{
		
		if (null!=App.getInstance()){
			App.getInstance().setTestMode(is_test);
		}
	}

	/**登录(异步)
	 * @param uid 用户id
	 * @param area_id
	 * @param token 验证令牌
	 * @return 是否可以连接调度
	 */
	public static boolean connect(long uid,int area_id, String token)
	{
		
		// Returns false before register has created the instance, or when native creation returned
		// 0.
		return (App.getInstance()==null?false:App.getInstance().connect( uid, area_id, token));
			
	}
	
	
	/**创建组(异步)
	 * @return 是否成功发送创建组请求
	 */
	public static boolean createGroup()
	{
		
		return (App.getInstance()==null?false:App.getInstance().createGroup());
			
	}
	


	/**退出组(异步)
	 * @param group_id 组id
	 * @return 是否成功发送退出组请求
	 */
	public static boolean exitGroup(long group_id)
	{
		
		return (App.getInstance()==null?false:App.getInstance().exitGroup(group_id));
			
	}
	/**获取组语音对象
	 * @param its_group 组对象
	 * @param callback 组语音回调 
	 * @return 音频对象
	 */
	public static IAudio getGroupAudio(IGroup its_group, GroupAudioCallback callback)
	{
		
		// Returns null for a null group or a null callback, without calling getAudio.
		return (null==its_group||null==callback?null:its_group.getAudio( callback));
	}
	
	/**加入组(异步)
	 * @param group_id 组id
	 * @return 是否成功发送加入组请求
	 */
	public static boolean joinGroup(long group_id)//加入
	{
		// A null nick name leaves the owner's current nick name unchanged.
		return (App.getInstance()==null?false:App.getInstance().joinGroup(group_id,null));
	}
	
	/**加入组(异步)
	 * @param group_id 组id
	 * @param nick_name 组内名称
	 * @return 是否成功发送加入组请求
	 */
	public static boolean joinGroupEx(long group_id, String nick_name)
	{
		return (App.getInstance()==null?false:App.getInstance().joinGroup(group_id,nick_name));
	}
	
	/**断开连接
	 */
	public static void disconnect()
	{
		
		if (null!=App.getInstance()){
			 App.getInstance().disconnect();
		}
		
	}
	/**恢复连接(异步)
	 */
	public static void restoreConnect()
	{
		
		if (null!=App.getInstance()){
			 App.getInstance().restoreConnect();
		}
		
	}
	
	/**群组文本消息发送(异步)
	 * @param its_group 组对象
	 * @param msg 信息内容
	 * @param app_token 应用id
	 * @return 是否成功发送消息
	 */
	public static boolean sendGroupText(IGroup its_group, String msg,long app_token)
	{
		
		// An empty or null message is rejected here, before it reaches the group.
		return (null==its_group||TextUtils.isEmpty(msg)?false: its_group.sendText(msg, app_token));
					
	}
	
	


	/**
	 * The native libraries must be loaded before any native method on App is called. Loading them
	 * in this static block ties that to the first use of TTApi.
	 */
	static
	{
		//加载库文件
		System.loadLibrary("AudioCodec");
		System.loadLibrary("AudioCodecR5");
		System.loadLibrary("radiovoice");
		System.loadLibrary("torvavan");
		
	}
	
}

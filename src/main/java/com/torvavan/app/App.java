package com.torvavan.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvavan.AppCallBack;
import com.torvavan.Constants;
import com.torvavan.CrashCallBack;
import com.torvavan.audio.Audio;
import com.torvavan.audio.GroupAudioCallback;
import com.torvavan.connect.Connect;
import com.torvavan.group.Group;
import com.torvavan.user.Owner;
import com.torvavan.util.Config;
import com.torvavan.util.PhoneUtil;

/**
 * App封装类
 */
public class App implements UICallbackEvent{

	////App获取
	private volatile static App m_sInstance = null; 	//App静态对象
	
	/**
	 * Handle to the native object. 0 means none exists or it has already been released.
	 */
	private long mNativeContext;				// 指针
	private long mMsgToken;
	private static CrashCallBack mCrashCallBack;		// Crash回调对象
	private boolean mTestMode;		// 系统测试模式
	private final String DEFAULT_TESTDISPATCH_IP = "203.0.113.10"; 
	private final short DEFAULT_TESTDISPATCH_PORT = 5106;  
	private final String DEFAULT_DISPATCH_IP = "login.example"; 
	private final short DEFAULT_DISPATCH_PORT = 5106;  


	private long mUserid;
	private String mToken;
	private int mAreaid;
	private int mSrcid;
	private Handler mHandler;
	private Connect mConnect;			// 连接
	private Owner mOwner;				// 自已
	private Audio mAudio;				// 音频
	private AppCallBack mAppCallBack;			// 回调

	public interface eNetAppFlag
    {
        /** 默认情况下  */
    	 public int NAF_NOMARL                 = (0);
        /** 游戏登录  */
        public int NAF_GAME_SETAPPACCOUNT     = (1);
        /** 游戏设置  */
        public int NAF_GAME                 = (2);
        /** 游戏注销  */
        public int NAF_GAME_GETAPPACCOUNT     = (3);
    }
	
	/**
	 * 构造函数
	 * @param nativeContext		指针
	 */
	public App(long nativeContext) {
		mNativeContext = nativeContext;
		mTestMode = false;

	}


	/**
	 * 创建对象
	 * @param save_path		保存路径
	 * @param crash_callback	Crash回调对象
	 * @return
	 */
	public static App createInstance( String save_path,CrashCallBack crash_callback) {
		// This is assigned before the null check, so even a call that reuses the instance replaces
		// the crash callback.
		mCrashCallBack = crash_callback;
		if (m_sInstance == null) {
			synchronized (App.class) {
				// Double-checked locking on the volatile field means only one native app is
				// created.
				if (m_sInstance == null) {					
					long nativeContext = nativeCreateApp(save_path);
					// When native creation returns 0 the singleton stays null and this method
					// returns null.
					if (nativeContext != 0) {
						App app = new App(nativeContext);
						app.setJniCallback();
						app.setAppFlag(eNetAppFlag.NAF_GAME);
						// With false, packets are processed through onNotifyPacketEvent posted to
						// the main looper, not on a native thread.
						app.setProcessPacketThread(false);
						// The instance is published only after the callback, flag and thread mode
						// are set.
						m_sInstance = app;
					}
				}
			}
		}

		return m_sInstance;
	}

	/**
	 * 获取应用实例
	 * @return
	 */
	public static App getInstance() {
		return m_sInstance;
	}
	

	/**
	 * 销毁对象
	 */
	public static void destroyInstance() {
		if (m_sInstance != null) {
			// Releases before clearing the field, so no caller can obtain a released instance from
			// getInstance.
			m_sInstance.release();
			m_sInstance = null;
		}
		
	}
	/**
	 * 析构函数
	 */
	
	@Override
	protected void finalize() throws Throwable {
		// release guards each member and the native handle, so running it again after
		// destroyInstance does no double free.
		release();
		super.finalize();
	}

	
	
	/// 获取自身信息
	/**
	 * 获取自身信息对象，如果自身信息对象不存在的情况下，初始化自已信息对象
	 * @param user_id		用户ID
	 * @return				自身信息
	 */
	public Owner SetOwner(long user_id) {
		// The user id only applies on the first call; later calls return the existing owner
		// unchanged.
		if (mOwner == null) {
			mOwner = new Owner(user_id);
		}
		return mOwner;
	}

	/**
	 * 向服务器发送登陆请求
	 * @param user_id		用户ID
	 * @param area_id		区域ID
	 * @param user_token	token 验证令牌
	 * @return				true：请求发送成功 false：请求发送失败
	 */
	public boolean connect(long user_id,int area_id, String user_token) {
		// These values are kept so onConnect can log in once the dispatch connection succeeds.
		mUserid = user_id;
		mToken = user_token;
		mAreaid = area_id;
		// When already connected, this logs in directly and skips dispatch.
		if(null!=mConnect){//登录已连接
			return mConnect.doLogin(user_id, user_token, mSrcid, area_id);

		}
		
		// Test mode only affects connections made after it is set.
		return nativeConnect(mTestMode?DEFAULT_TESTDISPATCH_IP:DEFAULT_DISPATCH_IP,mTestMode?DEFAULT_TESTDISPATCH_PORT:DEFAULT_DISPATCH_PORT, PhoneUtil.getMachineCode());
	}

	
	/**
	 * 创建组请求
	 * @return	是否成功向服务器发送请求
	 */
	public boolean createGroup() {
		///<如果连接信息不存在，操作失败
		if (mConnect == null ) {
			return false;
		}

		return mConnect.doCreateGroup();
	}
	
	/**
	 * 断开与服务器连接
	 */
	public void disconnect() {
		//断开连接
		nativeDisconnect();
	}

	/**
	 * 退出组请求
	 * @param group_id	    组ID
	 * @return	是否成功向服务器发送请求
	 */
	public boolean exitGroup(long group_id) {
		///<如果连接对象不存在，返回false
		if (mConnect == null ) {
			return false;
		}

		return mConnect.doExitGroup(group_id);
	}

	/**
	 * 获取回调
	 * @return
	 */
	
	
	public AppCallBack getAppCallBack() {
		return mAppCallBack;
	}
	
	/**
	 * 获取连接对象
	 * @return	连接对象
	 */
	public Connect getConnect() {
		return mConnect;
	}

	/**
	 * 获取组对象
	 * @return	组对象
	 */
	public Group getGroup(long group_id) {
		return mOwner != null ? mOwner.getGroup(group_id) : null;
	}
	
	/**
	 * 获取组音频对象
	 * @param group			组对象
	 * @param callback		声音回调

	 * @return	音频对象
	 */
	public Audio getGroupAudio(Group group, GroupAudioCallback callback) {
		// A null group returns the current audio, which may be null, without initialising
		// anything.
		if (group == null)
			return mAudio;

		if (mAudio == null) {
			long audio_nativecontext = nativeGetAudioClass(Audio.STREAM_IDTYPE_GROUP, group.getID());
			if (audio_nativecontext != 0) {
				mAudio = new Audio(audio_nativecontext);
				mAudio.setJniCallback();
				// Init runs before the callback is set, so early events may find no callback.
				mAudio.doInit(Audio.STREAM_IDTYPE_GROUP, group.getID());	// 初始化
				mAudio.setGroupAudioCallback(callback);		// 设置回调
			}
		} else {
			// The existing audio is re-initialised for the new group. A null callback keeps the
			// previous one.
			mAudio.doInit(Audio.STREAM_IDTYPE_GROUP, group.getID());
			if (callback != null)
				mAudio.setGroupAudioCallback(callback);	// 设置回调
		}

		return mAudio;
	}

	/**
	 * 获取自身信息
	 * @return	自身信息对象
	 */
	public Owner getOwner() {
		return mOwner;
	}

	public void init(Context context, int srcid,String path, AppCallBack callback)
	{
		Config.SRC_ID = srcid;
		Config.SRC_NAME = "X"+srcid;
		Config.SAVE_DATA_PATH = path;
		mAppCallBack = callback;
		mSrcid = srcid;
		PhoneUtil.init(context);
		if (null==mHandler){
			// Every UI callback is posted to the main thread through this handler. Before init,
			// nothing is posted.
			mHandler = new Handler(Looper.getMainLooper());
		}

	}

	
	/**
	 * 加入组请求
	 * @param group_id		组ID
	 * @param nick_name		组内名称
	 * @return	是否成功向服务器发送请求
	 */
	public boolean joinGroup(long group_id,String nick_name) {
		///<如果连接信息不存在，操作失败
		if (mConnect == null ) {
			return false;
		}

		if (nick_name!=null&&null!=mOwner){
			mOwner.setNickName(nick_name);
		}
		
		return mConnect.doJoinGroup(group_id);
	}
	protected void onConnect(int result, long nativecontext) {
		// Only result 0 creates a connection. Any previous connection is released first, so at
		// most one exists.
		if (result == 0) {
			// 释放内存
			if (null != mConnect) {
				mConnect.release();
				mConnect = null;
			}

			mConnect = new Connect(nativecontext);
			mConnect.setJniCallback();
			mConnect.doLogin(mUserid, mToken, mSrcid, mAreaid);
		}
		//回调给UI层
		if(null!=mHandler){
			mHandler.post(new ConnectRunable(result));
					
		}

	}
	protected void onDisconnect(int result, long nativecontext) {
		// 释放内存
		if (Constants.TORVAVANResult.TTAPP_RESULT_DISCONNECTCM != result) {
			if (null != mConnect) {
				mConnect.release();
				mConnect = null;
			}
		}
		//回调给UI层
		if(null!=mHandler){
			mHandler.post(new DisconnectRunable(result));
					
		}
	}

	/**Jni回调方法
	 * @param uicb Jni回调接口对象
	 */
	public void onJniNotify(UICallbackEvent uicb) {
		//回调给UI层
		if (null != mHandler) {
			mHandler.post(new UICallbackRunable(uicb));
		}
	}

	/**
	 * NDK发送
	 * @param recv_type
	 */
	protected void onNotifyPacketEvent(int recv_type) {
    	// Native code only signals here; the packets themselves are processed later on the main
    	// thread.
    	onJniNotify(this);
	}
	
	
	@Override
	public void onProcessEvent() {
		// A packet event still queued when the app is released finds no native context.
		if (0 != mNativeContext)
			nativeProcessPacketEvent();
	}
	
	/**
	 * 释放
	 * @return
	 */
	public int release()
	{
		int iRet = 0;
		
		// Cleared first so that runnables still queued find no callback and do nothing; queued
		// packet events are dropped once the native context is zeroed below.
		mAppCallBack = null;
		
		if (null!=mConnect){
			mConnect.release();
			mConnect = null;
		}
		
		if (null!=mAudio){
			mAudio.release();
			mAudio = null;
		}
		
		if (null!=mOwner){
			mOwner.release();
			mOwner = null;
		}
		
		// Only the first release clears the shared settings; a later one, from finalize, may find
		// them set by a newer instance.
		if (0 != mNativeContext)
			Config.clear();
		
		// The native release runs once; zeroing the handle makes repeat calls return 0.
		if (0 != mNativeContext) {
			iRet = nativeRelease();
			mNativeContext = 0;
		}
		return iRet;
	}

	public void restoreConnect() {
		nativeRestoreConnect();
	}
	
	public boolean sendGroupTextMessage(long group_id, String msg,long app_token) {
		///<如果连接对象不存在，返回false
		if (mConnect == null ) {
			return false;
		}

		return mConnect.doSendGroupTextMessage( group_id,  msg, app_token);
	
	}

	/**
	 * 成功标识
	 * @param flag		标识
	 */
	public void setAppFlag(int flag) {
		nativeSetAppFlag(flag);
	}

	/**
	 * 设置回调
	 */
	public void setJniCallback() {
		nativeSetCallback();
	}

	/**
	 * 设置线程
	 * @param auto	true：线程 false：msg
	 */
	public void setProcessPacketThread(boolean auto) {
		nativeSetProcessPacketThread(auto);
	}
	
	/**
	 * 设置路径
	 * @param path		路径
	 */
	public void setSaveDataPath(String path) {
		nativeSetSaveDataPath(path);
	}
	
	public void setTestMode(boolean is_test) {
		mTestMode = is_test;
	}

	
	
	/////////////////////////////////////////////////////////////////
	////////////////////////内部类//////////////////////////////////
	/////////////////////////////////////////////////////////////////
	
	///连接线程
	private class ConnectRunable implements Runnable {
		public int mResult;  //状态码

		public ConnectRunable(int result)
		{
			mResult = result;
		}

		@Override
		public void run() {
			if(null!=mAppCallBack){
				mAppCallBack.onConnect(mResult);
			}
		}
		
	}
	
	///断开线程
	private class DisconnectRunable implements Runnable {
		public int mResult;  //状态码

		public DisconnectRunable(int result)
		{
			mResult = result;
		}

		@Override
		public void run() {
			if(null!=mAppCallBack){
				mAppCallBack.onDisconnect(mResult);
			}
		}
		
	}
	///Ui回调线程
	private class UICallbackRunable implements Runnable {   
		public UICallbackEvent mCallback;
		
		public UICallbackRunable(UICallbackEvent cb)
		{
			mCallback = cb;
		}

		@Override
		public void run() {
			if(null!=mCallback){
				mCallback.onProcessEvent();
			}
		}
		
	}
	
	/////////////////////////////////////////////////////////////////
	//////////////////////////Callback回调////////////////////
	/////////////////////////////////////////////////////////////////
	/**
	 * 信号接口提示
	 * signal : 信号
	 * code : 代码
	 * info : 信息
	 */
	public static void onSignalInfo(int signal,int code,String info) {
		if(null!=mCrashCallBack){
			mCrashCallBack.onSignalInfo(signal, code, info);
		}
	}
	
	
	
	
	
	
	/////////////////////////////////////////////////////////////////
	//////////////////////////Jni接口////////////////////
	/////////////////////////////////////////////////////////////////
	/**
	 * Jni层连接
	 * @param ip
	 * @param port
	 * @param cpu_id
	 * @return
	 */
	private native boolean nativeConnect(String ip,short port,final String cpu_id);
	/**
	 * 根据Jni层连接创建App层连接
	 * @param save_path
	 * @return
	 */
	private static native long nativeCreateApp(String save_path);
	/**
	 * Jni层断开
	 */
	private native void nativeDisconnect();
	/**
	 * 获取Jni层音频
	 * @param audio_type
	 * @param group_id
	 */
	private native long nativeGetAudioClass(int audio_type, long group_id);
	private native void nativeProcessPacketEvent();
	/**
	 *  释放Jni层
	 */
	private native int nativeRelease();
	/**
	 *  重连
	 */
	private native void nativeRestoreConnect();
	/**
	 *  标识
	 */
	private native void nativeSetAppFlag(int flag);
	/**
	 *  保存Jni层回调方法
	 */
	private native void nativeSetCallback();
	/**
	 *  设置线程
	 */
	private native void nativeSetProcessPacketThread(boolean auto);
	/**
	 *  保存路径
	 */
	private native void nativeSetSaveDataPath(String path);

}

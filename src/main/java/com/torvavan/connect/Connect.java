/*
 * Wraps a native connection object. Login, logout, group create, join and exit, and text or
 * audio-file sends go straight to native methods. The native side answers through the protected
 * on* methods, which update the App's Owner and group membership before or after notifying the
 * registered AppCallBack. mCurrGroupID holds the one group the client is in: it is set when a join
 * or create succeeds, and cleared by exit or release, which uses it to force a leave. doLogin
 * stores the area id that onSetLoginPacketInfo later writes into the native login packet.
 */
package com.torvavan.connect;

import com.torvavan.AppCallBack;
import com.torvavan.app.App;
import com.torvavan.audio.Audio;
import com.torvavan.group.Group;
import com.torvavan.user.IUser;
import com.torvavan.user.Owner;
import com.torvavan.user.User;
import com.torvavan.util.Config;
import com.torvavan.util.Const;
import com.torvavan.util.PhoneUtil;

//供JNI调用
public class Connect {

	/**
	 * Nonzero until release; addref and nativeRelease run only while it is set.
	 */
	private long mNativeContext;
	/**
	 * 0 means the client is in no group.
	 */
	private long mCurrGroupID;
	private int mAreaid;
	
	public Connect(long id)
	{
		mNativeContext = id;
		mCurrGroupID = 0;
		// A native reference is taken as soon as the wrapper exists.
		addref();
	}

	protected void finalize() throws Throwable 
	{
		release();
		super.finalize();
	}
	
	/**
	 * Returns 0 without any native call once the handle has been cleared.
	 */
	public int addref()
	{
		if(mNativeContext != 0)
		{
			return nativeAddRef();
		}
		return 0;
	}

	/**
	 * Leaves the current group first, removing it from the owner, deleting its local files and
	 * sending the exit, and only then releases the native object. mCurrGroupID is cleared inside
	 * doExitGroup too, so the files go first.
	 */
	public int release()
	{
		int result = 0;
		//强行退出当前群组
		if (mCurrGroupID != 0)
		{
			Owner owner = App.getInstance().getOwner();
			if (owner != null)
			{
				owner.deleteGroup(mCurrGroupID);
			}
			PhoneUtil.delFolder(Config.getUserPath(Audio.STREAM_IDTYPE_GROUP, mCurrGroupID));
			doExitGroup(mCurrGroupID);
			mCurrGroupID = 0;
		}
		if(mNativeContext != 0)
		{
			result = nativeRelease();
			// Zeroing the handle keeps a finalize after an explicit release from calling
			// nativeRelease a second time.
			mNativeContext = 0;
		}
		return result;
	}

	public boolean doLogin(long id, String password, int phonetype, int areaid)
	{
		// Stored before nativeLogin; onSetLoginPacketInfo reads this field when it fills the
		// native login packet.
		mAreaid = areaid;
		return nativeLogin(id, password, phonetype);
	}

	public boolean doLogout()
	{
		return nativeLogout();
	}

	public boolean doCreateGroup()
	{
		return nativeCreateGroup();
	}

	public boolean doJoinGroup(long groupid) 
	{
		return nativeJoinGroup(groupid);
	}
	
	/** 客户端退出音频群
	 * @param groupid 音频群ID
	 * @return native调用的结果
	 */
	public boolean doExitGroup(long groupid)
	{
		// The field is cleared before the native call, so a failed nativeExitGroup still leaves
		// mCurrGroupID at 0; exiting a different group leaves it unchanged.
		if(groupid == mCurrGroupID)
		{
			mCurrGroupID = 0;
		}
		return nativeExitGroup(groupid);
	}

	public boolean doSendGroupTextMessage(long groupid, String text, long sendid)
	{
		return nativeSendGroupTextMessage(groupid, text, sendid);
	}

	/** 发送语音包含了时间长度的信息
	 * @param groupid 音频群ID
	 * @param path 语音文件路径
	 * @param duration 长度
	 * @param modifyid
	 * @return
	 */
	public boolean doSendGroupAudioFile(long groupid, String path, int duration, long modifyid)
	{
		// The duration is passed as the native len argument.
		return nativeSendGroupStreamFile(groupid, path, duration, modifyid);
	}
	public interface ePlatType
	{
		public byte OS_ANDROID = 0;
		public byte OS_IPHONE = 1;
		public byte OS_IPAD = 2;
		public byte OS_SYMBIAN = 3;
		public byte OS_WINDOWS = 5; //电脑端
		public byte OS_MAC = 6; //电脑端
		/**
		 * OS_MSG_BEGIN (32) and OS_MSG_END (48) bound the message-client values 33 to 35.
		 */
		public byte OS_MSG_BEGIN = 0x20;//32
		public byte OS_ANDROID_MSG = 33;
		public byte OS_IPHONE_MSG = 34;
		public byte OS_OTHER_IOS_MSG = 35;
		public byte OS_MSG_END = 0x30;//48
		public byte OS_UNKNOW = 63;
	}

	public interface eMsgRegSourceType
	{
		public int REG_SRC_MSG = 0;
		public int REG_SRC_TONGTONG = 1;
		public int REG_SRC_FRIEND = 2;
		public int REG_THIRD_START = 32;
		public int REG_THIRD_WORK_FLOW = 33;
		public int REG_PUBLIC_SEND_MSG = 34;
		public int REG_THIRD_GAME_MSG = 35; //外部游戏登录
		public int REG_THIRD_END = 111;
		public int REG_THIRD_SVR_START = 64;
	}

	/**
	 * onSetLoginPacketInfo writes only NETWORK_WIFI or NETWORK_WLAN from this set.
	 */
	public interface eClientNetworkType
	{
		public byte NETWORK_UNKOWN = 0;
		public byte NETWORK_WIFI = 0x01;
		public byte NETWORK_WLAN = 0x02; //3G/2G
		public byte NETWORK_LAN = 0x03;
	}
	
	/**
	 * Borrows a native packet handle; release and finalize only clear the field, and nothing
	 * native is freed from Java.
	 */
	public class LoginPacket {
		private long mNativeContext;
		public LoginPacket(long id)
		{
			mNativeContext = id;
		}

		@Override
		protected void finalize() throws Throwable {
			mNativeContext = 0;
			super.finalize();
		}
		
	    public void release()
		{
			mNativeContext = 0;
		}
	    
	    public native void nativeSetAcctType(int type);	    
	    public native void nativeSetImid(long id);
	    public native void nativeSetNetType(byte nettype);
	    public native void nativeSetNewUserFlag(boolean newuser);
	    public native void nativeSetOSType(byte ostype);
	    public native void nativeSetCallId(long callid);
	    public native void nativeSetPasswd(String passwd);
	    public native void nativeSetClientVersion(int version);
	    public native void nativeSetAccount(String account);
	    public native void nativeSetLoginInfo(String info);
	    public native void nativeSetNetInfo(String info);
	    public native void nativeSetDev1(long dev1);
	    public native void nativeSetDev2(long dev2);
	    public native void nativeSetAreaid(int areaid);
	    public native void nativeSetSourceType(int type);
	    public native void nativeSetPhoneId(long phoneid);
	}
	
	/**
	 * The native side passes a packet pointer, and this method wraps it, sets the fixed fields,
	 * drops the wrapper and always returns true.
	 */
	protected boolean onSetLoginPacketInfo(long native_LoginPacket_id)
	{
		LoginPacket packet = new LoginPacket(native_LoginPacket_id);
		packet.nativeSetAcctType(0);
		// getNetWorkIntType returning 3 selects NETWORK_WIFI; any other value, 0 or 1 for example,
		// selects NETWORK_WLAN.
		packet.nativeSetNetType(PhoneUtil.getNetWorkIntType() == 3 ? eClientNetworkType.NETWORK_WIFI
										: eClientNetworkType.NETWORK_WLAN);
		packet.nativeSetOSType(ePlatType.OS_ANDROID);
		packet.nativeSetNewUserFlag(false);
		packet.nativeSetClientVersion(Const.SDK_VERSION);
		packet.nativeSetLoginInfo(PhoneUtil.getTelephoneInfo());
		packet.nativeSetNetInfo(PhoneUtil.getNetWorkType());
		packet.nativeSetDev1(PhoneUtil.getDevId1());
		packet.nativeSetDev2(PhoneUtil.getDevId2());
		packet.nativeSetAreaid(mAreaid);
		// Called after the last setter, so the wrapper holds no handle once this method returns.
		packet.release();
		return true;
	}

	protected void onLogin(int nResult, long id)
	{
		Owner owner = null;
		if (nResult == 0 
				|| 599 == nResult ) // 599 means logined already--type from MSG ,just fire to the login result
		{
			// For any other code the listener receives a null owner.
			owner = App.getInstance().SetOwner(id);
		}
		// Each handler reads AppCallBack afresh and skips notification when none is registered.
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onLogin(nResult, owner);
		}
	}

	protected void onSetOwnerInfo(int result)
	{
	}

	protected void onGetOwnerInfo(int result)
	{
	}

	protected void onSetOwnerAppInfo(int result)
	{
	}

	protected void onGetUserAppInfo(int result, long id, long AppInfo)
	{
	}

	protected void onGetUserInfo(int result, long id, long userinfo)
	{
	}

	//retcode 为0 是成功 其他为错
	protected void onJoinGroup(int retcode, long groupid,boolean arg)
	{
		Group group = null;
		if(retcode == 0)
		{
			Owner owner = App.getInstance().getOwner();
			if (owner != null)
			{
				group = new Group(groupid);
				if (owner.addGroup(group))
				{
					// The owner is added as a member only to a group that was newly stored.
					group.addUser(owner);
					mCurrGroupID = group.getID();
				}
				else
				{
					mCurrGroupID = group.getID();
					// The duplicate is released before the stored group is fetched by the same id.
					group.release();
					group = owner.getGroup(mCurrGroupID);
				}
			}
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onJoinGroup(retcode, group,arg);
		}
	}

	/**
	 * Order matters: the listener is told while the group is still held by the owner, and only
	 * then is playback stopped, the audio binding reset, the group deleted and its folder removed.
	 * On failure the listener alone is notified, with a null group.
	 */
	protected void onExitGroup(int retcode, long groupid)
	{
		Group group = null;
		if(retcode == 0)
		{
			mCurrGroupID = 0;
			Owner owner = App.getInstance().getOwner();
			if (owner != null)
			{
				group = owner.getGroup(groupid);
			}
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onExitGroup(retcode, group);
		}
		if(retcode == 0)
		{			
			//强行退出，停止播放并清除播放路径的文件夹
			Audio audio = App.getInstance().getGroupAudio(null,null);
			if (audio != null)
			{
				audio.stopPlay();
				audio.doUninit();
			}
			//通知上层后，删除相应的数据
			Owner owner = App.getInstance().getOwner();
			if ((owner != null) && (group != null))
			{
				owner.deleteGroup(group);
			}
			PhoneUtil.delFolder(Config.getUserPath(Audio.STREAM_IDTYPE_GROUP, groupid));
		}
	}

	protected void onCreateGroup(int retcode, long groupid,boolean arg)
	{
		// Mirrors onJoinGroup: success stores or reuses the group and makes it the current one.
		Group group = null;
		if(retcode == 0)
		{
			Owner owner = App.getInstance().getOwner();
			if (owner != null)
			{
				group = new Group(groupid);
				if (owner.addGroup(group))
				{	
					group.addUser(owner);
					mCurrGroupID =  group.getID();
				}
				else
				{
					mCurrGroupID =  group.getID();
					group.release();
					group = owner.getGroup(mCurrGroupID);
				}
			}
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onCreateGroup(retcode, group,arg);
		}
	}


	/**
	 * The group is null when there is no owner or the id is unknown, and it is passed to the
	 * listener anyway.
	 */
	protected void onGroupSendText(int nResult, long groupid, long sendcode, long msgid, long modifyid)
	{
		Owner owner = App.getInstance().getOwner();
		Group group = null;
		if (owner != null)
		{
			group = owner.getGroup(groupid);
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onGroupSendText(nResult, group, sendcode,msgid,modifyid);
		}
	}

	protected void onGroupSendStream(int nResult, long groupid, long recordtime, long sendcode, long modifyid)
	{
		Owner owner = App.getInstance().getOwner();
		Group group = null;
		if (owner != null)
		{
			group = owner.getGroup(groupid);
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onGroupSendStream(nResult, group, recordtime,sendcode,modifyid);
		}
	}


	/**
	 * A new User is created and added for every join notice; when the group is not found, group,
	 * user and performer all stay null.
	 */
	protected void onNotifyGroupUserJoin(long groupid, long performerid, long userid)
	{
		Owner owner = App.getInstance().getOwner();
		Group group = null;
		User user = null;
		IUser performer = null;
		if (owner != null)
		{
			group = owner.getGroup(groupid);
			if (group != null)
			{
				user = new User(userid);
				group.addUser(user);
				performer = group.getUser(performerid);
			}
		}
		
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onNotifyGroupUserJoin(group, performer, user);
		}
		
	}

	/**
	 * The performer is removed from the group only after the listener has seen it, and nothing is
	 * removed when the group is not found.
	 */
	protected void onNotifyGroupUserExit(long groupid, long performerid)
	{
		Owner owner = App.getInstance().getOwner();
		Group group = null;
		IUser performer = null;
		if (owner != null)
		{
			group = owner.getGroup(groupid);
			if (group != null)
			{
				performer = group.getUser(performerid);
			}
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onNotifyGroupUserExit(group,performer);
		}
		if (group != null)
		{
			group.delUser(performer);
		}
		
	}
	protected void onNotifyGroupRecvText(long groupid, long senderid, long recordid, long sendusercode, String msg)
	{
		Owner owner = App.getInstance().getOwner();
		Group group = null;
		IUser performer = null;
		if (owner != null)
		{
			group = owner.getGroup(groupid);
			if (group != null)
			{
				performer = group.getUser(senderid);
			}
		}
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onNotifyGroupRecvText(group, performer, recordid, sendusercode, msg);
		}
		
	}

	protected void onStreamEnable(boolean result)
	{
		AppCallBack appcallback = App.getInstance().getAppCallBack();
		if (appcallback != null)
		{
			appcallback.onStreamEnable(result);
		}
	}
	
	
	/**
	 * Only stream type 4 is forwarded; every other type is dropped without notice.
	 */
	protected void onNotifyGroupRecvStream(long groupid, long senderid, long recordid, int streamtype, int streamlen, long sendusercode, String path)
	{
		if (4 == streamtype)
		{
			Owner owner = App.getInstance().getOwner();
			Group group = null;
			IUser performer = null;
			if (owner != null)
			{
				group = owner.getGroup(groupid);
				if (group != null)
				{
					performer = group.getUser(senderid);
				}
			}
			AppCallBack appcallback = App.getInstance().getAppCallBack();
			if (appcallback != null)
			{
				appcallback.onNotifyGroupRecvStream(group, performer, recordid, streamlen, sendusercode, path);
			}
		}
	}
	
	
	
	public void setJniCallback()
	{
		nativeSetCallback();
	}
	
	private native void nativeSetCallback();
	
	private native int nativeAddRef();
		
	private native int nativeRelease();
	
	private native boolean nativeLogin(long id,String pass,int phonetype);
	
	private native boolean nativeLogout();
	
	private native boolean nativeCreateGroup();
	
	private native boolean nativeJoinGroup(long groupid);
	
	private native boolean nativeExitGroup(long groupid);
	
	private native boolean nativeSendGroupTextMessage(long groupid,String msg,long sendid);
	
	private native boolean nativeSendGroupStreamFile(long groupid,String path ,int len,long sendid);

}

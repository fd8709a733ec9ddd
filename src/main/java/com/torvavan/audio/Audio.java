/*
 * Bridges the Java side to a native audio engine whose handle is given at construction. Recording
 * and playback calls are forwarded to native methods, and the native side calls back the protected
 * on* methods. For group streams, those callbacks look up the Group through App and pass it to the
 * registered GroupAudioCallback. doInit binds the object to an id type and id, which startRecord
 * uses to build the voice file path; that path is kept and handed back in onRecordEnd.
 */
package com.torvavan.audio;

import com.torvavan.app.App;
import com.torvavan.app.UICallbackEvent;
import com.torvavan.group.Group;
import com.torvavan.util.Config;
import com.torvavan.util.PhoneUtil;

//供JNI调用
//同时实现了Group语音相关的回调接口，处理JNI回调过来后封装再通过分发给上层

public class Audio implements IAudio,UICallbackEvent  {

	/**
	 * Receiver of group record and play events; while it is null, every group callback is dropped,
	 * and release sets it back to null.
	 */
	private GroupAudioCallback mGroupAudioCallback;

	//语音绑定类型
	public final static int STREAM_IDTYPE_PERSONAL = 0;
	/**
	 * The callbacks below forward an event only when its idtype equals STREAM_IDTYPE_GROUP, so
	 * personal-stream events reach no listener here.
	 */
	public final static int STREAM_IDTYPE_GROUP = 1;
	
	/**
	 * Together with mID this is the current binding; both start at 0 and return to 0 in doUninit
	 * and release.
	 */
	private int mIDType;
	//账号
	private long mID;
	/**
	 * Nonzero means the native object is still owned; release zeroes it so nativeRelease runs at
	 * most once even when release is followed by finalize.
	 */
	private long mNativeContext; 
	/**
	 * Set by each startRecord and read in onRecordEnd, so a later startRecord replaces the path
	 * before an earlier recording's end is reported.
	 */
	private String mVoicepath;
	
	public Audio(long id)
	{
		mNativeContext = id;
	}
	
	/**
	 * Calls nativeInit only when the pair changes: on a fresh object doInit(1, 42) returns true,
	 * and a repeated doInit(1, 42) returns false without a native call; doInit(0, 0) on a fresh
	 * object also returns false, since the fields start at 0.
	 */
	public boolean doInit(int idtype ,long id)
	{
		if ((idtype != mIDType) || ( id != mID))
		{
			mIDType = idtype;
			mID = id;
			nativeInit(mIDType,mID);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only the Java-side binding is reset, so the next doInit with a nonzero id calls nativeInit
	 * again.
	 */
	public void doUninit()
	{
		mIDType = 0;
		mID = 0;    
	}

	public native void nativeInit(int idtype ,long id);
		
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	public void release() {
		mIDType = 0;
		mID = 0;
		// Dropping the listener before freeing the native side means no group event is forwarded
		// after release.
		mGroupAudioCallback = null;
		if(mNativeContext != 0){
		  nativeRelease();  // 释放对应C++对象
		  mNativeContext = 0;
		}
	}
	
	public native void nativeRelease();
	
	public void setGroupAudioCallback(GroupAudioCallback callback)
	{
		if (mGroupAudioCallback != callback)
		{
			mGroupAudioCallback = callback;
		}
	}

	@Override
	public int setMaxRecordTime(int ms) {
		// Caps the limit at 60000: 90000 is sent as 60000, while any value up to 60000, zero and
		// negatives included, is sent unchanged.
		return nativeSetMaxRecordTime( (ms > 60000) ? 60000 : ms );
	}

	@Override
	public int startRecord(long id) {
		// The path comes from the current binding, so before doInit or after doUninit it is built
		// from idtype 0 and id 0.
		String filepath = Config.getVoicePath(mIDType, mID);
		mVoicepath = filepath;
		// The directory is created before the native recorder is given the path.
		PhoneUtil.createPath(filepath);
		return nativeStartRecord(filepath,1000,id,0);
	}

	@Override
	public int sendRecord(String path, int duration, long modifyid) {
		return nativeSendRecord(path,duration,modifyid);
	}
	
	@Override
	public int cancelRecord(){
		return nativeCancelRecord();
	}

	@Override
	public int stopRecord() {
		return nativeStopRecord();
	}

	@Override
	public void onProcessEvent()
	{
		nativeProcessEvent();
	}
	
	@Override
	public int startPlay(String path, long playid) {
		return nativeStartPlay(path,playid,0);
	}

	@Override
	public int stopPlay() {
		return nativeStopPlay();
	} 
	
	@Override
	public void setPlayDefaultVolume(short volume)
	{
		nativeSetDefaultVolume(volume);
	}
	
	@Override
	public int getRecordLevel() {
		return nativeGetRecordLevel();
	}

	@Override
	public int getPlayLevel() {
		return nativeGetPlayLevel();
	}
	
	@Override
	public long startAudioPlay(String path, long playid) {
		return nativeStartAudioPlay(path,playid,0);
	}

	@Override
	public int stopAudioPlay(long playid) {
		return nativeStopAudioPlay(playid);
	}

	@Override
	public int getAudioPlayLevel(long playid) {
		return nativeGetAudioPlayLevel(playid);
	}  
	

	public void setJniCallback()
	{
		nativeSetCallback();
	}
	
	public native void nativeSetCallback();
	
	public native void nativeProcessEvent();
	
	public native int nativeStartRecord(String path, int ms, long modifyid, int voicetype);
	
	public native int nativeCancelRecord();
	
	public native int nativeSendRecord(String path, int duration, long modifyid);
	
	public native int nativeStopRecord();
	
	public native int nativeSetMaxRecordTime(int ms);
	
	public native int nativeStartPlay(String path, long playid, int voicetype);
	
	public native int nativeStopPlay();
	
	public native void nativeSetDefaultVolume(short volume);
	
	//获取录音时的音量进度
	public native int nativeGetRecordLevel();
	
	//获取播放时的音量进度
	public native int nativeGetPlayLevel();
	
	public native long nativeStartAudioPlay(String path, long playid, int voicetype);
	
	public native int  nativeStopAudioPlay(long playid);
	
	public native int  nativeGetAudioPlayLevel(long playid);


	
	//下面全部供JNI调用
	
	protected void onNotifyAudioEvent(int audioevent)
	{
		// The audioevent value is not read; the only effect is handing this object to
		// App.onJniNotify when an App instance exists.
		App app = App.getInstance();
		if (app != null)
		{
			app.onJniNotify(this);
		}
	}
	
	protected void onRecordBegin(int idtype, long id,long modifyid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onRecordBegin(group,modifyid);
			}
		}
	}
	
	protected void onRecordEnd(int idtype, long id,int duration,long modifyid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				//需要把语音的文件路径返回
				mGroupAudioCallback.onRecordEnd(group,duration,modifyid,mVoicepath);
			}
		}
	}
	
	protected void onRecordError(int idtype, long id,int nResult,long modifyid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onRecordError(group,nResult,modifyid);
			}
		}
	}
	
	protected void onRecordProcess(int idtype, long id,int duration, long modifyid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onRecordProcess(group,duration,modifyid);
			}
		}
	}
	
	protected void onPlayBegin(int idtype, long id,long playid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onPlayBegin(group,playid);
			}
		}
	}
	
	protected void onPlayEnd(int idtype, long id,int duration,long playid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onPlayEnd(group,duration,playid);
			}
		}
	}
	
	protected void onPlayError(int idtype, long id,int nResult,long playid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onPlayError(group,nResult,playid);
			}
		}
	}
	
	protected void onPlayProcess(int idtype, long id,int pos,long playid)
	{
		if (STREAM_IDTYPE_GROUP == idtype)
		{
			if(mGroupAudioCallback != null)
			{	
				Group group = App.getInstance().getGroup(id);
				mGroupAudioCallback.onPlayProcess(group,pos,playid);
			}
		}
	}
}

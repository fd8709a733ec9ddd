package com.torvavan.audio;

import com.torvavan.group.IGroup;

/**
 * Receives group voice events forwarded by Audio; group is the App lookup for the stream id and
 * may be null.
 */
public interface GroupAudioCallback 
{
	public abstract void onRecordBegin(IGroup group,long sendid);
	/**
	 * path is the file path of the most recent startRecord call.
	 */
	public abstract void onRecordEnd(IGroup group,int duration, long sendid,String path);
	public abstract void onRecordError(IGroup group,int nResult, long sendid);
	public abstract void onRecordProcess(IGroup group,int duration, long sendid);
	
	public abstract void onPlayBegin(IGroup group,long playid);
	public abstract void onPlayEnd(IGroup group,int duration, long playid);
	public abstract void onPlayError(IGroup group,int nResult, long playid);
	public abstract void onPlayProcess(IGroup group,int pos, long playid);
	
}

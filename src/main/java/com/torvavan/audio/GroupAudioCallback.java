/*
 * Receives group voice recording and playback events from Audio, each carrying the Group and the
 * send or play id reported by the native side; onRecordEnd also gets the recorded file path.
 */
package com.torvavan.audio;

import com.torvavan.group.IGroup;

public interface GroupAudioCallback 
{
	public void onRecordBegin(IGroup group,long sendid);
	public void onRecordEnd(IGroup group,int duration, long sendid,String path);
	public void onRecordError(IGroup group,int nResult, long sendid);
	public void onRecordProcess(IGroup group,int duration, long sendid);
	
	public void onPlayBegin(IGroup group,long playid);
	public void onPlayEnd(IGroup group,int duration, long playid);
	public void onPlayError(IGroup group,int nResult, long playid);
	public void onPlayProcess(IGroup group,int pos, long playid);
	
}

package com.torvavan.audio;

/***
 * 语音相关操作类
 * 语音录制及播放
 * @see Audio 与native方法对应的接口(供JNI调用使用)
 */	
public interface IAudio 
{
	
	/**
	 * Return codes of the int methods below; OK is 0, generic failure is -1, the other values are
	 * specific positive codes.
	 */
	public static final int AUDIO_RET_OK = 0;
	public static final int AUDIO_RET_FAILED = -1;
	public static final int AUDIO_RET_NOINIT = 1;
	/**
	 * Returned when a recording is shorter than one second.
	 */
	public static final int AUDIO_RET_LESSONESECOND = 2;
	public static final int AUDIO_RET_OPENAUDIODEVICEFAILED = 3;
	public static final int AUDIO_RET_OPENAUDIOFILEFAILED = 4;

	/**
	*设置最长录音时限
	*@param ms 时间(ms)
	*/
	public int setMaxRecordTime(int ms);
	
	/**设置默认的喇叭大小
	 * @param volume
	 */
	public void setPlayDefaultVolume(short volume);
	
	/** 开始录音
	 * @param modifyid 修改Id
	 * @return 返回码
	 */
	public int startRecord(long modifyid);
	
	/** 取消录音
	 * @return
	 */
	public int cancelRecord();
	
	/** 发送语音
	 * @param path 语音文件路径
	 * @param duration 长度
	 * @param modifyid 修改Id
	 * @return
	 */
	public int sendRecord(String path,int duration,long modifyid);

	/** 终止录音
	 * @return
	 */
	public int stopRecord();
	
	/** 播放语音
	 * @param path 语音文件路径
	 * @param modifyid 修改Id
	 * @return 播放Id
	 */
	public long startAudioPlay(String path,long modifyid);
	
	/**	停止语音播放
	 * @param playid 上一步播放时的播放Id
	 * @return
	 */
	public int stopAudioPlay(long playid);
	
	// UI获取语音振幅控制波动
	/**
	 * @param playid 上一步播放时的播放Id
	 * @return 音量数值
	 */
	public int getAudioPlayLevel(long playid);
	
	
	/**
	 * 播放语音，播放Id为SendId
	*/
	public int startPlay(String path,long sendid);
	
	/**
	 * Stops playback started by startPlay; Connect also calls it when the current group is exited.
	 */
	public int stopPlay();

	// UI获取播放或者录音振幅
	public int getPlayLevel();
	
	/**
	 * Amplitude of the current recording, for UI level display.
	 */
	public int getRecordLevel();
	
}

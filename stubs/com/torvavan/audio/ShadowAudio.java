package com.torvavan.audio;

import android.os.SystemClock;

import com.torvavan.connect.VoiceServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Audio's native side (the voice library, microphone and speaker can't be had
 * here): a Robolectric shadow. "Recording" writes a short silent file (8 kHz, 16-bit mono) and
 * levels read 0. Events are queued, signalled through onNotifyAudioEvent and delivered, in order,
 * by nativeProcessEvent.
 */
@Implements(Audio.class)
public class ShadowAudio {
	private static final int SILENCE_BYTES = 1600;
	private static final int BYTES_PER_MS = 16;

	@RealObject
	private Audio realAudio;

	private final ArrayDeque<Runnable> events = new ArrayDeque<Runnable>();
	private final Set<Long> audioPlays = new HashSet<Long>();
	private int idType;
	private long id;
	private String recordPath;
	private long recordStart, recordModifyId, nextPlayId = 1;
	private int maxRecordTime;
	private short defaultVolume;

	private void post(Runnable event) {
		synchronized (events) {
			events.add(event);
		}
		realAudio.onNotifyAudioEvent(0);
	}

	@Implementation
	protected void nativeProcessEvent() {
		List<Runnable> batch;
		synchronized (events) {
			batch = new ArrayList<Runnable>(events);
			events.clear();
		}
		for (Runnable event : batch) {
			event.run();
		}
	}

	@Implementation
	protected void nativeInit(int idtype, long id) {
		this.idType = idtype;
		this.id = id;
	}

	@Implementation
	protected void nativeRelease() {
	}

	@Implementation
	protected void nativeSetCallback() {
	}

	@Implementation
	protected int nativeStartRecord(String path, int ms, long modifyid, int voicetype) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[SILENCE_BYTES]);
		} catch (IOException e) {
			return IAudio.AUDIO_RET_OPENAUDIOFILEFAILED;
		}
		final int t = idType;
		final long i = id;
		recordPath = path;
		recordStart = SystemClock.elapsedRealtime();
		recordModifyId = modifyid;
		post(() -> realAudio.onRecordBegin(t, i, modifyid));
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeStopRecord() {
		if (recordPath == null) {
			return IAudio.AUDIO_RET_FAILED;
		}
		final int t = idType, duration = (int) (SystemClock.elapsedRealtime() - recordStart);
		final long i = id, modifyid = recordModifyId;
		recordPath = null;
		post(() -> realAudio.onRecordEnd(t, i, duration, modifyid));
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeCancelRecord() {
		if (recordPath == null) {
			return IAudio.AUDIO_RET_FAILED;
		}
		new File(recordPath).delete();
		recordPath = null;
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeSendRecord(String path, int duration, long modifyid) {
		if (!new File(path).exists()) {
			return IAudio.AUDIO_RET_OPENAUDIOFILEFAILED;
		}
		return VoiceServer.sendStream(id, modifyid) ? IAudio.AUDIO_RET_OK : IAudio.AUDIO_RET_FAILED;
	}

	@Implementation
	protected int nativeSetMaxRecordTime(int ms) {
		maxRecordTime = ms;
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeStartPlay(String path, long playid, int voicetype) {
		final int t = idType;
		final long i = id;
		File file = new File(path);
		if (!file.exists()) {
			post(() -> realAudio.onPlayError(t, i, IAudio.AUDIO_RET_OPENAUDIOFILEFAILED, playid));
			return IAudio.AUDIO_RET_OPENAUDIOFILEFAILED;
		}
		final int duration = (int) (file.length() / BYTES_PER_MS);
		post(() -> realAudio.onPlayBegin(t, i, playid));
		post(() -> realAudio.onPlayEnd(t, i, duration, playid));
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeStopPlay() {
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected void nativeSetDefaultVolume(short volume) {
		defaultVolume = volume;
	}

	@Implementation
	protected int nativeGetRecordLevel() {
		return 0;
	}

	@Implementation
	protected int nativeGetPlayLevel() {
		return 0;
	}

	@Implementation
	protected long nativeStartAudioPlay(String path, long playid, int voicetype) {
		if (!new File(path).exists()) {
			return 0;
		}
		long play = nextPlayId++;
		audioPlays.add(play);
		return play;
	}

	@Implementation
	protected int nativeStopAudioPlay(long playid) {
		return audioPlays.remove(playid) ? IAudio.AUDIO_RET_OK : IAudio.AUDIO_RET_FAILED;
	}

	@Implementation
	protected int nativeGetAudioPlayLevel(long playid) {
		return 0;
	}
}

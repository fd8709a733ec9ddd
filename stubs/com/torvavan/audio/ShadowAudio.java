/*
 * Keeps one Audio's recording and play state in instance fields and times them with Handler
 * callbacks on the main looper's clock. Every callback to Audio goes through post, which queues it
 * and calls onNotifyAudioEvent; nativeProcessEvent runs a snapshot of the queue, so events queued
 * meanwhile wait for the next call. Starting a play first ends any current one. Play ticks shorten
 * to land on the end: a 40000-byte file lasts 2500 ms, reporting at 1000 and 2000 and ending at
 * 2500. nativeStartAudioPlay only hands out numbered ids, 0 for a missing file, and raises no
 * events.
 */
package com.torvavan.audio;

import android.os.Handler;
import android.os.Looper;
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
 * here): a Robolectric shadow on the main looper's clock. "Recording" writes a silent file (8 kHz,
 * 16-bit mono) as long as the time recorded, and a play lasts its file's length; both report
 * their progress each interval. Levels read 0. Events are queued, signalled through
 * onNotifyAudioEvent and delivered, in order, by nativeProcessEvent.
 */
@Implements(Audio.class)
public class ShadowAudio {
	private static final int BYTES_PER_MS = 16;
	/** How often a play reports its position: the interval Audio.startRecord asks of a recording. */
	private static final int PROCESS_MS = 1000;

	@RealObject
	private Audio realAudio;

	private final ArrayDeque<Runnable> events = new ArrayDeque<Runnable>();
	private final Set<Long> audioPlays = new HashSet<Long>();
	private final Handler clock = new Handler(Looper.getMainLooper());
	private final Runnable recordLimit = this::nativeStopRecord;
	private Runnable recordTick, playTick;
	private int idType;
	private long id;
	private String recordPath;
	private long recordStart, recordModifyId, playStart, playId, nextPlayId = 1;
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
		clock.removeCallbacksAndMessages(null);
	}

	@Implementation
	protected void nativeSetCallback() {
	}

	@Implementation
	protected int nativeStartRecord(String path, int ms, long modifyid, int voicetype) {
		try (FileOutputStream out = new FileOutputStream(path)) {
		} catch (IOException e) {
			return IAudio.AUDIO_RET_OPENAUDIOFILEFAILED;
		}
		final int t = idType;
		final long i = id;
		recordPath = path;
		recordStart = SystemClock.elapsedRealtime();
		recordModifyId = modifyid;
		post(() -> realAudio.onRecordBegin(t, i, modifyid));
		recordTick = new Runnable() {
			public void run() {
				final int duration = (int) (SystemClock.elapsedRealtime() - recordStart);
				post(() -> realAudio.onRecordProcess(t, i, duration, modifyid));
				clock.postDelayed(this, ms);
			}
		};
		clock.postDelayed(recordTick, ms);
		if (maxRecordTime > 0) {
			clock.postDelayed(recordLimit, maxRecordTime);
		}
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeStopRecord() {
		if (recordPath == null) {
			return IAudio.AUDIO_RET_FAILED;
		}
		clock.removeCallbacks(recordTick);
		clock.removeCallbacks(recordLimit);
		final int t = idType, duration = (int) (SystemClock.elapsedRealtime() - recordStart);
		final long i = id, modifyid = recordModifyId;
		try (FileOutputStream out = new FileOutputStream(recordPath)) {
			out.write(new byte[duration * BYTES_PER_MS]);
		} catch (IOException e) {
			return IAudio.AUDIO_RET_OPENAUDIOFILEFAILED;
		} finally {
			recordPath = null;
		}
		post(() -> realAudio.onRecordEnd(t, i, duration, modifyid));
		return IAudio.AUDIO_RET_OK;
	}

	@Implementation
	protected int nativeCancelRecord() {
		if (recordPath == null) {
			return IAudio.AUDIO_RET_FAILED;
		}
		clock.removeCallbacks(recordTick);
		clock.removeCallbacks(recordLimit);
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
		nativeStopPlay();
		final int t = idType;
		final long i = id;
		File file = new File(path);
		if (!file.exists()) {
			post(() -> realAudio.onPlayError(t, i, IAudio.AUDIO_RET_OPENAUDIOFILEFAILED, playid));
			return IAudio.AUDIO_RET_OPENAUDIOFILEFAILED;
		}
		final int duration = (int) (file.length() / BYTES_PER_MS);
		playStart = SystemClock.elapsedRealtime();
		playId = playid;
		post(() -> realAudio.onPlayBegin(t, i, playid));
		playTick = new Runnable() {
			public void run() {
				final int pos = (int) (SystemClock.elapsedRealtime() - playStart);
				if (pos >= duration) {
					endPlay(duration);
					return;
				}
				post(() -> realAudio.onPlayProcess(t, i, pos, playid));
				clock.postDelayed(this, Math.min(PROCESS_MS, duration - pos));
			}
		};
		clock.postDelayed(playTick, Math.min(PROCESS_MS, duration));
		return IAudio.AUDIO_RET_OK;
	}

	private void endPlay(int played) {
		clock.removeCallbacks(playTick);
		playTick = null;
		final int t = idType;
		final long i = id, playid = playId;
		post(() -> realAudio.onPlayEnd(t, i, played, playid));
	}

	/** Ends the current play early, with the time played. */
	@Implementation
	protected int nativeStopPlay() {
		if (playTick != null) {
			endPlay((int) (SystemClock.elapsedRealtime() - playStart));
		}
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

/*
 * Central audio service: a MediaPlayer loops one background track, a SoundPool plays effects
 * loaded from assets, and a looping engine stream has a pitch that follows speed. init must run
 * before addSound or any play call. The UserData music setting, the background flag set in onPause
 * and onResume, and the pauseSound flag together decide whether anything plays.
 */
package com.raldador.race.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

import java.util.Hashtable;

/**
 * 游戏声音管理.
 */
public class SoundManager {
	private static SoundManager instance = null;
	MediaPlayer player = null;
	SoundPool sp = null;
	Hashtable<String, Integer> sound = new Hashtable<String, Integer>();
	/**
	 * Keeps only the latest stream id for each name, so stopSound stops only the most recent play
	 * of that sound.
	 */
	Hashtable<String, Integer> playedSound = new Hashtable<String, Integer>();
	Context context = null;
	String current_music = "";
	

	boolean is_in_background = false;
	int sound_id = -1;
	int stream_id = -1;
	float speed_record = 0.5f;
	float delay_time = 0.5f;

	public static void click() {
		SoundManager.instance().playSound("sound/button.ogg");
	}

	public static SoundManager instance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	private boolean pause_sound = false;

	private int playSound(String name, boolean loop, float volume) {
		// Returns -1 if the sound was never added, effects are paused, the app is in the
		// background or music is off; loop becomes SoundPool's -1 repeat-forever count.
		if (sound.containsKey(name) && !pause_sound && !is_in_background) {
			if (UserData.instance().isMusicEnable()) {
				Integer snd = sound.get(name);
				snd = sp.play(snd, volume, volume, 1, (loop) ? -1 : 0, 1f);
				playedSound.put(name, snd);
				return snd;
			}
		}
		return -1;
	}

	public void addSound(String name) {
		if (!sound.containsKey(name)) {
			try {
				AssetFileDescriptor afd = context.getAssets().openFd(name);
				int snd = sp.load(afd, 1);
				afd.close();
				sound.put(name, snd);
				Debug.logd("RACE_SOUND", "load sound file " + name);
			} catch (Exception e) {
				Debug.loge("RACE_SOUND", "an error occured while load sound " + name);
			}
		}
	}

	public void init(Context context) {
		this.context = context;
		sp = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
	}

	public void onPause() {
		if (UserData.instance().isMusicEnable()) {
			is_in_background = true;
			if (player != null) {
				player.pause();
			}
			stopEngine();
		}
	}

	public void onResume() {
		if (UserData.instance().isMusicEnable()) {
			is_in_background = false;
			if (player != null) {
				player.start();
			} else {
				playBackgroundMusic(current_music);
			}
		}
	}

	public void pauseSound() {
		pause_sound = true;
	}

	public void playBackgroundMusic(String name) {
		if (!is_in_background && UserData.instance().isMusicEnable()) {
			try {
				// Asking for the track already loaded only resumes it; a different name releases
				// the old player before the new one is prepared.
				if (current_music.equals(name) && player != null) {
					player.start();
					return;
				}
				if (player != null) {
					player.release();
					player = null;
				}

				current_music = name;
				player = new MediaPlayer();
				AssetFileDescriptor afd = context.getAssets().openFd(name);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.prepare();
				player.setLooping(true);
			} catch (Exception e) {
				// Any load failure leaves no player, so there is no music until a later call
				// succeeds.
				player = null;
			}
			if (player != null) {
				player.start();
			}
		} else {
			// Only the name is remembered, so onResume or re-enabling music can start this track
			// later.
			current_music = name;
		}
	}

	/**
	 * 汽车加速音效
	 * 
	 * @param speed
	 */
	public synchronized void playEngine(float speed,float deta_time) {
		sound_id = sound.get("sound/game_motor.ogg");
		if (!is_in_background && UserData.instance().isMusicEnable() && sound_id >= 0) {
			if (stream_id < 0) {
				stream_id = sp.play(sound_id, 1, 1, 100, -1, speed);
			}
			delay_time -= deta_time;
			if (speed != speed_record) {
				// speed_record eases toward speed by 0.4 per unit of deta_time. From 0.5 to 1.0
				// with deta_time 0.016, y is 2.5, so speed_record becomes 0.5064. A gap of 0.001
				// gives y 0.005, which is below 0.016, so speed_record snaps to speed.
				float y = speed - speed_record;
				y = y * 5;
				float x = 0.4f;
				if (y < 0) {
					x = -x;
					y = Math.abs(y);
				}

				if (y > deta_time) {
					speed_record += x * deta_time;
				} else {
					speed_record = speed;
				}
				// At or below 0.3 the stream stops, and the next call restarts it with speed as
				// its rate.
				if (speed_record <= 0.3f) {
					sp.stop(stream_id);
					stream_id = -1;
				} else {
					sp.setRate(stream_id, speed_record);
				}
			}
		}
	}

	public synchronized int playSound(String name) {
		return playSound(name, false, 1);
	}

	public synchronized int playSound(String name, float volume) {
		return playSound(name, false, volume);
	}

	public synchronized int playSound(String name, boolean loop) {
		return playSound(name, loop, 1);
	}

	public void resumeSound() {
		pause_sound = false;
	}

	public void setMusicEnable(boolean enable) {
		if (enable != UserData.instance().isMusicEnable()) {
			UserData.instance().setMusicEnable(enable);
			if (enable) {
				playBackgroundMusic(current_music);
			} else {
				// Stops and releases the music player and the engine stream; effects already
				// playing keep going.
				try {
					if (player != null) {
						player.stop();
						player.release();
					}
					player = null;
					if (stream_id >= 0) {
						sp.stop(stream_id);
						stream_id = -1;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public synchronized void stopEngine() {
		if (stream_id >= 0) {
			sp.stop(stream_id);
			stream_id = -1;
		}
	}

	public synchronized void stopSound(String name) {
		if (playedSound.containsKey(name)) {
			int snd = playedSound.get(name);
			sp.stop(snd);
			playedSound.remove(name);
		}
	}
}

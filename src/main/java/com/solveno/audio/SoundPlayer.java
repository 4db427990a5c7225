/*
 * Loads the sound effects into a SoundPool and a looping background track into a MediaPlayer at
 * construction, storing each pool sample ID in its SoundEffect constant. playEffect plays an
 * effect once and playLooped repeats it. stopLooping stops the stream last started by playLooped.
 * playMusic and pauseMusic toggle the track, and release frees the pool.
 */
package com.solveno.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.IxraRex.game.CrossRoad.R;

import java.io.IOException;

public final class SoundPlayer implements SoundEffects {
    
	private MediaPlayer music;
	protected SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    /**
     * Stream of the most recent playLooped call; each call overwrites it, and stopLooping acts on
     * this one stream.
     */
    private int streamId;
    private float volume; 

    public SoundPlayer(final Context context) {
		// load returns the sample ID that play needs later; it is kept in the shared enum
		// constant.
		int id = soundPool.load(context, R.raw.ac_car, 1);
		SoundEffect.AcCar.setValue(id);
		
		id = soundPool.load(context, R.raw.ac_motor, 1);
		SoundEffect.AcMotor.setValue(id);

		id = soundPool.load(context, R.raw.ac_truck, 1);
		SoundEffect.AcTruck.setValue(id);

		id = soundPool.load(context, R.raw.add, 1);
		SoundEffect.AddScore.setValue(id);

		id = soundPool.load(context, R.raw.alarm_ambulance, 1);
		SoundEffect.AlarmAmbu.setValue(id);

		id = soundPool.load(context, R.raw.alarm_fire, 1);
		SoundEffect.AlarmFire.setValue(id);

		id = soundPool.load(context, R.raw.alarm_police, 1);
		SoundEffect.AlarmPolice.setValue(id);

		id = soundPool.load(context, R.raw.brakes, 1);
		SoundEffect.Brakes.setValue(id);

		id = soundPool.load(context, R.raw.crash, 1);
		SoundEffect.Crash.setValue(id);

		id = soundPool.load(context, R.raw.horn, 1);
		SoundEffect.Horn.setValue(id);
		
        volume = 1;
		
        try {
			Context ctx = context.getApplicationContext();
			AssetManager assets = ctx.getResources().getAssets();
			AssetFileDescriptor desc = assets.openFd("backsound.mp3");

			music = new MediaPlayer();
			music.setDataSource(desc.getFileDescriptor(), desc.getStartOffset(), desc.getLength());
			// setDataSource has already been given the descriptor, so it can be closed before
			// prepare.
			desc.close();
			music.setLooping(true);
			music.setVolume(0.5f, 0.5f);
			music.setAudioStreamType(AudioManager.STREAM_MUSIC);
			music.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
	public final void stopLooping() {
		soundPool.stop(streamId);
	}

	public final void playEffect(final SoundEffect effect) {
		// Priority 1, loop count 0 and rate 1f play the sample once at normal speed.
		soundPool.play(effect.getValue(), volume, volume, 1, 0, 1f);
	}

	public final void release() {
		soundPool.release();
	}

	public final void playLooped(final SoundEffect effect) {
		// A loop count of -1 repeats until stopped; the returned stream ID is kept for
		// stopLooping.
		streamId = soundPool.play(effect.getValue(), volume, volume, 1, -1, 1f);
	}

	public final void playMusic() {
        try {
        	if (!music.isPlaying()) 
    			music.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public final void pauseMusic() {
        if (music.isPlaying()) {
			music.pause();
		}
	}
}

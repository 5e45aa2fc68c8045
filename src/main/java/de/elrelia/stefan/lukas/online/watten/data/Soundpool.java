/*
 * Loads six short sound resources into one SoundPool when constructed and plays one of them by
 * name on request, scaled to the device's music-stream volume. Playback is off until
 * setSound(true) is called. Nothing plays before the load-complete callback has set loaded.
 */
package de.elrelia.stefan.lukas.online.watten.data;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import de.elrelia.stefan.lukas.online.watten.R;

public class Soundpool {
    private SoundPool soundPool;
    /**
     * Set by the first load-complete callback from any of the six samples, whatever its status.
     * Later samples may therefore still be loading when playback is first allowed.
     */
    boolean loaded = false;
    private int soundID1;
    private int soundID2;
    private int soundID3;
    private int soundID4;
    private int soundID5;
    private int soundID6;
    boolean playSound;

    public Soundpool(Activity activity) {
        // Allows up to 10 simultaneous streams on the music stream; the last argument is the
        // sample-rate conversion quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        soundID1 = soundPool.load(activity, R.raw.karte, 1);
        soundID2 = soundPool.load(activity, R.raw.stich, 1);
        soundID3 = soundPool.load(activity, R.raw.mischen, 1);
        soundID4 = soundPool.load(activity, R.raw.gewinner, 1);
        soundID5 = soundPool.load(activity, R.raw.schlecken, 1);
        soundID6 = soundPool.load(activity, R.raw.click, 1);
    }

    /**
     * Volume is the current music-stream level divided by its maximum, applied to both channels;
     * for example, 7 of 15 gives about 0.47. Names other than the six listed play nothing. A null
     * name throws once playback is enabled.
     */
    public void playSound(Context context, String sound) {
        if (playSound) {
            // Getting the user sound settings
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            if (sound.equals("karte")) {
                if (loaded) {
                    soundPool.play(soundID1, volume, volume, 1, 0, 1f);
                }
            } else if (sound.equals("stich")) {
                if (loaded) {
                    soundPool.play(soundID2, volume, volume, 1, 0, 1f);
                }
            } else if (sound.equals("mischen")) {
                if (loaded) {
                    soundPool.play(soundID3, volume, volume, 1, 0, 1f);
                }
            } else if (sound.equals("gewinner")) {
                if (loaded) {
                    soundPool.play(soundID4, volume, volume, 1, 0, 1f);
                }
            } else if (sound.equals("schlecken")) {
                if (loaded) {
                    soundPool.play(soundID5, volume, volume, 1, 0, 1f);
                }
            } else if (sound.equals("click")) {
                if (loaded) {
                    soundPool.play(soundID6, volume, volume, 1, 0, 1f);
                }
            }
        }
    }

    public void setSound(boolean play) {
        playSound = play;
    }

    public boolean getSound() {
        return playSound;
    }
}

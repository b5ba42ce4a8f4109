/*
 * A single shared instance holds an optional SoundPool: init sets or clears it, isEnabled tells
 * whether one is set, and pause, stop and resume pass a sound id straight to it.
 */
package app.svga.drawable;

import android.media.SoundPool;

/**
 * A sound pool shared by all animations; while it holds one, their sounds go through it.
 */
public class SoundConfig {
    public static final SoundConfig instance = new SoundConfig();

    private volatile SoundPool soundPool;

    /**
     * Sets the shared pool; null turns it off.
     */
    public void init(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    public boolean isEnabled() {
        return soundPool != null;
    }

    /**
     * Needs a pool set by init, so check isEnabled first.
     */
    public void pause(int soundId) {
        soundPool.pause(soundId);
    }

    public void stop(int soundId) {
        soundPool.stop(soundId);
    }

    public void resume(int soundId) {
        soundPool.resume(soundId);
    }
}

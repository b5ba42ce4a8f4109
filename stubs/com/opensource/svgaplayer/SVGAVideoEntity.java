// Stand-in for the SVGA player's SVGAVideoEntity: that library is not on Maven Central, and the code calls its
// obfuscated members m() (audio items), r() (sound pool) and c() (clear). A movie already decoded into its size,
// one Bitmap a frame, its audio items and its sound pool; it parses no file.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoEntity {
    private final int width;
    private final int height;
    private final List<Bitmap> frames;
    private final List<Object> audios;
    private SoundPool soundPool;

    /**
     * Takes frames already decoded, one Bitmap each, whereas the SVGA player's own entity builds
     * its content by parsing a movie.
     */
    public SVGAVideoEntity(int width, int height, List<Bitmap> frames, List<?> audios, SoundPool soundPool) {
        this.width = width;
        this.height = height;
        this.frames = new ArrayList<>(frames);
        this.audios = new ArrayList<>(audios);
        this.soundPool = soundPool;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Bitmap> getFrames() {
        return frames;
    }

    /** The audio items. */
    public List<Object> m() {
        return audios;
    }

    /** The sound pool, or null. */
    public SoundPool r() {
        return soundPool;
    }

    /** Releases the sound pool and forgets it, the audio items and the frames. */
    public void c() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        audios.clear();
        frames.clear();
    }
}

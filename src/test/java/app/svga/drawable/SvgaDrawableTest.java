/*
 * Robolectric tests with native graphics draw SvgaDrawable into 20x20 bitmaps and check pixels,
 * then drive its pause, resume, stop and clear against mocked SoundPools. Each test builds a 20x10
 * entity with a red and a blue frame and two audio items. The After hook turns the shared
 * SoundConfig pool off, so a test that sets it does not affect the next one.
 */
package app.svga.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAVideoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.svga.drawable.audio.AudioItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgaDrawableTest {
    /**
     * One item shared by every entity() call in a test; entity() resets its id to 7, and clear is
     * expected to set it back to null.
     */
    private final AudioItem sound = new AudioItem();

    @After
    public void turnSoundConfigOff() {
        SoundConfig.instance.init(null);
    }

    @Test
    public void drawsTheCurrentFrameFittedOnceNotCleared() {
        SvgaDrawable drawable = new SvgaDrawable(entity(null));
        drawable.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Nothing is expected at the centre here, so a new drawable counts as cleared and draws no
        // frame until setCleared(false).
        assertEquals(0, draw(drawable).getPixel(10, 10));

        drawable.setCleared(false);
        Bitmap fitted = draw(drawable);
        // FIT_CENTER places 20x10 in 20x20 at scale 1, moved down by 5, so rows 5 to 14 are red
        // while rows 2 and 17 stay transparent.
        assertEquals(Color.RED, fitted.getPixel(10, 10));
        assertEquals(0, fitted.getPixel(10, 2));
        assertEquals(0, fitted.getPixel(10, 17));

        drawable.setCurrentFrame(1);
        assertEquals(Color.BLUE, draw(drawable).getPixel(10, 10));
    }

    @Test
    public void centerCropFillsTheCanvasAndAFrameOutsideDrawsNothing() {
        SvgaDrawable drawable = new SvgaDrawable(entity(null));
        drawable.setCleared(false);
        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP scales by 2 to 40x20 and shifts left by 10, so even row 1 is covered.
        assertEquals(Color.RED, draw(drawable).getPixel(10, 1));

        drawable.setCurrentFrame(2);
        // Frame 2 is past the two frames, so nothing is drawn.
        assertEquals(0, draw(drawable).getPixel(10, 10));
    }

    @Test
    public void soundsGoToTheSharedPoolWhenOnElseTheEntitysPool() {
        SoundPool own = mock(SoundPool.class);
        SvgaDrawable drawable = new SvgaDrawable(entity(own));
        pauseResumeStop(drawable);
        verify(own).pause(7);
        verify(own).resume(7);
        verify(own).stop(7);

        SoundPool shared = mock(SoundPool.class);
        SoundConfig.instance.init(shared);
        pauseResumeStop(drawable);
        verify(shared).pause(7);
        verify(shared).resume(7);
        verify(shared).stop(7);
        // No other calls reach either pool: the item with a null id gets none, and once the shared
        // pool is set the entity's own pool is left alone.
        verifyNoMoreInteractions(own, shared);

        SoundConfig.instance.init(null);
        // With neither pool set, the three calls are expected to complete without throwing.
        pauseResumeStop(new SvgaDrawable(entity(null)));
    }

    @Test
    public void clearStopsEachSoundForgetsItsIdAndClearsTheEntity() {
        SoundPool pool = mock(SoundPool.class);
        SVGAVideoEntity entity = entity(pool);
        // clear should stop id 7, release the pool, and leave both the item's id and the entity's
        // pool null.
        new SvgaDrawable(entity).clear();
        verify(pool).stop(7);
        verify(pool).release();
        assertNull(sound.getSoundId());
        assertNull(entity.r());
    }

    /** A 20x10 video of a red and a blue frame, with a sound of id 7 and an item with no sound. */
    private SVGAVideoEntity entity(SoundPool pool) {
        sound.setSoundId(7);
        // The solid bitmaps are 2x1, so the drawer stretches each one by 10 to the 20x10 video
        // size.
        return new SVGAVideoEntity(20, 10, List.of(solid(Color.RED), solid(Color.BLUE)),
                List.of(sound, new AudioItem()), pool);
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap draw(SvgaDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void pauseResumeStop(SvgaDrawable drawable) {
        drawable.pause();
        drawable.resume();
        drawable.stop();
    }
}

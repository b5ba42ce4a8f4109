/*
 * Drawable that renders one frame of an SVGA animation and controls that animation's sound
 * effects. Drawing is delegated to a FrameDrawer built from the video entity and its DynamicItem,
 * using the current frame index and scale type. Nothing is drawn while the cleared flag is set,
 * and it is set initially. Changing the frame or the cleared flag invalidates the drawable only on
 * a real change. pause, stop, resume and clear walk the entity's audio items and send each sound
 * id either to the shared SoundConfig, when it is enabled, or to the entity's SoundPool.
 */
package app.svga.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Iterator;

import app.svga.drawable.audio.AudioItem;
import app.svga.drawable.drawer.FrameDrawer;

public final class SvgaDrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final DynamicItem dynamicItem;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
    /**
     * Starts true, so a new drawable draws nothing until setCleared(false) is called.
     */
    private boolean cleared = true;
    /**
     * Frame index passed straight to the drawer; no range check is done here.
     */
    private int currentFrame;
    private final FrameDrawer drawer;

    public SvgaDrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new DynamicItem());
    }

    /**
     * 动画是否已清除
     * @return boolean
     */
    public final boolean getCleared() {
        return cleared;
    }

    /**
     * 设置动画是否清除，变化时重绘
     * @param cleared boolean
     */
    public final void setCleared(boolean cleared) {
        // Returning early on an equal value avoids a redundant invalidateSelf and redraw.
        if (this.cleared == cleared) {
            return;
        }

        this.cleared = cleared;
        invalidateSelf();
    }

    /**
     * 获取动画的当前帧
     * @return int
     */
    public final int getCurrentFrame() {
        return currentFrame;
    }

    /**
     * 设置动画当前的帧
     * @param value int
     */
    public final void setCurrentFrame(int value) {
        // Same early return as setCleared: setting frame 5 while already at 5 triggers no redraw.
        if (currentFrame == value) {
            return;
        }
        this.currentFrame = value;
        invalidateSelf();
    }

    /**
     *  获取动态元素
     * @return DynamicItem
     */
    public final DynamicItem getDynamicItem() {
        return dynamicItem;
    }


    @Override
    public void draw(Canvas canvas) {
        if (cleared) {
            return;
        }

        // A null canvas is tolerated and simply draws nothing.
        if (canvas != null) {
            this.drawer.drawFrame(canvas, currentFrame, scaleType);
        }

    }

   /**
     * 获取缩放类型
     * @return ImageView.ScaleType
     */

    public final ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public final SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

//    半透明
    @Override
    public int getOpacity() {
        // Reports translucent so the framework does not treat the drawable as covering its bounds
        // opaquely.
        return PixelFormat.TRANSLUCENT;
    }



//    设置Alpha
    @Override
    public void setAlpha(int alpha) {
        //未使用
    }

//    设置滤镜颜色
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
          //未使用
    }





    /**
     * 设置缩放类型
     * @param scaleType ImageView.ScaleType
     */
    public final void setScaleType(ImageView.ScaleType scaleType) {

        // Does not call invalidateSelf, so the new scale type takes effect at the next draw
        // triggered elsewhere.
        this.scaleType = scaleType;
    }

    public SvgaDrawable(SVGAVideoEntity videoItem, DynamicItem dynamicItem) {

        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
        // The drawer is built once from the same entity and dynamic item, and all three fields are
        // final.
        this.drawer = new FrameDrawer(videoItem, dynamicItem);
    }




//    暂停音效
    public final void pause() {
        // Items whose sound id is null are skipped, including those that clear has reset.
        Iterator iterator = this.videoItem.m().iterator();

        while(iterator.hasNext()) {
            AudioItem audioItem = (AudioItem)iterator.next();
            Number soundIdValue = audioItem.getSoundId();
            if (soundIdValue != null) {
                int soundId = soundIdValue.intValue();
                SoundConfig soundConfig = SoundConfig.instance;

                // An enabled SoundConfig handles the id instead of the entity's SoundPool.
                // Otherwise, a null pool means the call is skipped silently.
                if (soundConfig.isEnabled()) {
                    soundConfig.pause(soundId);
                } else {
                    SoundPool soundPool = this.videoItem.r();
                    if (soundPool != null) {
                        soundPool.pause(soundId);
                    }
                }
            }
        }

    }

    /**
     * 停止音效
     */
    public final void stop() {
        // Same routing as pause, but it stops each sound and keeps the ids, unlike clear.
        Iterator iterator = this.videoItem.m().iterator();

        while(iterator.hasNext()) {
            AudioItem audioItem = (AudioItem)iterator.next();
            Number soundIdValue = audioItem.getSoundId();
            if (soundIdValue != null) {
                int soundId = soundIdValue.intValue();
                SoundConfig soundConfig = SoundConfig.instance;
                if (soundConfig.isEnabled()) {
                    soundConfig.stop(soundId);
                } else {
                    SoundPool soundPool = this.videoItem.r();
                    if (soundPool != null) {
                        soundPool.stop(soundId);
                    }
                }
            }
        }

    }

    /**
     * 恢复音效
     */
    public final void resume() {
        // Mirrors pause; a resume on a null pool is skipped.
        Iterator iterator = this.videoItem.m().iterator();

        while(iterator.hasNext()) {
            AudioItem audioItem = (AudioItem)iterator.next();
            Number soundIdValue = audioItem.getSoundId();
            if (soundIdValue != null) {
                int soundId = soundIdValue.intValue();
                SoundConfig soundConfig = SoundConfig.instance;
                if (soundConfig.isEnabled()) {
                    soundConfig.resume(soundId);
                } else {
                    SoundPool soundPool = this.videoItem.r();
                    if (soundPool != null) {
                        soundPool.resume(soundId);
                    }
                }
            }
        }

    }

    /**
     * 停止所有音效并清除动画
     */
    public final void clear() {
        // Stops sounds as stop does, then drops every sound id so that later pause, stop and
        // resume calls skip these items.
        Iterator iterator = this.videoItem.m().iterator();

        while(iterator.hasNext()) {
            AudioItem audioItem = (AudioItem)iterator.next();
            Number soundIdValue = audioItem.getSoundId();
            if (soundIdValue != null) {
                int soundId = soundIdValue.intValue();
                SoundConfig soundConfig = SoundConfig.instance;
                if (soundConfig.isEnabled()) {
                    soundConfig.stop(soundId);
                } else {
                    SoundPool soundPool = this.videoItem.r();
                    if (soundPool != null) {
                        soundPool.stop(soundId);
                    }
                }
            }
            // Runs for every item, even one whose id was already null, and only after the stop
            // call, because that call still needs the id.
            audioItem.setSoundId(null);
        }
        // Runs only after every audio item has been stopped and reset.
        this.videoItem.c();
    }
}

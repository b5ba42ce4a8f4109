/*
 * Holds one mutable sound id, an Integer so that null means no id is set.
 */
package app.svga.drawable.audio;

/**
 * One sound of an animation: its id in the sound pool, null while it has none.
 */
public class AudioItem {
    private Integer soundId;

    public Integer getSoundId() {
        return soundId;
    }

    public void setSoundId(Integer soundId) {
        this.soundId = soundId;
    }
}

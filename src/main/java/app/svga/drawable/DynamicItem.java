package app.svga.drawable;

/**
 * Dynamic content of an animation; it holds none yet.
 */
public class DynamicItem {
}

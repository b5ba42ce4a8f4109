/*
 * Single-method callback that receives an integer event type and an untyped payload.
 */
package app.callback;

public interface EventCallback {
    void onEvent(int type, Object data);
}

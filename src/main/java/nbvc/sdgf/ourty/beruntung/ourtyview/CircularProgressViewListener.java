/*
 * Callback contract for progress updates and their end, animation resets and indeterminate-mode
 * switches.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

public interface CircularProgressViewListener{
    void onProgressUpdate(float progress);
    void onProgressUpdateEnd(float progress);
    void onAnimationReset();
    void onModeChanged(boolean indeterminate);
}

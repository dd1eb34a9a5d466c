/*
 * Declares a positioning contract: implementations take inset values and an inclusion flag, then
 * return offsets for a measured width and height.
 */
package app.color;

public interface PositionProvider {

    void setInsets(boolean included,
                   int topInset,
                   int bottomInset,
                   int startInset,
                   int endInset);

    /**
     * Width comes before height.
     */
    int[] getOffsets(int measuredWidth, int measuredHeight);
}

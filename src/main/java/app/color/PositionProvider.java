package app.color;

public interface PositionProvider {

    void setInsets(boolean included,
                   int topInset,
                   int bottomInset,
                   int startInset,
                   int endInset);

    /**
     * Height comes before width.
     */
    int[] getOffsets(int measuredHeight, int measuredWidth);
}

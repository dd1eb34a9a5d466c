package callera;

/**
 * Receives clicks from card rows; rows register themselves through {@link #registerCardView}.
 */
public interface CardActionListener {
    void registerCardView(CardItemView view);

    /**
     * CardViewHolder calls this for both edit and delete clicks.
     */
    void onCardClick(int position);
}

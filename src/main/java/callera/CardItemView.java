package callera;

/**
 * A card row (or a card screen) that a {@link CardActionListener} can hold; rows register
 * themselves through {@link CardActionListener#registerCardView}.
 */
public interface CardItemView {
}

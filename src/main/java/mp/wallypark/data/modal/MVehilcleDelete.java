package mp.wallypark.data.modal;

/**
 * Result of a vehicle delete call: the same body as a card delete's.
 */
public class MVehilcleDelete extends MCardDelete {
}

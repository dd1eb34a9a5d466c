/*
 * Single-method callback contract; it defines no behaviour of its own, so implementers decide what
 * changeFragment does.
 */
package mp.wallypark.controllers.constants.interfaces;

public interface ChangeFragment {
    void changeFragment();
}

/*
 * Callback contract for back navigation and fragment-stack removal, taking the target as a Class,
 * a class name or a tag.
 */
package mp.wallypark.controllers.constants.interfaces;

public interface RemoveFragmentStack {

    void onBackPressedDefault();

    void removeFragmentFromStack();

    void removeFragmentFromStack(Class<?> className);

    void removeFragmentInclusive(String className);

    void removeChildFragment(String fragmentTag);
}

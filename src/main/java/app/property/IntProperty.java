/*
 * Integer-valued Property whose boxed setter unboxes the value and forwards it to an abstract
 * primitive int setter that subclasses implement.
 */
package app.property;

public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public final void setValue(T object, Integer value) {
        int v = value; // potential null pointer exception here
        setValue(object, v);
    }

    protected abstract void setValue(T object, int value);
}

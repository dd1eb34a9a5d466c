/*
 * Named accessor for a value of type V on objects of type T; reading is abstract, and writing
 * throws UnsupportedOperationException unless a subclass overrides setValue.
 */
package app.property;

public abstract class Property<T, V> {
    public final Class<V> valueType;
    public final String name;

    public Property(Class<V> valueType, String name) {
        this.name = name;
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public abstract V getValue(T object);

    public void setValue(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}

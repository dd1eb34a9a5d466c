/*
 * Gives loaders a cache-first lookup: read the stored value and, on a miss, ask the next loader or
 * the factory, then store the result through the subclass hooks.
 */
package app.memo;

import android.content.Context;

public abstract class MemoizedLoader<T> implements Loader<T> {

    public final Loader<T> next;

    public MemoizedLoader(Loader<T> next) {
        this.next = next;
    }

    @Override
    public final synchronized T loadValue(Context context, ValueFactory<T> valueFactory) throws Exception {
        T value = readValue(context);
        if(value == null) {
            // Chained loaders are consulted in order, and only the last one in the chain calls the
            // factory.
            value = next != null ? next.loadValue(context, valueFactory) : valueFactory.createValue(context);
            saveValue(context, value);
        }
        return value;
    }

    public final void saveValue(Context context, T value) {
        // Refuses null, so a factory that returns null raises NullPointerException and nothing is
        // cached.
        if(value == null) throw new NullPointerException();
        storeValue(context, value);
    }

    public abstract T readValue(Context context);
    public abstract void storeValue(Context context, T value);
}

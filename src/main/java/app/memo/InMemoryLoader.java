/*
 * Keeps the memoized value in a field, so it lasts only as long as this loader instance; an
 * optional next loader supplies the value on a miss.
 */
package app.memo;

import android.content.Context;

/**
 * This implementation memoizes the value in memory
 */
public class InMemoryLoader<T> extends MemoizedLoader<T> {

    /**
     * Null means not yet loaded, which makes loadValue fetch and store a value.
     */
    public T value;

    public InMemoryLoader() {
        this(null);
    }

    public InMemoryLoader(Loader<T> next) {
        super(next);
    }

    @Override
    public void storeValue(Context context, T value) {
        this.value = value;
    }

    @Override
    public T readValue(Context context) {
        return this.value;
    }
}

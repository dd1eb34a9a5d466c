package app.memo;

import android.content.Context;

/**
 * This interface defines the method exposed for value creation. A loader uses it
 * to create the value when none is available.
 */
public interface ValueFactory<T> {

    /**
     * @param context - whatever context is needed to create the value
     * @return - returns the value that was created.
     * @throws Exception - if the value cannot be created.
     */
    T createValue(Context context) throws Exception;

}

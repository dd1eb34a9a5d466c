package app.memo;

import android.content.Context;

/**
 * This interface defines the methods exposed for loading values.
 */
public interface Loader<T> {

    /**
     * Loads the value. The given ValueFactory is used to create the value
     * when it has not been memoized yet.
     *
     * @param context - whatever context is needed to read the value
     * @param factory - factory that creates the value
     * @return - returns the value
     * @throws Exception - if loading or creating the value fails
     */
    T loadValue(Context context,
                ValueFactory<T> factory) throws Exception;

}

/*
 * Compares two objects by a series of operations, delegating to ComparisonSupport.compareBy.
 */
package compat;

import functions.OneArgOperation;

public final class CompatHelper extends CompatHelperBase {

    public static int compareAll(Object a, Object b, OneArgOperation... oneArgOperations) {
        return ComparisonSupport.compareBy(a, b, oneArgOperations);
    }
}

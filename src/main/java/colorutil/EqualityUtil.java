package colorutil;

public class EqualityUtil
{
    /**
     * Two nulls are equal. A null and a non-null are never equal.
     */
    public static boolean equalsNullSafe(Object o1, Object o2)
    {
        // true if both are the same reference or o1 is non-null and equals o2
        return ((o1 == o2) || (o1 != null && o1.equals(o2)));
    }
}

/*
 * Static forwarding layer: each of a, b, c and d passes its arguments unchanged to the same-named
 * method of g_2 and returns the result. a and c take typed generic arguments. b and d take raw
 * types plus an int mask and an Object marker.
 */
package ya;

public final class f_2 {
    public static final <T> j0_2<T> a(c0_2 scope, ha.g_2 context, e0_2 start,
            pa.p_2<? super c0_2, ? super ha.d_2<? super T>, ? extends Object> block) {
        return g_2.a(scope, context, start, block);
    }

    public static j0_2 b(c0_2 scope, ha.g_2 context, e0_2 start, pa.p_2 block, int mask, Object marker) {
        return g_2.b(scope, context, start, block, mask, marker);
    }

    public static final h1_2 c(c0_2 scope, ha.g_2 context, e0_2 start,
            pa.p_2<? super c0_2, ? super ha.d_2<? super ea.s_2>, ? extends Object> block) {
        return g_2.c(scope, context, start, block);
    }

    public static h1_2 d(c0_2 scope, ha.g_2 context, e0_2 start, pa.p_2 block, int mask, Object marker) {
        return g_2.d(scope, context, start, block, mask, marker);
    }
}

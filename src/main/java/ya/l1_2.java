/*
 * Static forwarding layer whose four methods pass their arguments unchanged to the same-named
 * methods of m1_2.
 */
package ya;

import java.util.concurrent.CancellationException;

public final class l1_2 {
    public static final q_2 a(h1_2 parent) {
        return m1_2.a(parent);
    }

    /**
     * b and d also forward an int mask and an Object marker alongside the regular arguments.
     */
    public static q_2 b(h1_2 parent, int mask, Object marker) {
        return m1_2.b(parent, mask, marker);
    }

    public static final void c(ha.g_2 context, CancellationException cause) {
        m1_2.c(context, cause);
    }

    public static void d(ha.g_2 context, CancellationException cause, int mask, Object marker) {
        m1_2.d(context, cause, mask, marker);
    }
}

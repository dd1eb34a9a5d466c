package net.jalvovia;

import java.io.IOException;

public interface CallFactory {
    Call newCall(Request request, CallOptions options) throws IOException;

    /**
     * A factory that returns null for all created calls.
     */
    CallFactory NO_CALL = new CallFactory() {
        @Override
        public Call newCall(Request request, CallOptions options) {
            return null;
        }
    };
}

package app.network;

import java.io.IOException;

import net.jalvovia.a0_2;
import net.jalvovia.c0_2;
import net.jalvovia.u_2;
import net.jalvovia.x_2;
import app.network.g_2;

/**
 * Opens a stream through the chain's stream allocation and proceeds with it.
 */
public final class BridgeInterceptor  implements u_2 {
    public final x_2 cookieJar;

    public BridgeInterceptor(x_2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public c0_2 a(u_2.a_2 chain) throws IOException {
        ue.g_2 realChain = (ue.g_2) chain;
        a0_2 userRequest = realChain.j();

        g_2 streamAllocation = realChain.k();

        // Set for every request method other than GET
        boolean requestBodyIsPipe = !userRequest.f().equals("GET");

        // The method comparison is case-sensitive, so only an exact "GET" leaves requestBodyIsPipe
        // false. HEAD, DELETE and lowercase "get" all set it.
        return realChain.i(userRequest, streamAllocation,
                streamAllocation.i(cookieJar, chain, requestBodyIsPipe), streamAllocation.d());
    }

}

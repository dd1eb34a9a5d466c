/*
 * Receives the corporate domain list once the presenter has loaded it.
 */
package app.corporate;

import mp.wallypark.data.modal.MCorporateDomains;

public interface CorporateDomainsCallback {
    void onDomainsLoaded(MCorporateDomains domains);
}

/*
 * Field validator that accepts an address only when the part after "@" is in the loaded corporate
 * domain list. The presenter supplies the list through onDomainsLoaded. Each isValid call reports
 * empty, valid or invalid to the optional callback and then returns the same verdict.
 */
package mp.wallypark.ui.corporateAccount;

import app.corporate.CorporateDomainsCallback;
import app.helpers.ValidationUtils;

import mp.wallypark.data.modal.MCorporateDomains;

import text.matching.TextMatcher;

public class CorporateEmailValidator extends TextMatcher implements CorporateDomainsCallback {

    public ValidationCallback callback;
    public MCorporateDomains domains;

    public CorporateEmailValidator(String errorMessage) {
        super(errorMessage);
    }

    public CorporateEmailValidator(String errorMessage, ValidationCallback callback) {
        this(errorMessage);
        this.callback = callback;
    }

    @Override
    public void onDomainsLoaded(MCorporateDomains domains) {
        this.domains = domains;
    }

    @Override
    public boolean isValid(CharSequence text, boolean empty) {
        // Both empty cases return false: the empty flag reports onEmailEmpty, while text that
        // isEmpty still rejects reports onEmailInvalid.
        if (empty) {
            if (!ValidationUtils.isNull(callback)) {
                callback.onEmailEmpty();
            }
            return false;
        }

        String email = text.toString();
        if (ValidationUtils.isEmpty(email)) {
            if (!ValidationUtils.isNull(callback)) {
                callback.onEmailInvalid();
            }
            return false;
        }
        boolean valid = isDomainAllowed(email);
        if (!ValidationUtils.isNull(callback)) {
            if (valid) {
                callback.onEmailValid();
            } else {
                callback.onEmailInvalid();
            }
        }
        return valid;
    }

    public final boolean isDomainAllowed(String email) {
        // Until domains arrive, every address is rejected.
        if (ValidationUtils.isNull(domains)) {
            return false;
        }
        MCorporateDomains.Domain domain = new MCorporateDomains.Domain();
        domain.setEmailDomain(email.substring(email.indexOf("@") + 1));
        // The lookup relies on Domain.equals, so a Domain carrying only the domain name must
        // compare equal to a listed one.
        return 0 <= domains.getDomains().indexOf(domain);
    }

    public interface ValidationCallback {

        void onEmailValid();

        void onEmailInvalid();

        void onEmailEmpty();
    }

}

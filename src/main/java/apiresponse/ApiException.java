/*
 * Unchecked exception that carries the MError of a failed API envelope; its message appends that
 * error's string form.
 */
package apiresponse;

import mp.wallypark.data.modal.errorHandler.MError;

public class ApiException extends RuntimeException {
    public final MError error;

    public ApiException(MError error) {
        super("Error code: "+error);
        this.error = error;

    }

    public MError getError() {
        return error;
    }
}

/*
 * Unwraps each API response body from its MEnclose envelope. A delegate converter parses the whole
 * envelope, and then either the envelope's result is returned or its error is thrown as
 * ApiException.
 */
package apiresponse;

import java.io.IOException;

import mp.wallypark.data.modal.MEnclose;
import mp.wallypark.data.modal.errorHandler.MError;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import session.SessionManager;

public class EnvelopeConverter<T> implements Converter<ResponseBody, T> {
    public final Converter<ResponseBody, MEnclose<T>> delegate;

    public EnvelopeConverter(Converter<ResponseBody, MEnclose<T>> stdConverter) {
        this.delegate = stdConverter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        MEnclose<T> baseModel = delegate.convert(responseBody);
        // A status of zero or below with no errors object falls through and returns the result.
        if ((baseModel.getStatus() <= 0)) {
            if (baseModel.getErrors() != null) {
                // Both the message and the two phrases are lowercased, so the match ignores case.
                MError error = baseModel.getErrors();
                // invalid credentials and session time-outs clear the session instead of failing the call
                if (error.getMessage() != null && ((error.getMessage().toLowerCase().contains("The API credentials supplied are not valid".toLowerCase())) || (error.getMessage().toLowerCase().contains("Session time out".toLowerCase())))) {
                    // No exception follows the session clear, so the call returns whatever result
                    // the envelope holds.
                    SessionManager.getInstance().clearSession();
                } else throw new ApiException(error);
            }
        }

        return baseModel.getResult();
    }
}

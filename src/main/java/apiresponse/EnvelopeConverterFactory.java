/*
 * Adds envelope handling to Retrofit. For any requested type T, it asks the converters registered
 * after this factory for one that parses MEnclose<T>, then wraps that converter in
 * EnvelopeConverter so that calls receive T.
 */
package apiresponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import mp.wallypark.data.modal.MEnclose;

import okhttp3.ResponseBody;
import org.apache.commons.lang3.reflect.TypeUtils;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class EnvelopeConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For example, a call declared to return MCardDelete is parsed as MEnclose<MCardDelete>.
        Type envelopedType = TypeUtils.parameterize(MEnclose.class, type);
        Converter<ResponseBody, MEnclose<Object>> delegate =
                retrofit.nextResponseBodyConverter(this, envelopedType, annotations);
        return new EnvelopeConverter<>(delegate);
    }
}

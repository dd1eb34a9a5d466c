package apiresponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import mp.wallypark.data.modal.MEnclose;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class EnvelopeConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Asks the next converter to parse MEnclose<type>, so this factory must be registered
        // before the one that actually parses the body.
        Type envelopedType = TypeUtils.parameterize(MEnclose.class, type);
        Converter<ResponseBody, MEnclose<Object>> delegate =
                retrofit.nextResponseBodyConverter(this, envelopedType, annotations);
        return new EnvelopeConverter<>(delegate);
    }

    /**
     * Builds the parameterized type raw&lt;args&gt;, such as MEnclose&lt;List&lt;MCards&gt;&gt;.
     */
    static final class TypeUtils implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        private TypeUtils(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args;
        }

        static ParameterizedType parameterize(Class<?> raw, Type... args) {
            return new TypeUtils(raw, args);
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ParameterizedType && raw.equals(((ParameterizedType) o).getRawType())
                    && ((ParameterizedType) o).getOwnerType() == null
                    && Arrays.equals(args, ((ParameterizedType) o).getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode();
        }
    }
}

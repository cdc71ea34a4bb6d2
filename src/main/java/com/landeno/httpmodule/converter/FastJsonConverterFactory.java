package com.landeno.httpmodule.converter;

import com.alibaba.fastjson.JSON;
import com.landeno.httpmodule.httpexception.ExceptionConstants;
import com.landeno.httpmodule.httpexception.JsonParseException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter that turns response bodies into the declared type with fastjson.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new FastJsonResponseBodyConverter<>(type);
    }

    private static class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        FastJsonResponseBodyConverter(Type type) {
            this.type = type;
        }

        /**
         * Reading the body may fail with an IOException, which is passed on as it is; a body that
         * fastjson cannot parse into the type becomes a JsonParseException.
         */
        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                String json = value.string();
                try {
                    return JSON.parseObject(json, type);
                } catch (RuntimeException e) {
                    throw new JsonParseException(ExceptionConstants.FASTJSON_PARSE_ERR_CODE,
                            ExceptionConstants.FASTJSON_PARSE_ERR_MSG, e);
                }
            } finally {
                value.close();
            }
        }
    }
}

package com.milanix.networklib.api.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.milanix.networklib.api.exception.ApiError;
import com.milanix.networklib.bean.BaseBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the JSON API's answers {"status", "code", "msg", "data"} with Gson. A method that
 * declares BaseBean gets the whole answer, whatever its status. A method that declares the data
 * type itself gets only data; a failed answer (status false) then ends the request with an
 * ApiError carrying code and msg.
 */
public final class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory gsonFactory;

    public static JsonConverterFactory create() {
        return create(new GsonBuilder().setLenient().create());
    }

    public static JsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (BaseBean.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
            return gsonFactory.responseBodyConverter(type, annotations, retrofit);
        }
        return new DataConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Unwraps data from the answer, or fails with the answer's code and msg.
     */
    private static final class DataConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        DataConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) {
            try {
                JsonObject answer = new JsonParser().parse(value.charStream()).getAsJsonObject();
                if (!isTrue(answer.get("status"))) {
                    int code = answer.has("code") && !answer.get("code").isJsonNull() ? answer.get("code").getAsInt() : 0;
                    String msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
                    throw new ApiError(code, msg, null);
                }
                return gson.fromJson(answer.get("data"), type);
            } finally {
                value.close();
            }
        }

        private static boolean isTrue(JsonElement status) {
            if (status == null || !status.isJsonPrimitive()) {
                return false;
            }
            JsonPrimitive primitive = status.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsInt() != 0;
            }
            return "true".equalsIgnoreCase(primitive.getAsString()) || "1".equals(primitive.getAsString());
        }
    }
}

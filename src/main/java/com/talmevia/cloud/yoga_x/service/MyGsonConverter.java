/*
 * Plugs Gson into Retrofit. fromResponseBody builds a converter that reads a response body's
 * characters into the requested type. toRequestBody builds one that writes an object as UTF-8 JSON
 * into a request body. Each converter takes the Gson TypeAdapter looked up when Retrofit asks the
 * factory for that type, and reuses it on every call.
 */
package com.talmevia.cloud.yoga_x.service;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okio.Buffer;
import retrofit.Converter;

/**
 * Retrofit converter: JSON bodies to and from the entity types with Gson.
 */
public class MyGsonConverter extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    private MyGsonConverter(Gson gson) {
        this.gson = gson;
    }

    public static MyGsonConverter create() {
        // A plain Gson instance maps JSON keys to field names exactly as written, so entity fields
        // such as access_token carry the backend's spelling.
        return new MyGsonConverter(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                Reader reader = value.charStream();
                try {
                    return adapter.fromJson(reader);
                } finally {
                    // Closing the reader in finally releases the response body even when parsing
                    // throws.
                    reader.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                adapter.toJson(writer, value);
                // Flushing pushes the characters still held in the writer into the buffer; without
                // it, readByteString could miss the end of the JSON.
                writer.flush();
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}

package app.converter.gson;

import androidx.appcompat.widget.l_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l2.a0_2;

import z2.f_2;
import z2.w_2;

public final class GsonConverterFactory extends f_2.a_2 {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Uses a Gson instance with default settings. To customise serialization, pass a configured
     * Gson to the constructor.
     */
    public static GsonConverterFactory create() {
        Gson gson = new Gson();
        return new GsonConverterFactory(gson);
    }

    @Override
    public f_2 a(Type type) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public f_2<a0_2, ?> b(Type type, Annotation[] annotationArr, w_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new l_2(gson, adapter);
    }
}

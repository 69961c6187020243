package app.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import l2.r_2;
import l2.w_2;

import x2.d_2;
import x2.e_2;

import z2.f_2;

public final class GsonRequestBodyConverter<T> implements f_2 {
    /**
     * The declared charset matches the UTF_8 encoder used when writing.
     */
    public static final r_2 MEDIA_TYPE = r_2.a_2.a("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object a(Object value) throws IOException {
        d_2 buffer = new d_2();
        Writer writer = new OutputStreamWriter(new e_2(buffer), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        jsonWriter.close();
        return new w_2(MEDIA_TYPE, buffer.g(buffer.b));
    }
}

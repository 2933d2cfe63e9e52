/*
 * Adapts a JsonSerializer/JsonDeserializer pair to the streaming TypeAdapter interface. Each
 * direction uses its tree callback when one is set, and otherwise falls through to a delegate
 * adapter. Reading parses the stream into a JsonElement tree and hands that tree to the
 * deserializer. Writing builds a tree with the serializer and streams it out. The delegate is
 * fetched from Gson once and cached in a field that read and write share, and one context object
 * is passed to every callback call.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T>
{

    /**
     * gson and skipPast are kept only for the lazy delegate lookup; typeToken also supplies the
     * Type passed to both callbacks.
     */
    public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory skipPast)
    {
        context = new GsonContextImpl();
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = skipPast;
    }

    @Override
    public T read(JsonReader reader)
        throws IOException
    {
        // With no deserializer, reading goes to the delegate found from skipPast and typeToken,
        // even when a serializer is set. Writing mirrors this.
        if(deserializer == null)
        {
            return delegate().read(reader);
        }
        JsonElement element = Streams.parse(reader);
        // A JSON null token never reaches the deserializer; read returns null for it instead.
        if(element.isJsonNull())
        {
            return null;
        } else
        {
            return deserializer.deserialize(element, typeToken.getType(), context);
        }
    }

    @Override
    public void write(JsonWriter writer, T value)
        throws IOException
    {
        if(serializer == null)
        {
            delegate().write(writer, value);
        } else
        if(value == null)
        {
            writer.nullValue();
        } else
        {
            Streams.write(serializer.serialize(value, typeToken.getType(), context), writer);
        }
    }

    // The delegate adapter is looked up lazily on first use.
    private TypeAdapter<T> delegate()
    {
        TypeAdapter<T> adapter = delegate;
        if(adapter != null)
        {
            return adapter;
        } else
        {
            // Passing skipPast makes Gson return the next matching adapter after that factory, so
            // this adapter is not handed back to itself.
            adapter = gson.getDelegateAdapter(skipPast, typeToken);
            delegate = adapter;
            return adapter;
        }
    }

    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    private final Gson gson;
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory skipPast;
    /**
     * Null until delegate() first runs, then holds the adapter reused by every later read and
     * write.
     */
    private TypeAdapter<T> delegate;
    private final GsonContextImpl context;

    private final class GsonContextImpl
        implements JsonSerializationContext, JsonDeserializationContext
    {
    }

}

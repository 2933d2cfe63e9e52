package com.google.gson.internal.a;

import com.google.gson.o;
import com.google.gson.p;

import java.io.IOException;

public final class l<T> extends o<T>
{

    public l(com.google.gson.n<T> serializer, com.google.gson.h<T> deserializer, com.google.gson.d gson, com.google.gson.b.a<T> typeToken, p skipPast)
    {
        // One context object per adapter, handed to every serializer and deserializer call.
        f = new a();
        a = serializer;
        b = deserializer;
        c = gson;
        d = typeToken;
        e = skipPast;
    }

    @Override
    public T b(com.google.gson.stream.a reader)
        throws IOException
    {
        // With no deserializer, reading goes to the delegate found from e and d, even when a
        // serializer is set. Writing mirrors this.
        if(b == null)
        {
            return b().b(reader);
        }
        com.google.gson.i element = com.google.gson.internal.g.a(reader);
        if(element.j())
        {
            return null;
        } else
        {
            return b.a(element, d.b(), f);
        }
    }

    @Override
    public void a(com.google.gson.stream.b writer, T value)
        throws IOException
    {
        if(a == null)
        {
            b().a(writer, value);
        } else
        if(value == null)
        {
            // Null values are written as JSON null without reaching the serializer.
            writer.f();
        } else
        {
            com.google.gson.internal.g.a(a.a(value, d.b(), f), writer);
        }
    }

    // The delegate adapter is looked up lazily on first use.
    private o<T> b()
    {
        o<T> adapter = g_2;
        if(adapter != null)
        {
            return adapter;
        } else
        {
            adapter = c.a(e, d);
            g_2 = adapter;
            return adapter;
        }
    }

    private final com.google.gson.n<T> a;
    private final com.google.gson.h<T> b;
    private final com.google.gson.d c;
    private final com.google.gson.b.a<T> d;
    private final p e;
    private o<T> g_2;
    private final a f;

    private final class a
        implements com.google.gson.g, com.google.gson.m
    {
    }

}

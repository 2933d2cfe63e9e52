package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds adapters that bind an object's fields by reflection, with one map entry per JSON name and
 * several entries per field when alternates exist.
 */
public final class i implements p
{

    public i(com.google.gson.internal.b constructorConstructor, com.google.gson.c fieldNamingPolicy, com.google.gson.internal.c excluder, d jsonAdapterFactory)
    {
        a_4 = constructorConstructor;
        b = fieldNamingPolicy;
        c = excluder;
        d = jsonAdapterFactory;
    }

    public boolean a(Field field, boolean serialize)
    {
        return a(field, serialize, c);
    }

    // True when neither the field's type nor the field itself is excluded.
    static boolean a(Field field, boolean serialize, com.google.gson.internal.c excluder)
    {
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }

    /**
     * Returns the primary name first, then any alternates in declared order. The list is never
     * empty, and index 0 is the only name ever written.
     */
    private List<String> a(Field field)
    {
        com.google.gson.a.c annotation = field.getAnnotation(com.google.gson.a.c.class);
        if(annotation == null)
        {
            return Collections.singletonList(b.translateName(field));
        } else
        {
            String name = annotation.a();
            String[] alternates = annotation.b();
            if(alternates.length == 0)
            {
                return Collections.singletonList(name);
            } else
            {
                List<String> names = new ArrayList<String>(alternates.length + 1);
                names.add(name);
                for(String alternate : alternates)
                {
                    names.add(alternate);
                }

                return names;
            }
        }
    }

    @Override
    public <T> o<T> a(com.google.gson.d gson, com.google.gson.b.a<T> type)
    {
        Class<? super T> rawType = type.a();
        // Object.class.isAssignableFrom is false only for primitive classes such as int.class (and
        // void.class). This factory returns null for those.
        if(!Object.class.isAssignableFrom(rawType))
        {
            return null;
        } else
        {
            com.google.gson.internal.e<T> constructor = a_4.a(type);
            return new a<T>(constructor, a(gson, type, rawType));
        }
    }

    private b a(final com.google.gson.d gson, final Field field, String name,
            final com.google.gson.b.a<?> fieldType, boolean serialize, boolean deserialize)
    {
        final boolean isPrimitive = com.google.gson.internal.f.a(fieldType.a());
        com.google.gson.a.b annotation = field.getAnnotation(com.google.gson.a.b.class);
        o mapped = null;
        if(annotation != null)
        {
            mapped = d.a(a_4, gson, fieldType, annotation);
        }
        // annotated is true only when the annotation exists and d returned an adapter. A null from
        // d falls back to gson's adapter for the field type.
        final boolean annotated = mapped != null;
        final o typeAdapter = mapped == null ? gson.a(fieldType) : mapped;
        return new b(name, serialize, deserialize)
        {

            @Override
            void a(com.google.gson.stream.b writer, Object target)
                throws IOException, IllegalAccessException
            {
                Object fieldValue = field.get(target);
                o adapter;
                // Only the write path depends on annotated; reads always go through typeAdapter.
                if(annotated)
                {
                    adapter = typeAdapter;
                } else
                {
                    adapter = new m(gson, typeAdapter, fieldType.b());
                }
                adapter.a(writer, fieldValue);
            }

            @Override
            void a(com.google.gson.stream.a reader, Object target)
                throws IOException, IllegalAccessException
            {
                Object fieldValue = typeAdapter.b(reader);
                // A JSON null leaves a primitive field untouched.
                if(fieldValue != null || !isPrimitive)
                {
                    field.set(target, fieldValue);
                }
            }

            @Override
            public boolean a(Object target)
                throws IOException, IllegalAccessException
            {
                // A field holding its own owner is skipped to avoid endless recursion.
                return i && field.get(target) != target;
            }
        };
    }

    /**
     * Maps each JSON name to its bound field. LinkedHashMap keeps insertion order, and that order
     * is the order fields are written.
     */
    private Map<String, b> a(com.google.gson.d gson, com.google.gson.b.a<?> type, Class<?> raw)
    {
        Map<String, b> result = new LinkedHashMap<String, b>();
        // Interfaces get an empty map, so their adapter reads and writes no fields.
        if(raw.isInterface())
        {
            return result;
        }
        // Walks from the requested class up through its superclasses and stops before Object. Line
        // 177 moves type to the superclass, and the update part re-reads raw from it, so subclass
        // fields enter the map first.
        for(Type declaredType = type.b(); raw != Object.class; raw = type.a())
        {
            for(Field field : raw.getDeclaredFields())
            {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if(serialize || deserialize)
                {
                    // get and set below rely on this for private fields. That is why an
                    // IllegalAccessException later is treated as an assertion failure.
                    field.setAccessible(true);
                    Type fieldType = $Gson$Types.a(type.b(), raw, field.getGenericType());
                    List<String> fieldNames = a(field);
                    b previous = null;
                    for(int index = 0; index < fieldNames.size(); index++)
                    {
                        String name = fieldNames.get(index);
                        // Alternate names are only used when reading.
                        if(index != 0)
                        {
                            serialize = false;
                        }
                        // put returns the entry a name already had, or null. previous latches the
                        // first such entry, and a later null never replaces it, so any clash among
                        // this field's names reaches the throw below.
                        b boundField = result.put(name, a(gson, field, name, com.google.gson.b.a.a(fieldType), serialize, deserialize));
                        if(previous != null)
                        {
                            boundField = previous;
                        }
                        previous = boundField;
                    }

                    // Thrown when a primary or alternate name is already bound by an earlier
                    // field, by a subclass field seen first, or by another name of this same
                    // field, e.g. an alternate equal to the primary name.
                    if(previous != null)
                    {
                        // declaredType stays the type the walk began with, even when the clash is
                        // found in a superclass.
                        throw new IllegalArgumentException((new StringBuilder()).append(declaredType).append(" declares multiple JSON fields named ").append(previous.h).toString());
                    }
                }
            }

            type = com.google.gson.b.a.a($Gson$Types.a(type.b(), raw, raw.getGenericSuperclass()));
        }

        return result;
    }

    private final com.google.gson.internal.b a_4;
    private final com.google.gson.c b;
    private final com.google.gson.internal.c c;
    private final d d;

    public static final class a<T> extends o<T>
    {

        @Override
        public T b(com.google.gson.stream.a reader)
            throws IOException
        {
            if(reader.f() == JsonToken.NULL)
            {
                reader.j();
                return null;
            }
            // The instance exists before any member is read, so fields absent from the JSON keep
            // what the constructor gave them.
            T instance = a.a();
            try
            {
                reader.c();
                while(reader.e())
                {
                    String name = reader.g();
                    b boundField = b.get(name);
                    // A member with no bound field, or one bound only for writing, is not
                    // assigned. If a member name repeats, the field is set again and the last
                    // value wins.
                    if(boundField != null && boundField.j)
                    {
                        boundField.a(reader, instance);
                        continue;
                    }
                    reader.n();
                }

            }
            catch(IllegalStateException illegalStateException)
            {
                // Reader state errors surface as JsonSyntaxException. reader.d() sits outside the
                // try, so exceptions from it are not wrapped.
                throw new JsonSyntaxException(illegalStateException);
            }
            catch(IllegalAccessException illegalAccessException)
            {
                throw new AssertionError(illegalAccessException);
            }
            reader.d();
            return instance;
        }

        @Override
        public void a(com.google.gson.stream.b writer, T value)
            throws IOException
        {
            if(value == null)
            {
                writer.f();
                return;
            }
            writer.d();
            try
            {
                for(b boundField : b.values())
                {
                    // Alternate-name entries never have the write flag, so each field is written
                    // once, under its primary name, in map order.
                    if(boundField.a(value))
                    {
                        writer.a(boundField.h);
                        boundField.a(writer, value);
                    }
                }

            }
            catch(IllegalAccessException illegalAccessException)
            {
                throw new AssertionError(illegalAccessException);
            }
            writer.e();
        }

        private final com.google.gson.internal.e<T> a;
        private final Map<String, b> b;

        a(com.google.gson.internal.e<T> constructor, Map<String, b> boundFields)
        {
            a = constructor;
            b = boundFields;
        }
    }


    /**
     * One JSON name bound to one field. h is the name; i and j are the write and read flags given
     * at construction.
     */
    abstract static class b {

        abstract void a(com.google.gson.stream.a reader, Object target)
            throws IOException, IllegalAccessException;

        abstract void a(com.google.gson.stream.b writer, Object target)
            throws IOException, IllegalAccessException;

        abstract boolean a(Object target)
            throws IOException, IllegalAccessException;

        final String h;
        final boolean i;
        final boolean j;

        protected b(String name, boolean serialized, boolean deserialized)
        {
            h = name;
            i = serialized;
            j = deserialized;
        }
    }

}

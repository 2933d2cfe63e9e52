/*
 * Builds a JSON adapter for an ordinary class by reflection. create gathers the class's included
 * fields, walking up through its superclasses, into a map from JSON name to BoundField. It hands
 * that map, with an ObjectConstructor, to Adapter. Adapter.read makes an empty instance and fills
 * fields by name as they appear, skipping unknown names; Adapter.write visits the map in order and
 * writes each field marked for output. JSON names come from SerializedName or the naming policy,
 * and each field's value adapter comes from its JsonAdapter annotation or from gson. Two fields
 * sharing a name stop adapter creation with an IllegalArgumentException.
 */
package com.google.gson.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory
{

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy, Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory)
    {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Instance form used by getBoundFields, with the factory's own excluder.
     */
    public boolean excludeField(Field field, boolean serialize)
    {
        return excludeField(field, serialize, excluder);
    }

    // True when neither the field's type nor the field itself is excluded.
    static boolean excludeField(Field field, boolean serialize, Excluder excluder)
    {
        return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
    }

    private List<String> getFieldNames(Field field)
    {
        SerializedName annotation = field.getAnnotation(SerializedName.class);
        if(annotation == null)
        {
            // Without SerializedName, the naming policy alone decides the field's single JSON
            // name.
            return Collections.singletonList(fieldNamingPolicy.translateName(field));
        } else
        {
            String name = annotation.value();
            String[] alternates = annotation.alternate();
            if(alternates.length == 0)
            {
                return Collections.singletonList(name);
            } else
            {
                // Example: value name with alternates title and label gives [name, title, label];
                // index 0 is the only name ever written.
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
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        Class<? super T> rawType = type.getRawType();
        // Primitive classes such as int are not assignable to Object, so they get null here and
        // another factory handles them.
        if(!Object.class.isAssignableFrom(rawType))
        {
            return null;
        } else
        {
            ObjectConstructor<T> constructor = constructorConstructor.get(type);
            // constructor later makes each empty instance in Adapter.read; the bound-field map is
            // built once here and shared by every read and write.
            return new Adapter<T>(constructor, getBoundFields(gson, type, rawType));
        }
    }

    private BoundField createBoundField(final Gson gson, final Field field, String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize)
    {
        // isPrimitive is true only for primitive types such as int, not for wrappers such as
        // Integer, so a wrapper field does take a JSON null.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter mapped = null;
        if(annotation != null)
        {
            mapped = jsonAdapterFactory.getTypeAdapter(constructorConstructor, gson, fieldType, annotation);
        }
        // annotated is true only when the annotation exists and jsonAdapterFactory returned an
        // adapter. A null from it falls back to gson's adapter for the field type.
        final boolean annotated = mapped != null;
        final TypeAdapter typeAdapter = mapped == null ? gson.getAdapter(fieldType) : mapped;
        return new BoundField(name, serialize, deserialize)
        {

            @Override
            void write(JsonWriter writer, Object target)
                throws IOException, IllegalAccessException
            {
                Object fieldValue = field.get(target);
                TypeAdapter adapter;
                if(annotated)
                {
                    adapter = typeAdapter;
                } else
                {
                    // Without an annotation, the wrapper may switch to the adapter for the value's
                    // runtime class, so a subclass value held in a field of its supertype writes
                    // its own fields.
                    adapter = new TypeAdapterRuntimeTypeWrapper(gson, typeAdapter, fieldType.getType());
                }
                adapter.write(writer, fieldValue);
            }

            @Override
            void read(JsonReader reader, Object target)
                throws IOException, IllegalAccessException
            {
                // Reads with the declared type's adapter; the runtime class of the value plays no
                // part when reading.
                Object fieldValue = typeAdapter.read(reader);
                // A JSON null leaves a primitive field untouched.
                if(fieldValue != null || !isPrimitive)
                {
                    field.set(target, fieldValue);
                }
            }

            @Override
            public boolean writeField(Object target)
                throws IOException, IllegalAccessException
            {
                // A field holding its own owner is skipped to avoid endless recursion.
                return serialized && field.get(target) != target;
            }
        };
    }

    private Map<String, BoundField> getBoundFields(Gson gson, TypeToken<?> type, Class<?> raw)
    {
        // LinkedHashMap keeps insertion order, which Adapter.write follows, so subclass fields are
        // written before superclass fields.
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // An interface has no instance fields, so it gets an empty map and its adapter writes a
        // non-null value as an empty object.
        if(raw.isInterface())
        {
            return result;
        }
        // Walks from the requested class up through its superclasses and stops before Object. The
        // last statement of the loop body moves type to the superclass, and the update part re-reads raw from it, so subclass
        // fields enter the map first.
        for(Type declaredType = type.getType(); raw != Object.class; raw = type.getRawType())
        {
            for(Field field : raw.getDeclaredFields())
            {
                // Both flags are true when the field is not excluded in that direction; a field
                // excluded in both directions gets no entry.
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                if(serialize || deserialize)
                {
                    // Opening access here lets field.get and field.set work on private fields
                    // later, which is why Adapter treats IllegalAccessException as impossible.
                    field.setAccessible(true);
                    // Resolves type variables against the concrete type; for example, a field of
                    // type T in a class seen as Box<String> gets String.
                    Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                    List<String> fieldNames = getFieldNames(field);
                    BoundField previous = null;
                    for(int index = 0; index < fieldNames.size(); index++)
                    {
                        String name = fieldNames.get(index);
                        // Alternate names are only used when reading.
                        if(index != 0)
                        {
                            serialize = false;
                        }
                        // put returns the BoundField the name already had, if any. previous keeps
                        // the first such clash across all names of this field, so a name already
                        // taken by a subclass field or an earlier field makes the check below
                        // throw.
                        BoundField boundField = result.put(name, createBoundField(gson, field, name, TypeToken.get(fieldType), serialize, deserialize));
                        if(previous != null)
                        {
                            boundField = previous;
                        }
                        previous = boundField;
                    }

                    if(previous != null)
                    {
                        // The map already holds the new entry, but the exception ends adapter
                        // creation, so the map is never used. The message names the requested type
                        // even when the clash is in a superclass.
                        throw new IllegalArgumentException((new StringBuilder()).append(declaredType).append(" declares multiple JSON fields named ").append(previous.name).toString());
                    }
                }
            }

            // The superclass is resolved against the current type, so type arguments the subclass
            // gives its parent carry into the parent's fields.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
        }

        return result;
    }

    /**
     * Shared by every adapter this factory builds; constructorConstructor is also passed to the
     * JsonAdapter lookup in createBoundField.
     */
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;
    private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;

    public static final class Adapter<T> extends TypeAdapter<T>
    {

        @Override
        public T read(JsonReader reader)
            throws IOException
        {
            // A JSON null yields a null object without making an instance.
            if(reader.peek() == JsonToken.NULL)
            {
                reader.nextNull();
                return null;
            }
            // The instance starts empty; fields absent from the JSON keep whatever the constructor
            // gave them.
            T instance = constructor.construct();
            try
            {
                reader.beginObject();
                while(reader.hasNext())
                {
                    String name = reader.nextName();
                    BoundField boundField = boundFields.get(name);
                    // Names not in the map, and names whose field is excluded from reading, are
                    // skipped together with their values. A name seen twice in the JSON is set
                    // twice, so the last value wins; the same holds for a field's main name and
                    // its alternate names.
                    if(boundField != null && boundField.deserialized)
                    {
                        boundField.read(reader, instance);
                        continue;
                    }
                    reader.skipValue();
                }

            }
            catch(IllegalStateException illegalStateException)
            {
                // Reader state errors surface as JsonSyntaxException. reader.endObject() sits outside the
                // try, so exceptions from it are not wrapped.
                throw new JsonSyntaxException(illegalStateException);
            }
            catch(IllegalAccessException illegalAccessException)
            {
                throw new AssertionError(illegalAccessException);
            }
            reader.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter writer, T value)
            throws IOException
        {
            if(value == null)
            {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            try
            {
                // Alternate-name entries have serialized set to false, so writeField drops them
                // and only the main name is written.
                for(BoundField boundField : boundFields.values())
                {
                    if(boundField.writeField(value))
                    {
                        writer.name(boundField.name);
                        boundField.write(writer, value);
                    }
                }

            }
            catch(IllegalAccessException illegalAccessException)
            {
                throw new AssertionError(illegalAccessException);
            }
            writer.endObject();
        }

        private final ObjectConstructor<T> constructor;
        /**
         * Keyed by JSON name; a field with alternate names has one entry per name.
         */
        private final Map<String, BoundField> boundFields;

        Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields)
        {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }
    }


    /**
     * One JSON name bound to one field, with the write and read flags given at construction.
     */
    abstract static class BoundField {

        abstract void read(JsonReader reader, Object target)
            throws IOException, IllegalAccessException;

        abstract void write(JsonWriter writer, Object target)
            throws IOException, IllegalAccessException;

        abstract boolean writeField(Object target)
            throws IOException, IllegalAccessException;

        /**
         * serialized drives writeField; deserialized is checked by Adapter.read before read is
         * called.
         */
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String name, boolean serialized, boolean deserialized)
        {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
    }

}

/*
 * Gson deserializer that turns a JSON object's List array into a Java list, deserializing each
 * element as the class a subclass returns from setDestinationClass.
 */
package com.tortenix.cr.api;

import com.meldafen.core.utils.WLoger;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类是反序列化类
 */
public abstract class ListDeserializer<T> implements JsonDeserializer<List<T>> {
    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        WLoger.debug("ListDeserializer", "deserialize json: " + json);
        List<T> list = new ArrayList<T>();
        // The input must be a JSON object; a missing List member leaves listArray null and the
        // loop throws, while an empty array gives an empty list.
        JsonArray listArray = json.getAsJsonObject().getAsJsonArray("List");

        for (JsonElement element : listArray) {

            T item = context.deserialize(element, setDestinationClass());
            list.add(item);
        }
        return list;
    }

    public abstract Class<T> setDestinationClass();
}

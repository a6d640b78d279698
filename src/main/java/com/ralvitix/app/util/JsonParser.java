/*
 * Turns server JSON into beans through one shared Gson instance. A factory in that instance wraps
 * the adapters for numbers, primitives and non-static inner classes. For numeric values, a JSON
 * string that is empty or "null" is read as null. For inner classes, fields that are missing from
 * the JSON are copied from a freshly constructed default object. parseObject turns Gson errors and
 * a null result into the app's JsonParseException.
 */
package com.ralvitix.app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ralvitix.app.framework.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * json解析：服务端返回的json转成bean
 */
public class JsonParser {

	private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			final Class<? super T> raw = type.getRawType();
			// Only non-static member classes, primitives and Number subclasses get the wrapper;
			// returning null lets Gson use its normal adapter for every other type.
			final boolean inner = raw.isMemberClass() && !Modifier.isStatic(raw.getModifiers());
			if (!inner && !raw.isPrimitive() && !Number.class.isAssignableFrom(raw)) {
				return null;
			}
			// getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
			// otherwise use, and the call does not recurse.
			final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
			final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
			return new TypeAdapter<T>() {
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					delegate.write(out, value);
				}

				@Override
				public T read(JsonReader in) throws IOException {
					// Reads the whole value as a tree first, so it can be checked before it is
					// handed to the delegate.
					JsonElement e = elementAdapter.read(in);
					// 数值字段收到 "" 或 "null" 时当作没有值
					if (!inner && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
							&& (e.getAsString().isEmpty() || "null".equals(e.getAsString()))) {
						return null;
					}
					T t = delegate.fromJsonTree(e);
					// Only a JSON object can have missing fields to fill.
					if (inner && e.isJsonObject()) {
						keepDefaults(raw, t, e.getAsJsonObject());
					}
					return t;
				}
			};
		}
	}).create();

	/*
	 * 非静态内部类由Gson直接分配，字段初始值不会赋上：
	 * json里没有的字段，取构造出的对象里的初始值
	 */
	private static void keepDefaults(Class<?> raw, Object t, JsonObject json) {
		try {
			// Builds a default instance through the inner-class constructor, passing null as the
			// enclosing instance, so field initializers run; if they throw, the exception is
			// caught below and Gson's object is kept.
			Object defaults = raw.getDeclaredConstructor(raw.getEnclosingClass()).newInstance(new Object[] { null });
			// Walks up the superclass chain, so inherited fields get defaults too.
			for (Class<?> c = raw; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Matching uses the Java field name, and a key that is present with a null
					// value still counts as present; synthetic fields such as the outer-instance
					// reference are skipped.
					if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !json.has(f.getName())) {
						f.setAccessible(true);
						f.set(t, f.get(defaults));
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// 没有默认构造时保持Gson的结果
		}
	}

	/**
	 * The context argument is not used.
	 */
	public static <T> T parseObject(Context context, String content, Class<T> clazz) throws JsonParseException {
		T t;
		try {
			// Gson returns null for null or empty content, and that case is rejected below.
			t = gson.fromJson(content, clazz);
		} catch (com.google.gson.JsonParseException e) {
			throw new JsonParseException(e);
		}
		if (t == null) {
			throw new JsonParseException("empty content");
		}
		return t;
	}
}

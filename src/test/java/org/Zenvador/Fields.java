package org.Zenvador;

import java.lang.reflect.Field;

/** Reads a private field of the game's own state for a test to assert on. */
public final class Fields {
	private Fields() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

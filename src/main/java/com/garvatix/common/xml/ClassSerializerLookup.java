/*
 * Looks up an XmlPersistor by an object's exact runtime class. Only instances of the registered
 * classes match, and subclasses get no match. The factory rejects null keys, and the constructor
 * copies the given map into a private HashMap, so later changes to the caller's map do not affect
 * lookups.
 */
package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;

import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * A strategy for implementing VirtualXmlPersistor.SerializerLookup for a set
 * of known Java classes (excluding, of course, subclasses of those classes).
 * 
 * 
 */
@Immutable
public final class ClassSerializerLookup<T> implements
		VirtualXmlPersistor.SerializerLookup<T> {

	public static <U> ClassSerializerLookup<U> newInstance(
			Map<Class<? extends U>, XmlPersistor<? extends U>> persistors) {
		CheckParameter.noNullElements(persistors.keySet(), "persistors keys");
		return new ClassSerializerLookup<U>(persistors);
	}

	public XmlPersistor<? extends T> get(T toBePersisted) {
		// Lookup uses getClass(), so a subclass instance returns null, and a null argument throws
		// NullPointerException.
		return persistors.get(toBePersisted.getClass());
	}

	private final Map<Class<? extends T>, XmlPersistor<? extends T>> persistors;

	private ClassSerializerLookup(
			Map<Class<? extends T>, XmlPersistor<? extends T>> persistors) {
		this.persistors = new HashMap<Class<? extends T>, XmlPersistor<? extends T>>(
				persistors);
	}

}

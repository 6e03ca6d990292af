package nsp.support.common;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

public class TypeUtils {

	public static Class<?> getClass(Type type) {
		if(type instanceof Class) {
			return (Class<?>) type;
		}

		if(type instanceof ParameterizedType) {
			return getClass(((ParameterizedType) type).getRawType());
		}

		// The array class of the component, so that callers see isArray().
		if(type instanceof GenericArrayType) {
			Class<?> component = getClass(((GenericArrayType) type).getGenericComponentType());
			return Array.newInstance(component, 0).getClass();
		}

		// Type variables and wildcards carry no class of their own.
		return Object.class;
	}

	@SuppressWarnings("unchecked")
	public static Collection<Object> createCollection(Class<?> type, int size) {
		if(type.isAssignableFrom(ArrayList.class)) {
			return new ArrayList<Object>(size);
		}

		// A LinkedHashSet keeps the elements in the order they are added.
		if(type.isAssignableFrom(LinkedHashSet.class)) {
			return new LinkedHashSet<Object>(size);
		}

		try {
			return (Collection<Object>) type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new SerializeException("unsupported type:"+type);
		}
	}
}

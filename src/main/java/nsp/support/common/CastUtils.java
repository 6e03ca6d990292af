/*
 * Converts values between strings, UTF-8 bytes, boxed numbers, arrays and collections for a target
 * reflective type. The Object overload sends byte arrays, strings and numbers to typed overloads
 * that match exact target classes. Other values are returned unchanged if they already fit, copied
 * element by element into arrays, or collected into a new collection. The Object overload needs a
 * non-null value, since it starts by reading the value's class.
 */
package nsp.support.common;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collection;

public class CastUtils {
	 /**
	  * Every text-to-bytes and bytes-to-text conversion in this class uses this charset.
	  */
	 private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

	 /**
	  * Checks the source class in a fixed order: bytes, then text, then numbers, then general
	  * object handling. Any source and target pair not matched below yields null rather than an
	  * exception.
	  */
	 @SuppressWarnings("unchecked")
	 public static <T> T cast(Object val, Type type) {
		Class<?> clazz = val.getClass();
		if(clazz== byte[].class) {
			return cast((byte[])val, type);
		}

		if(clazz == String.class) {
			return cast((String)val, type);
		}

		if(Number.class.isAssignableFrom(clazz)) {
			return cast((Number)val, type);
		}

		Class<?> destClazz = TypeUtils.getClass(type);
		// A value already of the type, or of a primitive's wrapper, comes back as is.
		if(MethodType.methodType(destClazz).wrap().returnType().isInstance(val)) {
			return (T) val;
		}

		if(destClazz.isArray() || GenericArrayType.class.isAssignableFrom(destClazz)) {
			// A collection or primitive array is copied into the asked array type.
			if(!(val instanceof Object[])) {
				// A collection is first flattened with toArray so that the reflective Array get
				// and set calls also work for it; for example, a list of 1 and 2 asked as
				// Integer[] becomes a new two-slot Integer[].
				Object source = val instanceof Collection ? ((Collection) val).toArray() : val;
				Object array = Array.newInstance(destClazz.getComponentType(), Array.getLength(source));
				for (int i = 0; i < Array.getLength(array); i++) {
					Array.set(array, i, Array.get(source, i));
				}
				return (T) array;
			}
			return (T) val;
		}

		if(clazz.isArray() && Collection.class.isAssignableFrom(destClazz)) {
			// Reuses the array branch above, so a primitive source array is boxed into an Object[]
			// before its items are added.
			Object[] array = cast(val, Object[].class);
			Collection collection = TypeUtils.createCollection(destClazz, array.length);
			for (Object item : array) {
				collection.add(item);
			}
			return (T) collection;
		}
		return null;
	 }

	 /**
	  * Decodes the bytes as UTF-8 text and parses it; for example, the bytes of "42" asked as int
	  * give 42. Text that is not a number makes the parse throw NumberFormatException.
	  */
	 @SuppressWarnings("unchecked")
	public static <T> T cast(byte[] val, Type type) {
		if(type == byte[].class) {
			return (T) val;
		}

		if(type == String.class) {
			return (T) newString(val);
		}

		if(type == Integer.class || type == int.class) {
			return (T) Integer.valueOf(newString(val));
		}

		if(type == Long.class || type == long.class) {
			return (T) Long.valueOf(newString(val));
		}

		if(type == Double.class || type == double.class) {
			return (T) Double.valueOf(newString(val));
		}

		if(type == Float.class || type == float.class) {
			return (T) Float.valueOf(newString(val));
		}

		// Boxes each raw byte with no text decoding.
		if(type == Byte[].class) {
			Byte[] result = new Byte[val.length];
			for (int i = 0; i < val.length; i++) {
				result[i] = val[i];
			}
			return (T) result;
		}

		throw new SerializeException("unsupported type:"+type);
	}

	 @SuppressWarnings("unchecked")
	public static <T> T cast(String val, Type type) {
		if(type == String.class) {
			return (T) val;
		}

		if(type == byte[].class) {
			return (T) getBytes(val);
		}

		if(type == Integer.class || type == int.class) {
			return (T) Integer.valueOf(val);
		}

		if(type == Long.class || type == long.class) {
			return (T) Long.valueOf(val);
		}

		if(type == Double.class || type == double.class) {
			return (T) Double.valueOf(val);
		}

		if(type == Float.class || type == float.class) {
			return (T) Float.valueOf(val);
		}

		if(type == Byte[].class) {
			byte[] bytes = getBytes(val);
			Byte[] result = new Byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				result[i] = bytes[i];
			}
			return (T) result;
		}

		throw new SerializeException("unsupported type:"+type);
	}

	/**
	 * Numeric targets narrow through the Number accessors; for example, 3000000000L asked as int
	 * gives -1294967296. Text and byte targets use the decimal string, so 12.5 becomes "12.5".
	 */
	@SuppressWarnings("unchecked")
	public static <T> T cast(Number n, Type type) {
		if(type == String.class) {
			return (T) String.valueOf(n);
		}

		if(type == byte[].class) {
			return (T) getBytes(String.valueOf(n));
		}

		if(type == Integer.class || type == int.class) {
			return (T) Integer.valueOf(n.intValue());
		}

		if(type == Long.class || type == long.class) {
			return (T) Long.valueOf(n.longValue());
		}

		if(type == Double.class || type == double.class) {
			return (T) Double.valueOf(n.doubleValue());
		}

		if(type == Float.class || type == float.class) {
			return (T) Float.valueOf(n.floatValue());
		}

		if(type == Byte[].class) {
			byte[] bytes = getBytes(String.valueOf(n));
			Byte[] result = new Byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				result[i] = bytes[i];
			}
			return (T) result;
		}
		throw new SerializeException("unsupported type:"+type);
	}

	/**
	 * Null input gives null, and so does getBytes below.
	 */
	public static String newString(byte[] bytes) {
		return bytes == null? null: new String(bytes, CHARSET_UTF8);
	}

	public static byte[] getBytes(String text) {
		return text == null ? null : text.getBytes(CHARSET_UTF8);
	}
}

/*
 * Pins down CastUtils.cast for each kind of source. Byte arrays and text are read as decimal UTF-8
 * text, and numbers are formatted or narrowed. Arrays and collections convert into each other. The
 * tests also cover the exception each bad input raises and the null result when a source has no
 * conversion to the target.
 */
package nsp.support.common;

import static org.junit.Assert.*;

import java.lang.reflect.Type;
import java.util.*;

import org.junit.Test;

public class CastUtilsTest {
	// Fields whose generic types stand for List<String> and List<String>[].
	static List<String> list;
	static List<String>[] lists;

	/**
	 * Reads a static field's declared generic type, which gives a ParameterizedType or a
	 * GenericArrayType without building one by hand.
	 */
	static Type typeOf(String field) throws Exception {
		return CastUtilsTest.class.getDeclaredField(field).getGenericType();
	}

	@Test
	public void bytesToType() {
		byte[] bytes = CastUtils.getBytes("42");
		// A byte[] target hands back the very same array, not a copy.
		assertSame(bytes, CastUtils.cast(bytes, byte[].class));
		assertEquals("42", CastUtils.cast(bytes, String.class));
		assertEquals(Integer.valueOf(42), CastUtils.cast(bytes, int.class));
		assertEquals(Long.valueOf(42), CastUtils.cast(bytes, Long.class));
		assertEquals(42.0, (Double) CastUtils.cast(bytes, double.class), 0);
		assertEquals(42f, (Float) CastUtils.cast(bytes, Float.class), 0);
		// Byte[] boxes each byte of the text, so "42" becomes the character codes of '4' and '2'.
		assertArrayEquals(new Byte[] {'4', '2'}, (Byte[]) CastUtils.cast(bytes, Byte[].class));
	}

	@Test
	public void textToType() {
		// The é is expected as its two UTF-8 bytes, C3 A9.
		assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, (byte[]) CastUtils.cast("\u00e9", byte[].class));
		assertArrayEquals(new Byte[] {'7'}, (Byte[]) CastUtils.cast("7", Byte[].class));
		assertEquals(Integer.valueOf(-7), CastUtils.cast("-7", Integer.class));
		assertEquals(Long.valueOf(7), CastUtils.cast("7", long.class));
		assertEquals(1.5, (Double) CastUtils.cast("1.5", Double.class), 0);
		assertEquals(1.5f, (Float) CastUtils.cast("1.5", float.class), 0);
	}

	@Test
	public void numberToType() {
		assertEquals("3.9", CastUtils.cast((Number) 3.9, String.class));
		// A number reaches bytes through its decimal text, so 12 becomes '1' and '2'.
		assertArrayEquals(new byte[] {'1', '2'}, (byte[]) CastUtils.cast((Number) 12, byte[].class));
		assertArrayEquals(new Byte[] {'1', '2'}, (Byte[]) CastUtils.cast((Number) 12L, Byte[].class));
		// Narrowing drops the fraction, so 3.9 gives 3, not 4.
		assertEquals(Integer.valueOf(3), CastUtils.cast((Number) 3.9, int.class));
		assertEquals(Long.valueOf(3), CastUtils.cast((Number) 3.9f, Long.class));
		assertEquals(2.0, (Double) CastUtils.cast((Number) 2, double.class), 0);
		assertEquals(2f, (Float) CastUtils.cast((Number) 2, Float.class), 0);
	}

	@Test
	public void anyValueToType() throws Exception {
		assertEquals(Integer.valueOf(5), CastUtils.cast((Object) "5", int.class));
		assertEquals("5", CastUtils.cast((Object) CastUtils.getBytes("5"), String.class));
		assertEquals("5", CastUtils.cast((Object) 5, String.class));
		String[] array = {"b", "a", "b"};
		assertSame(array, CastUtils.cast((Object) array, String[].class));
		// Even the List<String>[] generic array type returns the same String[] instance.
		assertSame(array, CastUtils.cast((Object) array, typeOf("lists")));
		assertEquals(Arrays.asList("b", "a", "b"), CastUtils.cast((Object) array, List.class));
		assertArrayEquals(array, (String[]) CastUtils.cast(Arrays.asList(array), String[].class));
		assertEquals(true, CastUtils.cast(Boolean.TRUE, boolean.class));
	}

	@Test
	public void utf8TextAndBytes() {
		assertEquals("\u00e9", CastUtils.newString(new byte[] {(byte) 0xC3, (byte) 0xA9}));
		assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, CastUtils.getBytes("\u00e9"));
		// Null passes through both helpers as null instead of failing.
		assertNull(CastUtils.newString(null));
		assertNull(CastUtils.getBytes(null));
	}

	@Test
	public void unsupportedTypeRaisesSerializeException() {
		// The expected message is "unsupported type:" plus the Class's toString, the form
		// TypeUtils.createCollection builds; a Queue target fits none of that method's branches.
		Object[][] cases = {{CastUtils.getBytes("1"), Boolean.class}, {"1", Character.class}, {1, Short.class},
				{new String[] {"a"}, Queue.class}};
		for (Object[] c : cases) {
			try {
				CastUtils.cast(c[0], (Type) c[1]);
				fail("no exception for " + c[1]);
			} catch (SerializeException e) {
				assertEquals("unsupported type:" + c[1], e.getMessage());
			}
		}
	}

	@Test
	public void badNumberTextRaisesNumberFormatException() {
		// Empty or non-numeric text, whether given as a String or as bytes, fails in the number
		// parse rather than as a SerializeException.
		Object[][] cases = {{"", int.class}, {"x", Long.class}, {CastUtils.getBytes("1a"), Integer.class}};
		for (Object[] c : cases) {
			try {
				CastUtils.cast(c[0], (Type) c[1]);
				fail("no exception for " + c[1]);
			} catch (NumberFormatException expected) {
			}
		}
	}

	@Test
	public void arrayToCollectionKinds() throws Exception {
		Object array = new String[] {"b", "a", "b"};
		Set<String> set = CastUtils.cast(array, Set.class);
		// The Set keeps first-seen order with the duplicate dropped, like the LinkedHashSet that
		// TypeUtils.createCollection picks for Set.
		assertEquals(Arrays.asList("b", "a"), new ArrayList<String>(set));
		List<String> list = CastUtils.cast(array, typeOf("list"));
		assertEquals(Arrays.asList("b", "a", "b"), list);
		// The TreeSet result is naturally sorted, so "a" comes before "b" and the duplicate is
		// gone.
		TreeSet<String> sorted = CastUtils.cast(array, TreeSet.class);
		assertEquals(Arrays.asList("a", "b"), new ArrayList<String>(sorted));
	}

	@Test
	public void noPairingGivesNull() {
		// A Boolean has no String conversion, unlike the Integer in anyValueToType, so the result
		// is null rather than an exception.
		assertNull(CastUtils.cast((Object) Boolean.TRUE, String.class));
	}
}

/*
 * Runs a few CastUtils conversions and prints each result: UTF-8 bytes and text parsed as numbers,
 * a double narrowed to an int, and one array turned into both a List and a Set.
 */
import java.util.List;
import java.util.Set;

import nsp.support.common.CastUtils;

public class CastExample {
	public static void main(String[] args) {
		byte[] bytes = CastUtils.getBytes("42");
		int fromBytes = CastUtils.cast(bytes, int.class);
		System.out.println("bytes \"42\" to int: " + fromBytes);
		long fromText = CastUtils.cast("1234567890123", long.class);
		System.out.println("text to long: " + fromText);
		// The Number cast picks that overload, and 3.9 truncates toward zero, so this prints 3.
		int narrowed = CastUtils.cast((Number) 3.9, int.class);
		System.out.println("3.9 to int: " + narrowed);
		String[] array = {"b", "a", "b"};
		List<String> list = CastUtils.cast((Object) array, List.class);
		Set<String> set = CastUtils.cast((Object) array, Set.class);
		System.out.println("array to List: " + list + ", to Set: " + set);
		System.out.println("UTF-8 round trip: " + CastUtils.newString(CastUtils.getBytes("caf\u00e9")));
	}
}

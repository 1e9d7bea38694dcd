/*
 * Checks LruCache through a subclass whose item size is the string's length and whose eviction
 * hook records the evicted keys, in order, in the evicted list.
 */
package util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LruCacheTest {
    private final List<Object> evicted = new ArrayList<>();

    private LruCache cache(long maxSize) {
        return new LruCache(maxSize) {
            @Override
            protected int getSize(Object item) {
                return ((String) item).length();
            }

            @Override
            protected void onItemEvicted(Object key, Object item) {
                evicted.add(key);
            }
        };
    }

    @Test
    public void evictsLeastRecentlyUsedFirstAndKeepsTheSizeBound() {
        LruCache cache = cache(6);
        cache.put("a", "aa");
        cache.put("b", "bb");
        cache.put("c", "cc");
        // Reading a marks it as recently used, so with the budget of 6 full (2+2+2), adding d
        // evicts b, which is now the oldest.
        cache.get("a");
        cache.put("d", "dd");
        assertEquals(List.of("b"), evicted);
        assertNull(cache.get("b"));
        assertEquals("aa", cache.get("a"));
        // The order is now c, d, a; adding 4 to 6 makes 10, so c and d go to bring the total back
        // to 6, and a survives.
        cache.put("e", "eeee");
        assertEquals(List.of("b", "c", "d"), evicted);
        assertEquals("aa", cache.get("a"));
    }

    @Test
    public void itemAsLargeAsTheWholeBudgetIsNotStored() {
        LruCache cache = cache(4);
        cache.put("a", "aa");
        // An item whose size (4) equals the whole budget (4) is not kept: put gives null, the item
        // itself is reported as evicted, and a is untouched.
        assertNull(cache.put("big", "bbbb"));
        assertNull(cache.get("big"));
        assertEquals(List.of("big"), evicted);
        assertEquals("aa", cache.get("a"));
    }
}

/*
 * A bounded cache that drops its least recently used entries once the summed entry sizes exceed
 * maxSize. Each value is wrapped in an Entry that records its size from getSize, which is 1 unless
 * a subclass overrides it. The size field holds the running total, and onItemEvicted lets a
 * subclass react to entries that are dropped or refused.
 */
package util.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
    private final Map map;
    private final long initialMaxSize;
    private long maxSize;
    private long size;

    public LruCache(long maxSize) {
        // The true flag orders entries by access, so get moves an entry to the tail and the head
        // is the least recently used entry.
        map = new LinkedHashMap<>(100, 0.75f, true);
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }

    private void evictIfOverMaxSize() {
        this.trimToSize(this.maxSize);
    }

    public void evictAll() {
        this.trimToSize(0);
    }

    public synchronized Object get(Object key) {
        Entry result = (Entry) map.get(key);
        return result != null ? result.value : null;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    protected int getSize(Object item) {
        return 1;
    }

    protected void onItemEvicted(Object key, Object item) {
    }

    public synchronized Object put(Object key, Object item) {
        final int entrySize = this.getSize(item);
        Entry result;
        // An item whose size reaches the limit is refused and passed to onItemEvicted, and any old
        // entry under the key stays in place. With maxSize 1 and the default size of 1, every put
        // is refused.
        if (entrySize >= this.maxSize) {
            this.onItemEvicted(key, item);
            return null;
        }

        if (item != null) {
            this.size += entrySize;
        }
        result = (Entry) map.put(key, item == null ? null : new Entry(item, entrySize));

        if (result != null) {
            this.size -= result.entrySize;
            if (!result.value.equals(item)) {
                onItemEvicted(key, result.value);
            }
        }
        evictIfOverMaxSize();

        return result != null ? result.value : null;
    }

    public synchronized Object remove(Object key) {
        Entry item = (Entry) this.map.remove(key);
        if (item != null) {
            size -= item.entrySize;
            return item.value;
        }
        return null;
    }

    protected synchronized void trimToSize(long size) {
        // Example: with maxSize 3 and unit sizes, a fourth put raises size to 4, so one pass
        // removes the head entry and size falls back to 3.
        while (this.size > size) {
            Iterator i = this.map.entrySet()
                    .iterator();
            Map.Entry toRemove = (Map.Entry) i.next();
            Entry entry = (Entry) toRemove.getValue();
            this.size -= entry.entrySize;
            Object key = toRemove.getKey();
            i.remove();
            this.onItemEvicted(key, entry.value);
        }
    }

    static final class Entry {
        final int entrySize;
        final Object value;

        Entry(Object value, int entrySize) {
            this.value = value;
            this.entrySize = entrySize;
        }
    }
}

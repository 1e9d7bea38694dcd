/*
 * An ArrayMap that keeps its hashCode after computing it once. Each put, putAll, setValueAt,
 * removeAt and clear that goes through these overrides first resets the saved value.
 */
package util.cache;

public final class HashCachedMap extends androidx.collection.ArrayMap {

    private int cachedHashCode;

    @Override
    public void clear() {
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero also means not yet computed, so a map whose real hash is zero, such as an empty
        // map, recomputes its hash on every call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public void putAll(androidx.collection.SimpleArrayMap map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public Object removeAt(int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        this.cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public Object put(Object key, Object value) {
        this.cachedHashCode = 0;
        return super.put(key, value);
    }
}

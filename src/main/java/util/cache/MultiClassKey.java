package util.cache;

/**
 * This key is mutable through set. An instance used as a hash map key must not be reset while it
 * is stored.
 */
public class MultiClassKey {

    private Class firstClass;
    private Class secondClass;
    private Class thirdClass;

    /**
     * Empty constructor.
     */
    public MultiClassKey() {
    }

    /**
     * Constructor for a key with {@code first}, {@code second}, and {@code third} classes.
     *
     * @param first        The first class to mark as the key.
     * @param second       The second class to mark as the key.
     * @param third        The third class to mark as the key.
     */
    public MultiClassKey(Class first, Class second, Class third) {
        this.set(first, second, third);
    }

    /**
     * Sets the {@code first}, {@code second}, and {@code third} classes.
     *
     * @param first        The first class to mark as the key.
     * @param second       The second class to mark as the key.
     * @param third        The third class to mark as the key.
     */
    public void set(Class first, Class second, Class third) {
        this.firstClass = first;
        this.secondClass = second;
        this.thirdClass = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        // The first and second classes must be non-null. Only the third may be null.
        if (!this.firstClass.equals(that.firstClass)) {
            return false;
        }
        if (!this.secondClass.equals(that.secondClass)) {
            return false;
        }
        return com.bumptech.glide.util.Util.bothNullOrEqual(this.thirdClass, that.thirdClass);
    }

    @Override
    public int hashCode() {
        int result = this.firstClass.hashCode();
        // The hash is 31*31*h1 + 31*h2 + h3. For example, hashes 1, 2 and 3 give 961 + 62 + 3 =
        // 1026.
        result = 31 * result + this.secondClass.hashCode();
        // A null third class hashes as 0. This is consistent with equals, which treats two null
        // third classes as equal.
        result = 31 * result + (this.thirdClass != null ? this.thirdClass.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" + "first=" + this.firstClass + ", second=" + this.secondClass + '}';
    }
}

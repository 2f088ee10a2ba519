/*
 * Keeps up to a fixed number of reusable objects in a stack; pop hands back the most recently
 * added one, and add rejects an object that is already pooled.
 */
package pool;

public final class ObjectPool<T> {

    public final Object[] items;
    public int count;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        // The array length is the maximum size; count marks how many leading slots are filled.
        items = new Object[maxSize];
    }

    public final T pop() {
        if (count > 0) {
            int i = count - 1;
            Object item = items[i];
            // Clearing the slot stops the pool from holding a reference to an object it has handed
            // out.
            items[i] = null;
            count--;
            return (T) item;
        } else {
            // An empty pool returns null, so callers must create a fresh object then.
            return null;
        }
    }

    public final void add(Object item) {
        boolean found = false;

        for (int i = 0; i < count; i++) {
            // Duplicates are detected by identity, not equals, with a linear scan over the pooled
            // items.
            if (items[i] == item) {
                found = true;
                break;
            }
        }

        if (found) {
            throw new IllegalStateException("Already in the pool!");
        }

        // Silently drop the item when the pool is full.
        if (count < items.length) {
            items[count] = item;
            count++;
        }
    }
}

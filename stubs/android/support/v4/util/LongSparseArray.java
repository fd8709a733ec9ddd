package android.support.v4.util;

/**
 * Stand-in for the support library's LongSparseArray (not served here): the framework's own.
 */
public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}

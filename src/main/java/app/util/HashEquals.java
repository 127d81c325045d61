/*
 * Helpers for writing hashCode and equals: hashes are folded by multiply-and-add, and comparisons
 * treat null as equal only to null.
 */
package app.util;

public final class HashEquals
{
    public static final int HASH_SEED = 17;
    public static final int HASH_OFFSET = 37;

    public static int combineHash(int hash, int nextHash)
    {
        // Starting from seed 17 and folding in 5 gives 17*37+5 = 634; int overflow wraps silently.
        return hash * HASH_OFFSET + nextHash;
    }

    public static int combineHash(int hash, Object o)
    {
        return combineHash(hash, o != null ? o.hashCode() : 0);
    }

    public static int combineHash(int hash, boolean b)
    {
        return combineHash(hash, b ? 1 : 0);
    }

    public static boolean equalsNullSafe(Object lhs, Object rhs)
    {
        return lhs == null ? rhs == null : lhs.equals(rhs);
    }

    public static boolean arraysEqual(Object[] a1, Object[] a2)
    {
        if(a1 == null)
        {
            return a2 == null;
        }

        if(a2 == null || a1.length != a2.length)
        {
            return false;
        }

        // Reached only with two non-null arrays of equal length; elements compare with equals, so
        // nested arrays match only by reference.
        for(int i = 0; i < a1.length; i++)
        {
            if(!equalsNullSafe(a1[i], a2[i]))
            {
                return false;
            }
        }

        return true;
    }
}

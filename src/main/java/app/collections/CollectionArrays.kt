/*
 * Copies a collection's elements into arrays, like Collection.toArray. One function always builds
 * a new array; the other fills the caller's array when it is large enough. Both follow the
 * iterator rather than size, growing or trimming the result when the two disagree.
 */
package app.collections

// Copies the collection into a new array, growing it if the collection yields more elements than its size.
internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // The do-while(false) with a labeled break gives empty input a single exit to EMPTY_ARRAY.
    empty@ do {
        if (size == 0)
            break@empty

        val iterator = collection.iterator()
        if (!iterator.hasNext())
            break@empty

        var result = arrayOfNulls<Any>(size)
        var i = 0

        while (true) {
            result[i++] = iterator.next()

            if (i >= result.size) {
                if (!iterator.hasNext())
                    return result

                // Grows by about half: for i = 10, 31 ushr 1 = 15. If the overflowed product is
                // not above i, the size becomes Integer.MAX_VALUE - 2, and a further element past
                // that throws OutOfMemoryError.
                val grownSize = (i * 3 + 1).ushr(1)
                val newSize = if ((i * 3 + 1).ushr(1) > i) grownSize else if (i < Integer.MAX_VALUE - 2) Integer.MAX_VALUE - 2 else throw OutOfMemoryError()

                result = result.copyOf(newSize)

            } else if (!iterator.hasNext()) {
                // The iterator ended early, so the array is trimmed to the i elements written.
                return result.copyOf(i)
            }
        }

    } while (false)
    return EMPTY_ARRAY
}

// Copies the collection into the given array when it fits, null-terminating it; otherwise into a new array of the same component type.
internal fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    return if (size == 0) {
        if(array.isNotEmpty())
            // A null after the last element marks the end inside a larger caller array.
            array[0] = null
        array
    } else {
        val iterator = collection.iterator()
        if(iterator.hasNext()) {
            var destArr = if(size <= array.size) array else java.lang.reflect.Array.newInstance(array::class.java.componentType, size) as Array<Any?>
            var i = 0

            while (true) {
                destArr[i++] = iterator.next()
                if(i >= destArr.size) {
                    if(!iterator.hasNext())
                        return destArr

                    val grownSize = (i * 3 + 1).ushr(1)
                    val newSize = if(grownSize > i) grownSize else if(i < Integer.MAX_VALUE - 2) Integer.MAX_VALUE - 2 else throw OutOfMemoryError()

                    destArr = destArr.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return if (destArr === array) {
                        // Reached only when fewer elements than the array length were written, so
                        // index i is in bounds.
                        array[i] = null
                        array
                    } else destArr.copyOf(i)
                }
            }
        }
        // Size was positive but the iterator yielded nothing, so the result is the same as for an
        // empty collection.
        if(array.isNotEmpty())
           array[0] = null
        array
    }
}

// Shared result for empty collections
@JvmField
internal val EMPTY_ARRAY = arrayOfNulls<Any>(0)

package com.dormelin.ppsplayer;

// Simple utils to work with array.
class ArrayUtils {


    /**
     * Concatenates float arrays, skipping null ones.
     *
     * @param arrays the arrays to join.
     *
     * @return a new array with the concatenated results, or null if all arrays are null.
     */
    public static float[] concat(float[] ...arrays) {
        // Null entries are skipped; an empty varargs call or all-null input returns null, not an
        // empty array.
        boolean arraysAllNull        = true;
        int arraysCount              = arrays.length;
        int index                    = 0;
        int totalLen                 = 0;

        for (float[] array : arrays) {
            if (array != null) {
                arraysAllNull = false;
                totalLen += array.length;
            }
        }

        // Any non-null input, even zero-length, yields an array, so concat(new float[0]) returns a
        // new empty array.
        if (arraysAllNull) {
            return null;
        }

        float[] newArray = new float[totalLen];

        for (int arrayIndex = 0; arrayIndex < arraysCount; arrayIndex++) {
            float[] array = arrays[arrayIndex];
            if (array != null) {
                // index is the running write offset; for inputs of lengths 2, null and 3, copies
                // land at 0 and 2 in a 5-element array.
                System.arraycopy(array, 0, newArray, index, array.length);
                index += array.length;
            }
        }

        return newArray;
    }
}

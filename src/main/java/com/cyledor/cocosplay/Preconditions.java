package com.cyledor.cocosplay;

/**
 * Utility class defining static methods for argument checking.
 */
class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws an {@link AssertionError} with the given message if the
     * expression is {@code false}.
     */
    public static void assertTrue(boolean expression, String errorMessage) {
        // Throws an AssertionError, not an exception, so a normal catch of Exception does not
        // catch it.
        if (!expression) {
            throw new AssertionError(errorMessage);
        }
    }
}

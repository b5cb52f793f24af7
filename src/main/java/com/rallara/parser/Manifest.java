/*
 * Holds the name of a custom message permission as a string constant.
 */
package com.rallara.parser;

public final class Manifest {
    public static final class permission {
        public static final String MESSAGE = "com.rallara.gamecenter.permission.MESSAGE";
    }
}

/*
 * Holds the permission name string as a constant for code use.
 */
package com.norsalio.heroxzombies;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norsalio.heroxzombies.permission.C2D_MESSAGE";
    }
}

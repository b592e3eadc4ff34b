/*
 * Holds the app's package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.dalrira.farmer.photo.frames;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalrira.farmer.photo.frames.permission.C2D_MESSAGE";
    }
}

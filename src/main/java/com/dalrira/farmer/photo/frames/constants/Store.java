/*
 * Static tap counter shared by all screens. It lasts as long as the process, so tests set it
 * before each run.
 */
package com.dalrira.farmer.photo.frames.constants;

public class Store {
    public static int totalClick = 0;
}

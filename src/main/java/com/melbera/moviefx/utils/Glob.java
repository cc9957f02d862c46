/*
 * Holds the name of the folder under external storage that FileManager saves edited images in.
 */
package com.melbera.moviefx.utils;

public class Glob {
    /** Folder under external storage that the edited images are saved in. */
    public static final String Edit_Folder_name = "Photo Editor";
}

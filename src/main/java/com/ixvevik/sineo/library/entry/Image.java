/*
 * Holds one picked image's path, time and name. Equality and hashing use only the path, so two
 * objects for the same file match in lists and hash sets even when their time or name differ.
 */
package com.ixvevik.sineo.library.entry;

/**
 * One local image found by AlbumLoader: file path, time added and display name.
 * Two Image objects with the same path are the same image (selection lists compare them).
 */
public class Image {

    private String path;
    private long time;
    private String name;

    public Image(String path, long time, String name) {
        this.path = path;
        this.time = time;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Image)) return false;
        Image other = (Image) o;
        // Two null paths count as equal, and a null path hashes to 0 below, which keeps hashCode
        // consistent with equals.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "Image{path='" + path + "', time=" + time + ", name='" + name + "'}";
    }
}

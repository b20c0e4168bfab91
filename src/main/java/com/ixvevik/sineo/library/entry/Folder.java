/*
 * Groups images under an album name for the picker. The list is created lazily, so getImages stays
 * null until addImage first adds an image or the two-argument constructor supplies a list.
 */
package com.ixvevik.sineo.library.entry;

import java.util.ArrayList;

/**
 * An album of the image picker: a folder name and the images in it.
 */
public class Folder {

    private String name;
    private ArrayList<Image> images;

    public Folder(String name) {
        this.name = name;
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        // The given list is kept as is, not copied, so later addImage calls append to the caller's
        // list.
        this.images = images;
    }

    public String getName() {
        return name;
    }

    /**
     * The folder's own list (null for a folder built by name that has no image yet).
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public void addImage(Image image) {
        if (image == null) {
            return;
        }
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }
}

package com.galnelix.blue.camera.bean;

/**
 * One photo file on the device. Two beans are the same photo when their paths are equal.
 */
public class SpyPhotoBean {
    public String name;
    public String path;
    /** Last modified, in seconds. */
    public long date;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String mimeType;

    public SpyPhotoBean(String name, String path, long date, int width, int height, long size, long duration, String mimeType) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    @Override
    public boolean equals(Object other) {
        // Only the path counts, so it must not be null; equals and hashCode would throw on it.
        return other instanceof SpyPhotoBean && path.equals(((SpyPhotoBean) other).path);
    }

    @Override
    public int hashCode() {
        // Matches equals, so hash sets and list lookups find a photo by path alone.
        return path.hashCode();
    }
}

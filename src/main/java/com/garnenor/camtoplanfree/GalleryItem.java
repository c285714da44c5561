package com.garnenor.camtoplanfree;

/**
 * An entry of MyApp.items. Nothing reads one; only the type is used.
 */
public class GalleryItem {
}

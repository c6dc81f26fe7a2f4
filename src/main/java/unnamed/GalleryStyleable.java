/*
 * Attribute array holding the platform galleryItemBackground attribute, for reading that value
 * from a theme.
 */
package unnamed;

public final class GalleryStyleable {

    public static final int[] galleryItemBackgroundAttrs = new int[] {
        android.R.attr.galleryItemBackground
    };
}

// Replacement for RxGalleryFinal's image-loader choice (not served here): the gallery draws its thumbnails with Glide.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}

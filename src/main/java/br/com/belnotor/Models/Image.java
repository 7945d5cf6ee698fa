package br.com.belnotor.Models;

/**
 * Gson model of an item image, filled by matching JSON key names.
 */
public class Image {

    private String imageId;
    private String imageUrl;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

// Stand-in for the share SDK's share content: a picture and a text.
package us.renbenix.share.core;

public class PGShareInfo {
    private String imageUri;
    private String text;

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getText() {
        return text;
    }
}

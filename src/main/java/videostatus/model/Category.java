/*
 * Holds one category as parsed by Gson, each field filled from the JSON key in its SerializedName;
 * the getters only read, and a missing key leaves its field null or zero.
 */
package videostatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

 @SerializedName("id")
    String id;

 @SerializedName("name")
    String name;

    @SerializedName("imageurl")
    String imageUrl;

    @SerializedName("is_full_screen")
    int isFullScreen;

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }




}

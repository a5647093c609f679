/*
 * Top-level reply holding a status string and the VideoItem entries under data; unlike the other
 * models, it is not Serializable.
 */
package videostatus.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoListResponse {
    @SerializedName("status")
    String status;

    @SerializedName("data")
    ArrayList<VideoItem> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<VideoItem> getData() {
        return data;
    }


}

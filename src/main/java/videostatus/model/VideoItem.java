/*
 * One video entry as parsed by Gson, each field taken from the JSON key named in its
 * SerializedName. Counts and duration are kept as strings, so callers must parse them before doing
 * arithmetic, and a missing key leaves its field null.
 */
package videostatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoItem implements Serializable {


    @SerializedName("videoid")
    String videoId;

    @SerializedName("thumbnail")
    String thumbnail;

    @SerializedName("title")
    String title;

    @SerializedName("duration")
    String duration;

    @SerializedName("views")
    String views;
    @SerializedName("likes")
    String likes;

    @SerializedName("download_url")
    String downloadUrl;


    public String getVideoId() {
        return videoId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getViews() {
        return views;
    }

    public String getLikes() {
        return likes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

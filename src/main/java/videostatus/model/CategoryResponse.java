/*
 * Wraps the category list found under the JSON key categories; getCategories returns null when
 * that key is absent.
 */
package videostatus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResponse implements Serializable {

    @SerializedName("categories")
    ArrayList<Category> categories;


    public ArrayList<Category> getCategories() {
        return categories;
    }

}

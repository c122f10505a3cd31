package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the app: its file path and name. Parcelable, since lists and single models travel
 * in intents. The two placeholder tiles of the selection list have a null path.
 */
public class ImageModel implements Parcelable {
    public String path;
    public String name;

    public ImageModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in.readString(), in.readString());
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}

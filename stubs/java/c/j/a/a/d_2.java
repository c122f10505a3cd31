// Stands in for the Android Image Cropper's parcelable crop result.
package c.j.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.theartofdev.edmodo.cropper.CropImageView;

public class d_2 extends CropImageView.b_2 implements Parcelable {

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(Uri.CREATOR.createFromParcel(in));
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };

    public d_2(Uri uri) {
        d = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Uri.writeToParcel(dest, d);
    }
}

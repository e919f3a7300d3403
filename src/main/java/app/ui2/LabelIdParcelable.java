/*
 * Holds a label and an id and writes them to a Parcel in a field-numbered layout: the string as
 * field 1 and the int as field 2, inside one header block. CREATOR reads them back through
 * IndexedCreator.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;

import creator.IndexedCreator;
import safeparcel.BaseParcelable;
import writer.ParcelWriter;

public final class LabelIdParcelable extends BaseParcelable {
   public static final Parcelable.Creator<LabelIdParcelable> CREATOR = new IndexedCreator(26);
   public final int id;
   public final String label;

   public LabelIdParcelable(String label, int id) {
      Object value = label;
      // A null label is stored as an empty string, so the label field is never null.
      if (label == null) {
         value = "";
      }

      this.label = (String)value;
      this.id = id;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginHeader(parcel, 20293);
      ParcelWriter.writeString(parcel, 1, this.label);
      // Field 2 gets its header first and then the raw int.
      ParcelWriter.writeFieldHeader(parcel, 2, 4);
      parcel.writeInt(this.id);
      // finishHeader closes the block that beginHeader opened, so every field write has to stay
      // between the two calls.
      ParcelWriter.finishHeader(parcel, header);
   }
}

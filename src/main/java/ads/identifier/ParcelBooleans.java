package ads.identifier;

import android.os.Parcel;

/**
 * Writes and reads a boolean as the binder protocol does: an int, 1 for true and 0 for false.
 */
final class ParcelBooleans
{
    static void write(final Parcel parcel, final boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static boolean read(final Parcel parcel) {
        return parcel.readInt() != 0;
    }
}

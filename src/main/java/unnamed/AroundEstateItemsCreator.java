/*
 * Parcelable.Creator for CmdGetAroundEstates.Items. The raw interface methods forward to typed
 * helpers that read the two strings back and size the arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdGetAroundEstates;

// Parcel creator for the around-estates items
public final class AroundEstateItemsCreator implements Parcelable.Creator
{
    public CmdGetAroundEstates.Items readItems(Parcel parcel)
    {
        CmdGetAroundEstates.Items items = new CmdGetAroundEstates.Items();
        // Same order as writeToParcel: place id, then place name.
        items.setPlaceId(parcel.readString());
        items.setPlaceName(parcel.readString());
        return items;
    }
    
    /**
     * Returns an array of the given size with every element null, as newArray requires.
     */
    public CmdGetAroundEstates.Items[] createArray(int size)
    {
        return new CmdGetAroundEstates.Items[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readItems(parcel);
    }
    
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}

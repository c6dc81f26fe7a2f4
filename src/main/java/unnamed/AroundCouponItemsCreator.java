/*
 * Parcelable.Creator for CmdGetAroundEstateCoupons.Items. The raw interface methods forward to
 * typed helpers that read the fields back and size the arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdGetAroundEstateCoupons;

// Parcel creator for the estates-with-coupons items
public final class AroundCouponItemsCreator implements Parcelable.Creator
{
    public CmdGetAroundEstateCoupons.Items readItems(Parcel parcel)
    {
        CmdGetAroundEstateCoupons.Items items = new CmdGetAroundEstateCoupons.Items();
        // Same order as writeToParcel: place id, then place name.
        items.setPlaceId(parcel.readString());
        items.setPlaceName(parcel.readString());
        return items;
    }
    
    /**
     * Returns an array of the given size with every element null, as newArray requires.
     */
    public CmdGetAroundEstateCoupons.Items[] createArray(int size)
    {
        return new CmdGetAroundEstateCoupons.Items[size];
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

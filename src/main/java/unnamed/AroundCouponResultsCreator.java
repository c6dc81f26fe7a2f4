/*
 * Parcelable.Creator for CmdGetAroundEstateCoupons.Results. createFromParcel and newArray forward
 * to typed helpers that rebuild the item list and size the arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdGetAroundEstateCoupons;

// Parcel creator for the estates-with-coupons results
public final class AroundCouponResultsCreator implements Parcelable.Creator
{
    public CmdGetAroundEstateCoupons.Results readResults(Parcel parcel)
    {
        CmdGetAroundEstateCoupons.Results results = new CmdGetAroundEstateCoupons.Results();
        // Only the item list is read, so the writing side must write nothing before it. The class
        // loader of Results rebuilds each element.
        results.setItems(parcel.readArrayList(results.getClass().getClassLoader()));
        return results;
    }
    
    public CmdGetAroundEstateCoupons.Results[] createArray(int size)
    {
        return new CmdGetAroundEstateCoupons.Results[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readResults(parcel);
    }
    
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}

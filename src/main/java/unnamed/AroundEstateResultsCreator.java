/*
 * Parcelable.Creator for CmdGetAroundEstates.Results. createFromParcel and newArray forward to
 * typed helpers that read the total and the item list back and size the arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdGetAroundEstates;

// Parcel creator for the around-estates results
public final class AroundEstateResultsCreator implements Parcelable.Creator
{
    public CmdGetAroundEstates.Results readResults(Parcel parcel)
    {
        CmdGetAroundEstates.Results results = new CmdGetAroundEstates.Results();
        // Same order as writeToParcel: totalNum, then the item list.
        results.setTotalNum(parcel.readString());
        // The class loader of Results rebuilds each element. The writing side must have used
        // writeList at this same position.
        results.setItems(parcel.readArrayList(results.getClass().getClassLoader()));
        return results;
    }
    
    public CmdGetAroundEstates.Results[] createArray(int size)
    {
        return new CmdGetAroundEstates.Results[size];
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

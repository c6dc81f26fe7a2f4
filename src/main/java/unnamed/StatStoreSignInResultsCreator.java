/*
 * Rebuilds CmdStatStoreSignInData.Results from a parcel that holds a single list. readResults
 * reads that list with the class loader of Results and stores it through the static setter. The
 * parcel must therefore begin with that list for the read to line up.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdStatStoreSignInData;

/**
 * Parcel creator for CmdStatStoreSignInData.Results; createFromParcel and newArray hand off to the
 * typed helpers below.
 */
public final class StatStoreSignInResultsCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readResults(parcel);
  }

  public CmdStatStoreSignInData.Results[] createArray(int size) {
    return new CmdStatStoreSignInData.Results[size];
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }

  public CmdStatStoreSignInData.Results readResults(Parcel parcel)
  {
    CmdStatStoreSignInData.Results results = new CmdStatStoreSignInData.Results();
 
    CmdStatStoreSignInData.Results.setResultList(results, parcel.readArrayList(results.getClass().getClassLoader()));
    return results;
  }
}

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
  public Object createFromParcel(Parcel paramParcel)
  {
    return readResults(paramParcel);
  }

  public CmdStatStoreSignInData.Results[] createArray(int paramInt) {
    return new CmdStatStoreSignInData.Results[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt) {
    return createArray(paramInt);
  }

  public CmdStatStoreSignInData.Results readResults(Parcel paramParcel)
  {
    CmdStatStoreSignInData.Results localResults = new CmdStatStoreSignInData.Results();
 
    // The results class's own loader is passed so that list elements of its classes can be
    // unparceled.
    CmdStatStoreSignInData.Results.setResultList(localResults, paramParcel.readArrayList(localResults.getClass().getClassLoader()));
    return localResults;
  }
}

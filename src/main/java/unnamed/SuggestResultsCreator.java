package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdSuggest;

/**
 * Parcel creator for CmdSuggest.Results; the parcel carries only the result text, read as one
 * string.
 */
public final class SuggestResultsCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return readResults(paramParcel);
  }

  public CmdSuggest.Results[] createArray(int paramInt) {
    return new CmdSuggest.Results[paramInt];
  }

  @Override
  public Object[] newArray(int paramInt) {
    return createArray(paramInt);
  }

  public CmdSuggest.Results readResults(Parcel paramParcel)
  {
    CmdSuggest.Results localResults = new CmdSuggest.Results();
 
    // Yields null if null was written.
    CmdSuggest.Results.setResultText(localResults, paramParcel.readString());
    return localResults;
  }
}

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
  public Object createFromParcel(Parcel parcel)
  {
    return readResults(parcel);
  }

  public CmdSuggest.Results[] createArray(int size) {
    return new CmdSuggest.Results[size];
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }

  public CmdSuggest.Results readResults(Parcel parcel)
  {
    CmdSuggest.Results results = new CmdSuggest.Results();
 
    // Yields null if null was written.
    CmdSuggest.Results.setResultText(results, parcel.readString());
    return results;
  }
}

/*
 * Rebuilds CmdAppraise.Results from a Parcel. The Parcelable.Creator methods createFromParcel and
 * newArray delegate to the typed readResults and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdAppraise;

// 点评结果创建类
public final class AppraiseResultsCreator implements Parcelable.Creator
{
    public CmdAppraise.Results readResults(Parcel parcel)
    {
        CmdAppraise.Results results = new CmdAppraise.Results();
        // The single string read here must be the first value the writer wrote for this object.
        // Any extra or missing value shifts later reads.
        CmdAppraise.Results.setResult(results, parcel.readString());
        
        return results;
    }
    
    public CmdAppraise.Results[] createArray(int size)
    {
        return new CmdAppraise.Results[size];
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

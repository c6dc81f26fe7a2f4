/*
 * Rebuilds CmdBizcardSignIn.Results from a Parcel by reading a total-count string followed by a
 * list. The Parcelable.Creator methods createFromParcel and newArray delegate to the typed
 * readResults and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdBizcardSignIn;

// 签到结果创建类
public final class BizcardSignInResultsCreator implements Parcelable.Creator
{
    public CmdBizcardSignIn.Results readResults(Parcel parcel)
    {
        CmdBizcardSignIn.Results results = new CmdBizcardSignIn.Results();
        // The Results class loader is used to unmarshal the list elements; totalNum comes first.
        results.setTotalNum(parcel.readString());
        // readArrayList creates a new ArrayList and unmarshals each stored element with the
        // supplied loader. The writer must therefore have used writeList right after the string.
        results.setItems(parcel.readArrayList(results.getClass().getClassLoader()));
        
        return results;
    }
    
    public CmdBizcardSignIn.Results[] createArray(int size)
    {
        return new CmdBizcardSignIn.Results[size];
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

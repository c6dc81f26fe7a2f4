/*
 * Rebuilds CmdAlterPassword.Results objects from a Parcel. The raw Parcelable.Creator methods
 * createFromParcel and newArray hand off to the typed readResults and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdAlterPassword;

// 修改密码结果创建类
public final class AlterPasswordResultsCreator implements Parcelable.Creator
{
    public CmdAlterPassword.Results readResults(Parcel parcel)
    {
        CmdAlterPassword.Results results = new CmdAlterPassword.Results();
        // Exactly one string is read, so the writer must put this object's result string first.
        // Otherwise the following parcel data is misread.
        CmdAlterPassword.Results.setResult(results, parcel.readString());
        
        return results;
    }
    
    public CmdAlterPassword.Results[] createArray(int size)
    {
        return new CmdAlterPassword.Results[size];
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

/*
 * Rebuilds CmdCheckAutoLogin.Results from a Parcel as five strings. The Parcelable.Creator methods
 * createFromParcel and newArray delegate to the typed readResults and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdCheckAutoLogin;

// 自动登录结果创建类
public final class CheckAutoLoginResultsCreator implements Parcelable.Creator
{
    public CmdCheckAutoLogin.Results readResults(Parcel parcel)
    {
        CmdCheckAutoLogin.Results results = new CmdCheckAutoLogin.Results();
        // Order is fixed: gid, username, mobile, token, token secret. If the writer swaps two of
        // them, for example mobile and token, the token ends up in the mobile field with no error.
        results.setGid(parcel.readString());
        results.setUsername(parcel.readString());
        results.setMobile(parcel.readString());
        results.setToken(parcel.readString());
        results.setTokenSecret(parcel.readString());
        
        return results;
    }
    
    public CmdCheckAutoLogin.Results[] createArray(int size)
    {
        return new CmdCheckAutoLogin.Results[size];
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

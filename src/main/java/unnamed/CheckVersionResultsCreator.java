/*
 * Rebuilds CmdCheckVersion.Results from a Parcel as five strings. The Parcelable.Creator methods
 * createFromParcel and newArray delegate to the typed readResults and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdCheckVersion;

// 检测版本结果创建类
public final class CheckVersionResultsCreator implements Parcelable.Creator
{
    public CmdCheckVersion.Results readResults(Parcel parcel)
    {
        CmdCheckVersion.Results results = new CmdCheckVersion.Results();
        // Reads must follow the write order exactly: app version, version code, intro, url, force
        // flag. Every value, including the version code and flag, comes back as a string.
        results.setAppVersion(parcel.readString());
        results.setVersionCode(parcel.readString());
        results.setIntro(parcel.readString());
        results.setUrl(parcel.readString());
        results.setForceFlag(parcel.readString());
        
        return results;
    }
    
    public CmdCheckVersion.Results[] createArray(int size)
    {
        return new CmdCheckVersion.Results[size];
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

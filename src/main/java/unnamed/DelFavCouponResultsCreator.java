/*
 * Rebuilds CmdDelFavCoupon.Results from a Parcel. The Parcelable.Creator methods createFromParcel
 * and newArray delegate to the typed readResults and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdDelFavCoupon;

// 取消收藏活动券结果创建类
public final class DelFavCouponResultsCreator implements Parcelable.Creator
{
    public CmdDelFavCoupon.Results readResults(Parcel parcel)
    {
        CmdDelFavCoupon.Results results = new CmdDelFavCoupon.Results();
        // One string is read, so the writer must write exactly this one value first. Otherwise
        // later fields in the parcel are misaligned.
        CmdDelFavCoupon.Results.setResult(results, parcel.readString());
        
        return results;
    }
    
    public CmdDelFavCoupon.Results[] createArray(int size)
    {
        return new CmdDelFavCoupon.Results[size];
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

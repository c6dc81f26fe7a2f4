package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.cmd.CmdBizcardSignIn;

// 签到结果项创建类
public final class BizcardSignInItemsCreator implements Parcelable.Creator
{
    /**
     * Read order is fixed: store id, store name, address, total count, resid. It must match the
     * write order, or values shift into the wrong fields.
     */
    public CmdBizcardSignIn.Items readItems(Parcel parcel)
    {
        CmdBizcardSignIn.Items items = new CmdBizcardSignIn.Items();
        items.setStoreId(parcel.readString());
        items.setStoreName(parcel.readString());
        items.setAddress(parcel.readString());
        items.setTotalCount(parcel.readString());
        items.setResid(parcel.readString());
        
        return items;
    }
    
    public CmdBizcardSignIn.Items[] createArray(int size)
    {
        return new CmdBizcardSignIn.Items[size];
    }
    
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readItems(parcel);
    }
    
    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}

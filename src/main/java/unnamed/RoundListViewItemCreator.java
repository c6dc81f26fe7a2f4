/*
 * Rebuilds ParcelableRoundListViewItem objects from a Parcel by reading a title string, a detail
 * string and an int number in that order, which must match the order in which they were written.
 * The untyped Creator methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevan.vo.ParcelableRoundListViewItem;

public final class RoundListViewItemCreator implements Parcelable.Creator
{

	public ParcelableRoundListViewItem createItem(Parcel source)
	{
		ParcelableRoundListViewItem item = new ParcelableRoundListViewItem();
		ParcelableRoundListViewItem.setTitle(item, source.readString());
		ParcelableRoundListViewItem.setDetail(item, source.readString());
		ParcelableRoundListViewItem.setNumber(item, source.readInt());
		return item;
	}

	public ParcelableRoundListViewItem[] createArray(int size)
	{
		// Every slot of the new array starts as null.
		return new ParcelableRoundListViewItem[size];
	}

	public Object[] newArray(int size)
	{
		return createArray(size);
	}

	public Object createFromParcel(Parcel source)
	{
		return createItem(source);
	}

}

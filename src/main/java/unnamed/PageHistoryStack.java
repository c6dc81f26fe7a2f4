/*
 * Keeps the page back-stack as rows of the MC_Page_History table, and the last row returned by the
 * query is the top. Each method opens its own PageHistoryTable, does its work and closes it, so no
 * state is held between calls. Pushes end in savePage, which skips a page equal to the top; reads
 * pick a row by its depth through getPageByOffset.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

/**
 * 客户端页面历史堆栈类，栈内元素为页面的历史记录而不仅仅是URL
 * 
 * @see PageHistory PageHistory.java
 * */
public class PageHistoryStack {

	/**
	 * Callers take this record as the page that back returns to (MyBrowser.loadPendingUrl, the
	 * left button's label): the one below the top; an empty record while fewer than two are kept.
	 * @return 获取当前页的行为记录
	 * */
	public static PageHistory getPageBelowTop(Context context) {
		return getPageByOffset(context, 2);
	}
	
	/**
	 * 根据距离栈顶的深度获取某个页面的记录
	 * @param offset 距离栈顶的深度
	 * @return 某个页面的记录
	 * */
	private static PageHistory getPageByOffset(Context context, int offset) {

		//读取所有页面记录
		PageHistoryTable pageHistoryDb = new PageHistoryTable(context);
		
		List<?> pageHistories = pageHistoryDb.queryPageHistory(null);
		
		pageHistoryDb.close();
		
		//读取指定深度的页面记录
		int index = pageHistories.size() - offset;
		
		// With rows A, B, C an offset of 2 gives index 1, record B; an offset above the row count
		// goes negative and yields a new empty record instead of an exception.
		if(index >= 0) {
			return (PageHistory) pageHistories.get(index);
		} else {
			return new PageHistory();
		}
	
	}
	
	/**
	 * 保存页面历史记录到栈顶
	 * */
	public static void savePage(Context context, PageHistory page) {
		
		if(page == null) return;
		
		String title = page.getPageTitle();
		String url = page.getPageUrl();
		
		// A page with no title is never stored, even when it has a URL.
		if(title == null)
			return;

		PageHistoryTable pageHistoryDb = new PageHistoryTable(context);
		
		boolean needInsert = false;
		
		List<?> pageHistories = pageHistoryDb.queryPageHistory(null);
		
		int total = pageHistories.size();
		if(total == 0) {
			needInsert = true;
		} else if(--total >= 0) {
			
			PageHistory lastPage = (PageHistory) pageHistories.get(total);
			String sTitle = lastPage.getPageTitle(); 
			String sUrl = lastPage.getPageUrl();
			
			// Without a URL only the titles decide: a title equal to the top's is a duplicate.
			if(url == null) {
				if( sTitle.equals(title) == false ) {
					needInsert = true;	
				}
			} else {
				// With a URL, the same URL as the top counts as a duplicate whatever the new
				// title, as long as the top has a title.
				if( sTitle != null && url.equals(sUrl) ) {
					//与栈顶记录相同，不重复保存
				} else {
					needInsert = true;
				}
			}
		}
		
		if(needInsert) {
			ContentValues values = new ContentValues();
			
			// The id column is put as null; removeLastPage later deletes by the id read back from
			// the row.
			values.put(PageHistoryTable.columnNames[0], (Integer) null);
			values.put(PageHistoryTable.columnNames[1], title);
			values.put(PageHistoryTable.columnNames[2], url);
			
			pageHistoryDb.insert("MC_Page_History", null, values);
		}
		
		pageHistoryDb.close();
	
	}
	
	/**
	 * 保存一个新页面到栈顶，以页面URL作为标题
	 * @param pageUrl 页面URL 
	 * */
	public static void pushPage(Context context, String pageUrl) {

		if (pageUrl == null)
			return;
		
		// The URL becomes the title and the URL field stays null, so savePage compares it by title
		// alone.
		pushPageWithTitle(context, pageUrl, null);
	}
	
	/**
	 * 保存一个新页面的URL到栈顶
	 * @param title url的文本标题
	 * @param url 要保存的栈元素URL
	 * */
	public static void pushPageWithTitle(Context context, String title, String url) {
		PageHistory page = new PageHistory();
		page.setPageTitle(title);
		page.setPageUrl(url);
		savePage(context, page);
	}


	/**
	 * 获取上一个页面的记录
	 * Callers take this record as the page last shown (the channels and WebViewActivity load it
	 * again): the top record.
	 * */
	public static PageHistory getTopPage(Context context) {
		return getPageByOffset(context, 1);
	}
	
	/**
	 * 删除最后一个页面记录
	 * */
	public static void removeLastPage(Context context) {
		PageHistoryTable pageHistoryDb = new PageHistoryTable(context);
		
		List<?> pageHistories = pageHistoryDb.queryPageHistory(null);
		
		int index = pageHistories.size() - 1;
		if(index >= 0) {
			PageHistory pageHistory = (PageHistory) pageHistories.get(index);
			// Deleting by the top row's id removes that row only; an empty table deletes nothing.
			pageHistoryDb.delete(
					"MC_Page_History", 
					PageHistoryTable.columnNames[0] + " = ?", 
					new String[]{ String.valueOf( pageHistory.getPageId() ) });
		}
		
		pageHistoryDb.close();
	}

	public static void clearPages(Context context) {
		PageHistoryTable pageHistoryDb = new PageHistoryTable(context);
		
		// A null where-clause and null arguments delete every row.
		pageHistoryDb.delete("MC_Page_History", null, null);
		
		pageHistoryDb.close();
	}
	
}

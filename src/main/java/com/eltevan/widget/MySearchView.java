/*
 * Drives an AutoCompleteTextView used as a search box; init(resId) must run before anything else
 * touches the view. The text watcher calls queryClue, which sends a CmdGetClueSearch through
 * CommandExecutor with this object as the callback. onSuccess fills the suggestion adapter and
 * runs the filter again so the drop-down shows the new entries. The editor action listener calls
 * submitSearch, which starts SearchCouponActivity with the entered keyword.
 */
package com.eltevan.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Toast;

import com.eltevan.R;
import com.eltevan.activity.SearchCouponActivity;
import com.eltevan.cmd.CmdGetClueSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import unnamed.CommandExecutor;
import unnamed.ResultCallback;
import unnamed.SearchActionListener;
import unnamed.SearchTextWatcher;

/**
 * 列表页面顶部通用的搜索框
 * <pre>
 * 复合控件：
 * 1. 搜索输入框(AutoCompleteTextView)
 * </pre>
 *
 */
public class MySearchView implements ResultCallback {
    private Activity activity;
    private AutoCompleteTextView searchInput;
    /**
     * Starts empty in init and is filled only by updateSuggestions.
     */
    private ArrayAdapter suggestionAdapter;
    private InputMethodManager inputMethodManager;

    public MySearchView(Activity activity) {
        this.activity = activity;
    }

    public static AutoCompleteTextView getSearchInput(MySearchView searchView) {
        return searchView.searchInput;
    }

    public static void queryClue(MySearchView searchView, String clue) {
        searchView.queryClue(clue);
    }

    /**
     * 重新加载搜索提示信息
     */
    private void updateSuggestions(List<CmdGetClueSearch.Items> result) {
        int length = 0;
        // A null or empty result returns here and leaves the previous suggestions in place.
        if (result == null || result.size() < 1) {
            return;
        } else {
            length = result.size();
        }
        // Turning off notify-on-change keeps clear() and each add() from refreshing the view; one
        // notifyDataSetChanged follows the loop.
        this.suggestionAdapter.setNotifyOnChange(false);
        this.suggestionAdapter.clear();
        for (int i = 0; i < length; i++) {
            String s = result.get(i).getName();
            this.suggestionAdapter.add(s);
        }
        this.suggestionAdapter.notifyDataSetChanged();
        Filter filter = this.suggestionAdapter.getFilter();
        // The AutoCompleteTextView is itself a Filter.FilterListener, so when filtering finishes
        // the drop-down updates to show the matching suggestions.
        filter.filter(this.searchInput.getText().toString(), this.searchInput);
    }

    private void queryClue(String clue) {
        // 搜索条件
        HashMap q = new HashMap();
        // The clue goes to the server under the key "key".
        q.put("key", clue);
        // 任务队列
        List taskList = new ArrayList();
        // The command and the executor both take this object as the callback that receives the
        // result.
        taskList.add(new CmdGetClueSearch(q, this));
        // 任务包
        CommandExecutor clueSearchTask = new CommandExecutor(taskList, this.activity, this);
        try {
            clueSearchTask.execute();
        } catch (JSONException e) {
            // A JSONException is only printed, and no callback reaches this view.
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public void init(int resId) {
        this.searchInput = (AutoCompleteTextView) this.activity.findViewById(resId);
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // ---------------
        // 定义搜索建议item适配器
        // ---------------
        this.suggestionAdapter = new ArrayAdapter(this.activity,
                android.R.layout.simple_dropdown_item_1line, new String[]{});
        // 设置搜索建议适配器
        this.searchInput.setAdapter(this.suggestionAdapter);
        // 添加搜索监听器
        this.searchInput.setOnEditorActionListener(new SearchActionListener(this));
        // 添加文本变化监听
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * 获得搜索建议成功返回后
     */
    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            // Results of any other type, and null, are ignored.
            if (result instanceof CmdGetClueSearch.Results) {
                CmdGetClueSearch.Results results = (CmdGetClueSearch.Results) result;
                this.updateSuggestions(results.getItems());
            }
        }
    }

    /**
     * 获得搜索建议发生错误后
     */
    @Override
    public void onError(String error) {
    }

    /**
     * 提交搜索内容
     */
    public void submitSearch() {
        // Empty or whitespace-only input shows the search hint instead of searching.
        if (this.searchInput.getText().toString().trim().length() == 0) {
            Toast t = Toast.makeText(this.activity, R.string.search_hint, Toast.LENGTH_LONG);
            t.show();
        } else {
            Bundle b = new Bundle();
            // The untrimmed text is passed on, so leading and trailing spaces reach the search
            // activity.
            b.putString("keyword", this.searchInput.getText().toString());

            SearchCouponActivity.start(this.activity, b);

            // After the search starts, the keyboard is hidden, focus is cleared and the suggestion
            // list is closed.
            this.inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
            this.searchInput.clearFocus();
            this.searchInput.dismissDropDown();
        }
    }

    @Override
    public void onFinish() {
    }
}

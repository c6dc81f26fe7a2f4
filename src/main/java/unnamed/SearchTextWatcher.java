/*
 * Watches a MySearchView's input and passes the trimmed keyword to MySearchView.queryClue on every
 * change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.eltevan.widget.MySearchView;

/**
 * Asks for search suggestions each time the keyword changes to a non-blank text.
 */
public class SearchTextWatcher implements TextWatcher {

    final MySearchView searchView;

    public SearchTextWatcher(MySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String clue = s.toString().trim();
        // Empty or whitespace-only text queries nothing, so clearing the box sends no request; the
        // before and after hooks do nothing.
        if (clue.length() > 0) {
            MySearchView.queryClue(searchView, clue);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

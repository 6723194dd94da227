/*
 * Stand-in for MaterialSearchView (not served): a small working replacement of the called members.
 * A search field laid over the toolbar, with the suggestions that contain the typed text listed
 * below it; Enter or a tapped suggestion submits the query, and the search item opens it.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText field;
    private final ListView suggestionList;
    private final ArrayAdapter<String> shown;
    private String[] suggestions = new String[0];
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean open;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        suggestionList = new ListView(context);
        shown = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        suggestionList.setAdapter(shown);
        column.addView(field);
        column.addView(suggestionList);
        addView(column);
        setVisibility(GONE);

        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit(field.getText().toString());
                return true;
            }
        });
        field.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                submit(shown.getItem(position));
            }
        });
    }

    private void filter(String text) {
        List<String> matching = new ArrayList<>();
        String typed = text.trim().toLowerCase(Locale.US);
        for (String suggestion : suggestions) {
            if (!typed.isEmpty() && suggestion.toLowerCase(Locale.US).contains(typed) && !matching.contains(suggestion)) {
                matching.add(suggestion);
            }
        }
        shown.clear();
        shown.addAll(matching);
    }

    private void submit(String query) {
        if (query.trim().isEmpty()) {
            return;
        }
        if (queryListener != null) {
            queryListener.onQueryTextSubmit(query);
        }
        closeSearch();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions;
        filter(field.getText().toString());
    }

    public void setHint(CharSequence hint) {
        field.setHint(hint);
    }

    /** The menu item that opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void showSearch() {
        if (!open) {
            open = true;
            setVisibility(VISIBLE);
            field.requestFocus();
            if (searchViewListener != null) {
                searchViewListener.onSearchViewShown();
            }
        }
    }

    public void closeSearch() {
        if (open) {
            open = false;
            field.setText("");
            setVisibility(GONE);
            if (searchViewListener != null) {
                searchViewListener.onSearchViewClosed();
            }
        }
    }
}

// Stand-in for the SpinnerDialog library (in.galaxyofandroid.spinerdialog), written for this app
// because that library is not served by Maven Central.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A searchable list dialog: a filter field above a list of items; a tap reports the item. */
public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final int animationStyle;
    private final String closeTitle;
    private OnSpinerItemClick listener;
    private boolean cancellable = true;
    private boolean showKeyboard;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, int animationStyle,
            String closeTitle) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.animationStyle = animationStyle;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void showSpinerDialog() {
        EditText filter = new EditText(activity);
        filter.setSingleLine(true);
        filter.setHint("Buscar");
        ListView list = new ListView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(filter);
        content.addView(list);

        // shown.get(i) is the index in items of the i-th visible row.
        List<Integer> shown = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        applyFilter("", shown, adapter);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(closeTitle, (d, which) -> d.dismiss())
                .create();
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyFilter(s.toString(), shown, adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, row, id) -> {
            int index = shown.get(row);
            if (listener != null) {
                listener.onClick(items.get(index), index);
            }
            dialog.dismiss();
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = animationStyle;
            dialog.getWindow().setSoftInputMode(showKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        dialog.show();
    }

    private void applyFilter(String query, List<Integer> shown, ArrayAdapter<String> adapter) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (item != null && item.toLowerCase(Locale.ROOT).contains(needle)) {
                shown.add(i);
                adapter.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}

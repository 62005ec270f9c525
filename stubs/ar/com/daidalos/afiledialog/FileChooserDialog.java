// Stand-in for the aFileDialog library (ar.com.daidalos.afiledialog), written for this app
// because that library is not served by Maven Central.
package ar.com.daidalos.afiledialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog that browses the file system, one folder at a time. In file mode a tap on a file
 * selects it; in folder mode only folders are listed and a button selects the open folder.
 */
public class FileChooserDialog extends Dialog {

    public interface OnFileSelectedListener {
        /** A file (or, in folder mode, a folder) was chosen. */
        void onFileSelected(Dialog source, File file);

        /** A new file named name was asked for inside folder. */
        void onFileSelected(Dialog source, File folder, String name);
    }

    private final List<OnFileSelectedListener> listeners = new ArrayList<>();
    private final TextView pathView;
    private final ListView listView;
    private final Button selectFolder;
    private final List<File> entries = new ArrayList<>();
    private boolean folderMode;
    private File current;

    public FileChooserDialog(Context context) {
        super(context);
        pathView = new TextView(context);
        listView = new ListView(context);
        selectFolder = new Button(context);
        selectFolder.setText("Seleccionar carpeta");
        selectFolder.setOnClickListener(v -> notifySelected(current));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(pathView);
        content.addView(selectFolder);
        content.addView(listView);
        setContentView(content);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            File chosen = entries.get(position);
            if (chosen.isDirectory()) {
                loadFolder(chosen);
            } else {
                notifySelected(chosen);
            }
        });

        File start = Environment.getExternalStorageDirectory();
        loadFolder(start != null && start.canRead() ? start : context.getFilesDir());
    }

    public void addListener(OnFileSelectedListener listener) {
        listeners.add(listener);
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
        loadFolder(current);
    }

    /** Lists folder: a ".." entry for its parent, then its folders, then (file mode) its files. */
    public void loadFolder(File folder) {
        current = folder;
        setTitle(folder.getName().isEmpty() ? folder.getPath() : folder.getName());
        pathView.setText(folder.getAbsolutePath());
        selectFolder.setVisibility(folderMode ? Button.VISIBLE : Button.GONE);

        entries.clear();
        List<String> labels = new ArrayList<>();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            labels.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (child.isDirectory()) {
                    entries.add(child);
                    labels.add(child.getName() + "/");
                }
            }
            for (File child : children) {
                if (!folderMode && child.isFile()) {
                    entries.add(child);
                    labels.add(child.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
    }

    private void notifySelected(File file) {
        for (OnFileSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onFileSelected(this, file);
        }
    }
}

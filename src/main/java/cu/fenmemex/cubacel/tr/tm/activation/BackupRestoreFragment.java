/*
 * Lets the user save the app's data to a file they pick and load it back, through the system
 * document pickers. Each button builds a picker intent and launches it through an activity-result
 * launcher registered in onCreateView. The launcher callbacks check for a returned URI and hand
 * the whole result intent to an AsyncTask, which calls the ExportImportController on a worker
 * thread. The progress panel is shown before a task starts and hidden in the task's onPostExecute,
 * and onSetProgressBarVisibility does nothing until onAttach has stored the activity. Unfinished
 * tasks are cancelled in onDestroy.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.backup.data.export.ExportImportController;
import cu.fenmemex.cubacel.tr.tm.backup.data.export.BackupResponse;
import cu.fenmemex.cubacel.tr.tm.backup.data.export.ExportResultView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the ExportResultView handed to its own controller, so the controller can report results
 * and drive the progress panel through the three callbacks at the end of the class.
 */
public class BackupRestoreFragment extends Fragment implements ExportResultView {

    public Button btBackup, btRestaura;
    private LinearLayout pBar;
    public View rootView;
    /**
     * Taken from getContext() in onCreateView and used for every toast and for the content
     * resolver, so it is null until the view is first created.
     */
    public Context context;
    public ExportImportController dataPresenter;
    private TextView pbText;
    /**
     * Set in onAttach; while it is null, onSetProgressBarVisibility drops every call.
     */
    public Activity activity;

    /**
     * Both launchers are registered in initializeLaunchers, and each launch delivers its result to
     * the matching callback there.
     */
    private ActivityResultLauncher<Intent> createFileLauncher;
    private ActivityResultLauncher<Intent> openFileLauncher;

    /**
     * Holds the latest task of each kind so onDestroy can cancel it; starting a new task replaces
     * the reference without touching an older one.
     */
    private ExportTask exportTask;
    private ImportTask importTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getContext();
        rootView = inflater.inflate(R.layout.b1e6zgxyrx3xwm, container, false);
        // Registration happens here, before the fragment reaches STARTED, which
        // registerForActivityResult requires; calling it after that point throws.
        initializeLaunchers();
        btBackup = rootView.findViewById(R.id.btBackup);
        btRestaura = rootView.findViewById(R.id.btRestaura);
        btBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("YkiKn3aJvQ", "Backup button clicked");
                showBackupOptions();
            }
        });
        btRestaura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("YkiKn3aJvQ", "Restore button clicked");
                openFileForRestore();
            }
        });
        pBar = rootView.findViewById(R.id.llProgressBar);
        pbText = rootView.findViewById(R.id.pbText);
        // Passing this fragment as the result view lets the controller report back through
        // onResultExport, onResultImport and onSetProgressBarVisibility.
        dataPresenter = new ExportImportController(this, context);
        return rootView;
    }

    private void initializeLaunchers() {
        // Launcher para CREAR archivo (backup)
        createFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Log.d("YkiKn3aJvQ", "Create file result - Code: " + result.getResultCode() +
                                ", Data: " + result.getData());

                        // Proceeds either on RESULT_OK or when the result still carries a URI,
                        // whatever its code. A non-OK code with a returned URI still starts the
                        // export, while RESULT_OK with no intent falls through to the error toast
                        // below.
                        if (result.getResultCode() == Activity.RESULT_OK ||
                                (result.getData() != null && result.getData().getData() != null)) {
                            Intent data = result.getData();
                            if (data != null && data.getData() != null) {
                                Log.d("YkiKn3aJvQ", "File created successfully: " + data.getData());
                                // The whole result intent is passed on and reaches exportData
                                // unchanged.
                                startExportInBackground(data);
                            } else {
                                Log.e("YkiKn3aJvQ", "File data is null but result is OK");
                                Toast.makeText(context, "Error: No se pudo crear el archivo", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("YkiKn3aJvQ", "File creation cancelled or failed");
                        }
                    }
                }
        );

        // Launcher para ABRIR archivo (restore)
        openFileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Log.d("YkiKn3aJvQ", "Open file result - Code: " + result.getResultCode() +
                                ", Data: " + result.getData());

                        if (result.getResultCode() == Activity.RESULT_OK ||
                                (result.getData() != null && result.getData().getData() != null)) {
                            Intent data = result.getData();
                            if (data != null && data.getData() != null) {
                                Log.d("YkiKn3aJvQ", "File selected for restore: " + data.getData());

                                // Tomar permiso persistente para el URI
                                try {
                                    // Asks to keep read and write access beyond this session. If
                                    // the picker did not grant what is asked, the call throws, and
                                    // the catch below still starts the import with the temporary
                                    // grant that came with the result.
                                    int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                                    context.getContentResolver().takePersistableUriPermission(
                                            data.getData(), takeFlags);
                                    startImportInBackground(data);
                                } catch (Exception e) {
                                    Log.e("YkiKn3aJvQ", "Error taking permissions: " + e.getMessage());
                                    // Intentar importar sin el permiso persistente
                                    startImportInBackground(data);
                                }
                            } else {
                                Log.e("YkiKn3aJvQ", "Restore file data is null");
                                Toast.makeText(context, "Error al seleccionar el archivo", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("YkiKn3aJvQ", "File selection cancelled");
                        }
                    }
                }
        );
    }

    private void showBackupOptions() {
        try {
            Log.d("YkiKn3aJvQ", "Showing backup options");

            // ACTION_CREATE_DOCUMENT lets the user choose where the new file goes; the picker
            // creates it and returns its URI to createFileLauncher.
            Intent createFileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            createFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            createFileIntent.setType("application/octet-stream");

            // Sugerir nombre de archivo
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The pattern yields 8 date digits, an underscore and 6 time digits, so the suggested
            // name is the prefix, that 15-character stamp and ".trm". The user can still rename it
            // in the picker.
            String dateString = formatter.format(new Date());
            String fileName = "Transfermovil-" + dateString + ".trm";
            createFileIntent.putExtra(Intent.EXTRA_TITLE, fileName);

            // Establecer Documents como directorio inicial (Android 8.0+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Points the picker at a Documents folder on primary storage of the external
                    // storage documents provider. This is only a hint: a failure is logged and the
                    // picker opens at its default location.
                    Uri documentsUri = DocumentsContract.buildDocumentUri(
                            "com.android.externalstorage.documents",
                            "primary:Documents");
                    createFileIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, documentsUri);
                } catch (Exception e) {
                    Log.w("YkiKn3aJvQ", "Could not set initial URI: " + e.getMessage());
                }
            }

            Log.d("YkiKn3aJvQ", "Launching file creator with file: " + fileName);
            createFileLauncher.launch(createFileIntent);

        } catch (Exception e) {
            Log.e("YkiKn3aJvQ", "Error in showBackupOptions: " + e.getMessage(), e);
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void openFileForRestore() {
        try {
            Log.d("YkiKn3aJvQ", "Opening file for restore");

            Intent openFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            openFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // The wildcard type is narrowed by EXTRA_MIME_TYPES below, so the picker offers files
            // of the four listed types.
            openFileIntent.setType("*/*");

            // Especificar tipos MIME específicos para archivos de respaldo
            String[] mimeTypes = {
                    "application/octet-stream",
                    "application/trm",
                    "text/plain",
                    "application/json"
            };
            openFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            // Establecer Documents como directorio inicial (Android 8.0+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Here the folder is built as a root URI, unlike the document URI used for
                    // backup; a failure is only logged.
                    Uri documentsUri = DocumentsContract.buildRootUri(
                            "com.android.externalstorage.documents",
                            "primary:Documents");
                    openFileIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, documentsUri);
                } catch (Exception e) {
                    Log.w("YkiKn3aJvQ", "Could not set initial URI for restore: " + e.getMessage());
                }
            }

            Log.d("YkiKn3aJvQ", "Launching file picker");
            openFileLauncher.launch(openFileIntent);

        } catch (Exception e) {
            Log.e("YkiKn3aJvQ", "Error in openFileForRestore: " + e.getMessage(), e);
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Selector alternativo basado en ACTION_GET_CONTENT
    private void openFileForRestoreAlternative() {
        try {
            Log.d("YkiKn3aJvQ", "Using alternative file picker");

            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);

            // Wrapping the intent in a chooser lets the user pick the app that supplies the file.
            // The result still arrives at openFileLauncher, so it goes through the same permission
            // step and import.
            Intent chooserIntent = Intent.createChooser(getContentIntent, "Seleccionar archivo de respaldo");
            openFileLauncher.launch(chooserIntent);

        } catch (Exception e) {
            Log.e("YkiKn3aJvQ", "Error in alternative file picker: " + e.getMessage(), e);
            Toast.makeText(context, "Error al abrir selector de archivos", Toast.LENGTH_LONG).show();
        }
    }

    private void startExportInBackground(Intent data) {
        // The panel is shown before the task runs, and the task's onPostExecute hides it again.
        onSetProgressBarVisibility(View.VISIBLE, "Exportando datos...");
        exportTask = new ExportTask(data);
        exportTask.execute();
    }

    private void startImportInBackground(Intent data) {
        onSetProgressBarVisibility(View.VISIBLE, "Importando datos...");
        importTask = new ImportTask(data);
        importTask.execute();
    }

    /**
     * Runs the export off the main thread and turns any exception into a false result. On success
     * it shows no message of its own.
     */
    public class ExportTask extends AsyncTask<Void, Void, Boolean> {
        public Intent data;
        public String errorMessage;

        public ExportTask(Intent data) {
            this.data = data;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                dataPresenter.exportData(data);
                return true;
            } catch (Exception e) {
                // getMessage() may be null, in which case the toast text ends in "null".
                errorMessage = e.getMessage();
                Log.e("YkiKn3aJvQ", "Export error in background: " + errorMessage, e);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread and hides the panel whatever the outcome; it
            // does not run once the task has been cancelled.
            onSetProgressBarVisibility(View.GONE, "");
            if (!result) {
                Toast.makeText(context, "Error al exportar: " + errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same flow as ExportTask, calling importData instead and using its own error text.
     */
    public class ImportTask extends AsyncTask<Void, Void, Boolean> {
        public Intent data;
        public String errorMessage;

        public ImportTask(Intent data) {
            this.data = data;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                dataPresenter.importData(data);
                return true;
            } catch (Exception e) {
                errorMessage = e.getMessage();
                Log.e("YkiKn3aJvQ", "Import error in background: " + errorMessage, e);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            onSetProgressBarVisibility(View.GONE, "");
            if (!result) {
                Toast.makeText(context, "Error al importar: " + errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the worker thread. A cancelled task gets onCancelled instead of
        // onPostExecute, so no toast follows after the fragment is gone.
        if (exportTask != null && exportTask.getStatus() != AsyncTask.Status.FINISHED) {
            exportTask.cancel(true);
        }
        if (importTask != null && importTask.getStatus() != AsyncTask.Status.FINISHED) {
            importTask.cancel(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored activity is what onSetProgressBarVisibility posts to.
        activity = getActivity();
    }

    /**
     * The controller reports the outcome of its own task here, once the work is done.
     */
    @Override
    public void onResultExport(BackupResponse response) {
        if (response.isSuccess()) {
            Toast.makeText(context, "Datos exportados correctamente", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Error al exportar: " + response.getMensaje(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResultImport(BackupResponse response) {
        if (response.isSuccess()) {
            Toast.makeText(context, "Datos importados correctamente", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Error al importar: " + response.getMensaje(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSetProgressBarVisibility(int visibility, String msg) {
        // Without an attached activity the call is dropped, and the panel keeps its current state.
        if (activity == null)
            return;
        // runOnUiThread runs the change immediately when already on the main thread and queues it
        // otherwise. This lets the tasks and the controller call this method from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBar.setVisibility(visibility);
                pbText.setText(msg);
            }
        });
    }
}

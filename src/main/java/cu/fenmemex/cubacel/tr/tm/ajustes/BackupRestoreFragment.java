/*
 * Lets the user export the app's data to a document they create, or import it from a document they
 * pick. A tap on either button first checks storage access for the running Android version, then
 * either starts the matching picker or asks for access. The picker's answer reaches
 * onActivityResult, which hands the Intent to the presenter built in onCreateView. The presenter
 * then reports back through onResultExport, onResultImport and onSetProgressBarVisibility. The
 * activity, context and presenter fields are filled during attach and view creation, so every
 * callback depends on that lifecycle order.
 */
package cu.fenmemex.cubacel.tr.tm.ajustes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b1.b_2;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.waXIEJVgDLR.a5I8wCxriqJ.f5Uyp7gpyI;
import cu.fenmemex.cubacel.tr.tm.persistence.waXIEJVgDLR.a5I8wCxriqJ.i6ydxXRBtCZ;
import cu.fenmemex.cubacel.tr.tm.persistence.waXIEJVgDLR.a5I8wCxriqJ.o1xxW7VTRY;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Backup and restore screen. It checks storage access, opens a system document picker for the
 * target or source, and passes the returned Intent to o1xxW7VTRY. Results and progress come back
 * through the f5Uyp7gpyI callbacks below.
 */
public class BackupRestoreFragment extends Fragment implements f5Uyp7gpyI {

  /**
   * Set in onAttach. Below Android 11 both hasStoragePermissions and requestStoragePermission
   * dereference it, so a button tap needs the fragment attached.
   */
  public Activity activity;
  /**
   * Both buttons run the same access check and differ only in which picker they start.
   */
  public Button btBackup, btRestaura;
  /**
   * Progress overlay and its label. Only onSetProgressBarVisibility changes them, and it does so
   * on the UI thread.
   */
  private LinearLayout pBar;
  private TextView pbText;

  /**
   * These request codes tell the two pickers apart in onActivityResult, so they must stay
   * distinct.
   */
  public static int CREATE_FILE = 1;
  public static int PICK_FILE = 2;

  /**
   * Only this code is handled in onRequestPermissionsResult; any other request code is ignored
   * there.
   */
  public static int REQUEST_CODE_STORAGE_PERMISSION = 1021;

  /**
   * Replaced on every onCreateView, so onActivityResult always calls the instance built with the
   * latest view and context.
   */
  public o1xxW7VTRY dataPresenter;
  /**
   * Taken from getContext in onCreateView and used by every Toast here, so it is null until the
   * view has been created.
   */
  public Context context;

  public View rootView;

  /**
   * Builds a create-document request whose result comes back under CREATE_FILE; onActivityResult
   * passes it to exportData.
   */
  private void createBackupFile() {
    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");  // Cualquier tipo de archivo
    // The suggested title has the local time in dd-MM-yyyy HH:mm:ss form and the .trm extension.
    // The user may still rename it in the picker.
    String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    String nameFile = "Transfermovil-" + currentDateandTime + ".trm";
    intent.putExtra(Intent.EXTRA_TITLE, nameFile);  // Nombre de archivo inicial

    // Configuración opcional para la ubicación del archivo
    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, "midoc");

    // Started from the fragment, so the result is delivered to this fragment's onActivityResult
    // with the same request code.
    startActivityForResult(intent, CREATE_FILE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK. Any other result, including a back press, is reported as
    // cancelled.
    if (requestCode == CREATE_FILE) {
      if (resultCode == -1) {
        // The presenter only gets the Intent when it carries a Uri; otherwise nothing is written.
        if (data != null && data.getData() != null) {
          // Manejar la ubicación y nombre del archivo seleccionado
          dataPresenter.exportData(data);
        } else {
          Toast.makeText(context, "Error al crear el archivo", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(context, "Creación de archivo cancelada", Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == PICK_FILE) {
      if (resultCode == -1) {
        if (data != null && data.getData() != null) {
          // Manejar el archivo seleccionado para restaurar
          dataPresenter.importData(data);
          // The Uri is logged only after the import has been started.
          Uri uri = data.getData();
          Log.d("Test",uri.getEncodedPath());
        } else {
          Toast.makeText(context, "Error al seleccionar el archivo", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(context, "Selección de archivo cancelada", Toast.LENGTH_SHORT).show();
      }
    }
  }
  /**
   * No type filter is set, so the user may pick any openable file and importData receives whatever
   * Uri comes back.
   */
  private void openFileForRestore() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");  // Cualquier tipo de archivo
    // The result returns under PICK_FILE and takes the import branch of onActivityResult.
    startActivityForResult(intent, PICK_FILE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for permission checks and UI-thread posting. It stays null until the fragment is
    // attached.
    activity = getActivity();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Must be read before the presenter is built below, because the presenter receives this
    // context.
    context = getContext();
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.ijbcsljlu243t, container, false);
    btBackup = rootView.findViewById(R.id.btBackup);
    btRestaura = rootView.findViewById(R.id.btRestaura);

    btBackup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A picker only opens when access is already granted. Otherwise access is requested and
        // the user must tap again; nothing here reopens the picker after a grant.
        if (hasStoragePermissions()) {
          createBackupFile();
        } else {
          requestStoragePermission();
        }
      }
    });
    btRestaura.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (hasStoragePermissions()) {
          openFileForRestore();
        } else {
          requestStoragePermission();
        }
      }
    });

    // The presenter is created further down, so both views are found before any progress callback
    // can write to them.
    pBar = rootView.findViewById(R.id.llProgressBar);
    pbText = rootView.findViewById(R.id.pbText);

    // A new presenter is built each time the view is created, with this fragment as its callback.
    dataPresenter = new o1xxW7VTRY(this, context);

    return rootView;
  }

  /**
   * From Android 11 (R) the check is all-files access, not WRITE_EXTERNAL_STORAGE. Below Android 6
   * (M) permissions are granted at install, so it returns true.
   */
  private boolean hasStoragePermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Android 11 y superior
      return Environment.isExternalStorageManager();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Android 6 a Android 10
      return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED;
    }
    return true;
  }

  /**
   * From R this only opens a settings screen, so the result is not delivered to this fragment.
   * Below R the runtime request uses REQUEST_CODE_STORAGE_PERMISSION.
   */
  private void requestStoragePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Android 11 y superior
      try {
        // The first try opens the general all-files screen; the catch below handles the case where
        // it cannot be started.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivity(intent);
      } catch (Exception e) {
        // Used only if the general all-files settings screen cannot be started. This one targets
        // this app's package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        startActivity(intent);
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Android 6 a Android 10
      b_2.p(
          activity,
          new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
          },
          REQUEST_CODE_STORAGE_PERMISSION);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String permissions[], int[] grantResults) {
    // The toasts below only report the outcome. A grant does not start the backup or the restore.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
      // Only the first result, for WRITE_EXTERNAL_STORAGE, decides the message. An empty array, as
      // after an interrupted request, counts as denied.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permisos concedidos
        Toast.makeText(context, "Permisos concedidos", Toast.LENGTH_SHORT).show();
      } else {
        // Permisos denegados
        Toast.makeText(
                context,
                "Permisos de almacenamiento denegados. No se puede realizar la operación.",
                Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  /**
   * Called by the presenter when an export ends. A failure shows the presenter's own message
   * rather than fixed text.
   */
  @Override
  public void onResultExport(i6ydxXRBtCZ resultado) {
    if (resultado.isSuccess()) {
      Toast.makeText(context, "Datos exportados", Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(context, resultado.getMensaje(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Same pattern as the export result: fixed text on success, and the presenter's message on
   * failure.
   */
  @Override
  public void onResultImport(i6ydxXRBtCZ resultado) {
    if (resultado.isSuccess()) {
      Toast.makeText(context, "Datos importados", Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(context, resultado.getMensaje(), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onSetProgressBarVisibility(int visibility, String texto) {
    // Progress updates before attach are dropped. The view changes are posted to the UI thread so
    // the presenter may call this from any thread.
    if (activity == null) {

      return;
    }
    activity.runOnUiThread(
        new Runnable() {
          public void run() {
            // The value goes straight to setVisibility, so the presenter must pass View.VISIBLE,
            // INVISIBLE or GONE.
            pBar.setVisibility(visibility);
            pbText.setText(texto);
          }
        });
  }
}

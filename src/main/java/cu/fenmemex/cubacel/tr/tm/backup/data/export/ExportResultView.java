/*
 * Callbacks that receive export and import results and numbered progress-bar updates from the
 * controller.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

public interface ExportResultView
{
    void onResultExport(BackupResponse response);

    void onResultImport(BackupResponse response);

    void onSetProgressBarVisibility(int opcion, String mensaje);
}

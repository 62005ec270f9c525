package cu.fenmemex.cubacel.tr.tm.Y5UrajVBHW4.Lag6IdGGeWo.export;

public interface ExportResultView
{
    void onResultExport(BackupResponse response);

    void onResultImport(BackupResponse response);

    void onSetProgressBarVisibility(int opcion, String mensaje);
}

/*
 * Runs export or import of app data on an AsyncTask and relays progress and results to an
 * ExportResultView. exportData and importData record the operation type and Intent in shared
 * fields and then start the task. The task reads those fields in the background, stores the
 * outcome in response, and on the main thread tells the view which operation finished. Progress
 * that DataExporter2 reports through its listener is logged and forwarded to the view as option 3.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

public class ExportImportController implements DataExporter2.ExportProgressListener {

    public String HEAD_LOG = "LoginPresenter";
    public Context context;
    public TipoOperationDataEnum tipo;
    public Intent resultData;
    public ExportResultView resultView;
    public DataExporter2 export;
    /**
     * Written by doInBackground and read by onPostExecute once the background step ends.
     */
    public BackupResponse response;
    public boolean isSuccess;
    public String mensaje;
    public int code;

    public ExportImportController(ExportResultView result, Context context) {
        this.context = context;
        this.resultView = result;
        // This controller is registered as the listener before any export starts, so progress
        // callbacks reach the view from the first update.
        this.export = new DataExporter2();
        this.export.setProgressListener(this);
    }


    /**
     * Forwards an option code and message to the view, and shows nothing when the view is null.
     */
    public void setProgressBarVisiblity(int visibility, String message) {
        if (resultView != null) {
            resultView.onSetProgressBarVisibility(visibility, message);
        }
    }


    /**
     * tipo and resultData must be set before execute, because the task reads these shared fields
     * instead of taking parameters.
     */
    public void exportData(Intent resultData) {
        tipo = TipoOperationDataEnum.EXPORT;
        this.resultData = resultData;
        ExportImportTask task = new ExportImportTask();
        task.execute();
    }

    /**
     * Same sequence as exportData, but DataImporter does the work in the background.
     */
    public void importData(Intent resultData) {
        tipo = TipoOperationDataEnum.IMPORT;
        this.resultData = resultData;
        ExportImportTask task = new ExportImportTask();
        task.execute();
    }

    @Override
    public void onProgressUpdate(int progress, String mensaje) {
        // Progress is both logged and forwarded as option 3 with the same text; progress 40 with
        // "JSON" gives "Progreso: 40% - JSON".
        Log.i("TM_LOGS", "Progreso: " + progress + "% - " + mensaje);
        setProgressBarVisiblity(3, "Progreso: " + progress + "% - " + mensaje);
    }

    @Override
    public void onExportComplete(boolean success, String message) {
    }

    @Override
    public void onErrorOccurred(String errorMessage, int errorCode) {
    }

    public class ExportImportTask extends AsyncTask<String, Integer, Boolean> {


        private ExportImportTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Option 0 is sent on the main thread before any background work begins.
            setProgressBarVisiblity(0, "");
        }

        @Override
        public Boolean doInBackground(String... strings) {

            // Any exception from the exporter or importer becomes an error response with code -1,
            // so response is set even when the work throws.
            try {
                if (tipo == TipoOperationDataEnum.EXPORT) {
                    response = export.exportData(context, resultData);

                } else if (tipo == TipoOperationDataEnum.IMPORT) {
                    DataImporter importCU = new DataImporter();
                    response = importCU.importData(context, resultData);
                }
            } catch (Exception e) {
                response = new BackupResponse();
                response.setCode(-1);
                response.setSuccess(false);
                response.setMensaje("Error: Ha ocurrido un error inesperado.");
                return false;
            }
            return true;
        }


        @Override
        public void onPostExecute(Boolean result) {
            // Option 4 is sent before the result whether the work succeeded or not. The result is
            // then routed by tipo to the matching view callback.
            setProgressBarVisiblity(4, "");
            if (resultView != null) {
                if (tipo == TipoOperationDataEnum.EXPORT) {
                    resultView.onResultExport(response);
                } else if (tipo == TipoOperationDataEnum.IMPORT) {
                    resultView.onResultImport(response);
                }
            }
        }
    }


    public enum TipoOperationDataEnum {
        EXPORT,
        IMPORT
    }
}

/*
 * Shared base for the app's screens: it builds USSD dial strings of the form
 * tel:*access*service*payload*version#, taking the access code and version from the first
 * AppConfig row or else from string resources. The payload goes through code() for encoding, a
 * confirmation dialog dials it with ACTION_CALL, and clearForm then blanks the form. File chooser
 * listeners pass a chosen folder to showCustomDialog, which starts a CsvExportTask, or a chosen
 * file to importar, which turns CSV rows into database records. The SMS helpers rescan the inbox
 * through SmsHelper and SmsParser, either to store RecordSMS rows or to extract one code or phone
 * number. Bank values are kept AES-encrypted in the single BancoService row, and
 * DownloadNewVersion fetches an APK, keeps it only if its signatures match the installed app, and
 * opens it. The USSD builders that read configuration call DatabaseManager.init first; the other
 * database helpers expect it to be initialised already.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import codec.CodeCipher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsMessage;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.daidalos.afiledialog.FileChooserDialog;

import au.com.bytecode.opencsv.CSVReader;

import cu.fenmemex.cubacel.tr.tm.adapters.ServiceCategory;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.CsvExportTask;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AgentService;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.BancoService;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * Screens extend this activity to share its helpers. Methods that call getString, getBaseContext
 * or startActivity use this activity's own context. Methods that take a Context or ViewGroup
 * parameter use that context for their dialogs and toasts.
 */
public class TransferMovilActivity extends AppCompatActivity {

public boolean fileImport=false;

/**
 * Holds the context last passed to exportDialogFile or exporSMSFile.
 */
public Context contextoFile;
   /**
    * Progress dialog shared by the callbacks of DownloadNewVersion. onPreExecute creates it,
    * onProgressUpdate changes it and onPostExecute dismisses it, so it only makes sense while one
    * download task is running.
    */
   public ProgressDialog bar;

    private  FileChooserDialog.OnFileSelectedListener onFileSelectedListener = new FileChooserDialog.OnFileSelectedListener() {

            @Override
            public void onFileSelected(Dialog source, File file) {
                // The chooser is hidden before the name dialog opens, so only one dialog is on
                // screen at a time.
                source.hide();
                TransferMovilActivity st = new TransferMovilActivity();
                st.showCustomDialog(file,source.getContext(), ServiceCategory.Todos);
            }

            // Overload called when the chooser itself creates a file. It only reports the created
            // folder and name in a toast and exports nothing.
            @Override
            public void onFileSelected(Dialog source, File folder, String name) {
                source.hide();
                Toast toast = Toast.makeText(getApplicationContext(), "File created: " + folder.getName() + "/" + name, Toast.LENGTH_LONG);
                toast.show();
               }
    };



    /**
     * Listener for the file chooser opened by imporDialogFile. The selected file is handed to
     * importar together with the chooser's context.
     */
    private  FileChooserDialog.OnFileSelectedListener onFileSelectedListenerImport = new FileChooserDialog.OnFileSelectedListener() {

        @Override
        public void onFileSelected(Dialog source, File file) {
            source.hide();

            // The file is rebuilt from its parent path and name before it is read. The result
            // names the same path as the selected file.
            String PathFile=file.getParent();
            String nameFile=file.getName();
            File fichero= new File (PathFile,nameFile);

            // importar returns true on every path, including its error paths, so the notice that
            // closes the app follows every import attempt.
            boolean resp=importar(fichero,source.getContext());
            if(resp==true){
                // The notice's accept button ends the process (see helpAlertGestionAndCloseApp),
                // so the imported records are picked up on the next launch.
                helpAlertGestionAndCloseApp(source.getContext(),"Debe cerrar la aplicación para completar los cambios de la importación");
            }
        }

        // Overload for a file created from the chooser. It only shows the new name, using the
        // chooser's own context for the toast.
        @Override
        public void onFileSelected(Dialog source, File folder, String name) {
            source.hide();
            Toast toast = Toast.makeText(source.getContext(), "File created: " + folder.getName() + "/" + name, Toast.LENGTH_LONG);
            toast.show();
        }
    };

    /**
     * Listener for the folder chooser opened by exporSMSFile. It works like the general export
     * listener, except that the name dialog exports only RecordSMS entries.
     */
    private  FileChooserDialog.OnFileSelectedListener onFileSelectedListenerExportSMS = new FileChooserDialog.OnFileSelectedListener() {

        @Override
        public void onFileSelected(Dialog source, File file) {
            source.hide();
            TransferMovilActivity st = new TransferMovilActivity();
            st.showCustomDialog(file, source.getContext(), ServiceCategory.RecordSMS);
        }

        @Override
        public void onFileSelected(Dialog source, File folder, String name) {
            source.hide();
            Toast toast = Toast.makeText(getApplicationContext(), "File created: " + folder.getName() + "/" + name, Toast.LENGTH_LONG);
            toast.show();
        }
    };

/**
 * Broadcast action that mReceivedSMSReceiver compares against, so the receiver acts only on
 * incoming-SMS broadcasts.
 */
public final static String ACTION = "android.provider.Telephony.SMS_RECEIVED";
public final static int NOTIFICATION_ID_RECEIVED = 0x1221;
     /**
      * First argument given to CodeCipher in code(). Because it is static, every instance encodes
      * with the same value.
      */
     public static String code_version="4897985654564521";
/**
 * Key material passed to AesCryptoUtils.generateKey by both encryption and decryption. A value
 * stored by setqrcodeBk can only be read back by getqrcodeBk while this value stays the same.
 */
public static String cv ="ENCRYPTION_KEY_PLACEHOLDER";

/**
 * Second argument given to CodeCipher in code(), together with code_version. Changing either one
 * changes every encoded USSD payload.
 */
public   String crude_code="110000111000110001000011011011000100100011011110001000101010110001001001011111100010001001011110000000000111000100011001110000011001111000010110011000010001111100010010101111000010001111000000010011100110111100100010110000000100110001000011110111000100101001110110001000011010110001001001001101100010001000101110000101101111000101010001110000100110111000101111111000000010101100010010000111000000110111000000101111101100001101011110110000011000110001000011110011000100100010001110001001100011110001001001001111100010000111010110000100010011000100010000110000000101111000011100111000001100101100010000110011000001110111000010010011100010010100010101110000011100110001000100110011000100100000010110001001000011110001001010010101100010000111111110000000010111000101010010110000100001011000100100011000000011101100010011000111000001010011000010110101100011111100011110110001010111110001000101100111000100100100101110001000101110110001001010101001100010000100100110000000000011000100010011110000100000111000001011011000000011111100010101110011000011000011000000000111100101001100001000110000101101110001000101100011000100100110100110001001000110110001001001000001100010001001111110000110000011000100000110110000101001111000011101111000010111011100010101011011000100000011000000001111100110101101100010110001010000110001000011111011000100100101000110001001010101";

/**
 * Walks the view tree depth-first and empties every EditText under group. The USSD helpers call it
 * after a confirmed dial so the form starts blank again.
 */
public void clearForm(ViewGroup group)
{
    for (int i = 0, count = group.getChildCount(); i < count; ++i) {
        View view = group.getChildAt(i);
        if (view instanceof EditText) {
            ((EditText)view).setText("");
        }

        // Only a nested ViewGroup that has children is descended into. An empty container is
        // skipped because there is nothing to clear.
        if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
            clearForm((ViewGroup)view);
    }

}

    /**
     * Only delegates to the superclass, so a fragment that started an activity for a result still
     * receives it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }



    /*
        Recepción de SMS
     */
    public final BroadcastReceiver mReceivedSMSReceiver = new BroadcastReceiver() {

        // Rebuilds one SMS from all the PDUs in a single broadcast by joining their bodies in
        // order, so a message split into several parts is shown whole. An alert appears only when
        // the sender is PAGOxMOVIL. Any other sender, and a broadcast without extras, is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION.equals(action)) {
                //retrieve the SMS message received
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The pdus extra carries one raw byte array per message part. The early return
                    // on an empty array ensures that messages[0] exists for the sender check
                    // below.
                    Object[] pdus = (Object[])bundle.get("pdus");
                    if (pdus.length == 0)
                        return;
                    SmsMessage[] messages = new SmsMessage[pdus.length];
                    StringBuilder sb = new StringBuilder();
                    for (int i=0; i < pdus.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        sb.append(messages[i].getMessageBody());
                    }

                    // Only the first part's originating address is checked. The joined text of all
                    // parts is what gets displayed.
                    if((messages[0].getOriginatingAddress()).equals("PAGOxMOVIL")) {
                        String message = sb.toString();
                        displayAlert(message);
                    }

                }
            }
        }
    };


    /**
     * Short toast built on the base context, for callers that run inside this activity.
     */
    public void mensaje(String text){
          Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT);
          toast.show();
      }

    /**
     * Same short toast, but with a caller-supplied context, for callers that are dialogs or
     * fragments.
     */
    public void mensaje(String text,Context cn){
        Toast toast = Toast.makeText(cn, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Asks for a file name, and on Yes starts a CsvExportTask for the given category, the chosen
     * folder and the typed name. Every branch differs only in the category it passes. A category
     * that matches no branch closes the dialog without exporting anything.
     */
    public void showCustomDialog(File file, Context context, ServiceCategory entidades) {

        // The folder path and context are copied into final locals so that the click listener,
        // which runs after this method has returned, can capture them.
        final File  exportDir1=new File(file.getAbsolutePath());
        final  Context mycontex=context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent because the AlertDialog becomes its container
        // through setView.
        final View v = inflater.inflate(R.layout.zvtceyfer6n3s, null);

        // The field is read only when Yes is pressed, so the name is whatever the user typed at
        // that moment, including an empty string.
        final EditText titleBox = (EditText) v.findViewById(R.id.editTextEmail);
        builder
                .setView(v)
                        // Add action buttons
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Each branch starts its own CsvExportTask with execute(), so the export
                        // runs in the background while the dialog closes.
                        if(entidades== ServiceCategory.Clientes) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Clientes, exportDir1,Texto);
                            task.execute();

                        }
                        else if(entidades== ServiceCategory.Pines) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Pines, exportDir1,Texto);
                            task.execute();
                        }
                        else if(entidades== ServiceCategory.Fijos) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Fijos, exportDir1,Texto);
                            task.execute();
                        }
                        else if(entidades== ServiceCategory.Moviles) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Moviles, exportDir1,Texto);
                            task.execute();
                        }
                        else if(entidades== ServiceCategory.Nautas) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Nautas, exportDir1,Texto);
                            task.execute();
                        }
                        else if(entidades== ServiceCategory.Todos) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Todos, exportDir1,Texto);
                            task.execute();
                        }
                        else if(entidades== ServiceCategory.RecordSMS) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex, ServiceCategory.RecordSMS, exportDir1, Texto);
                            task.execute();
                        }
                        else if(entidades== ServiceCategory.Facturas) {
                            String Texto = String.valueOf(titleBox.getText());

                            CsvExportTask task = new CsvExportTask(mycontex,ServiceCategory.Facturas, exportDir1,Texto);
                            task.execute();
                        }


                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .setTitle("Introduzca el nombre del fichero a crear");




        // Create the AlertDialog object and show it
        builder.create().show();


    }

    /**
     * Opens the chooser in folder mode. Picking a folder triggers onFileSelectedListener, which
     * then asks for the export file name.
     */
    public void exportDialogFile(Context contex)
    {
        contextoFile=contex;
        FileChooserDialog dialog = new FileChooserDialog(contex);
        dialog.addListener(onFileSelectedListener);
        dialog.setFolderMode(true);
        dialog.show();
    }



    /**
     * Same as exportDialogFile, but the folder goes to the SMS-record export listener.
     */
    public void exporSMSFile(Context contex)
    {
        contextoFile=contex;
        FileChooserDialog dialog = new FileChooserDialog(contex);
        dialog.addListener(onFileSelectedListenerExportSMS);
        dialog.setFolderMode(true);
        dialog.show();
    }

    /**
     * Opens the chooser without folder mode, so the user picks an existing file, which is then
     * imported through onFileSelectedListenerImport.
     */
    public void imporDialogFile(Context contex)
    {
        FileChooserDialog dialog = new FileChooserDialog(contex);
        dialog.addListener(onFileSelectedListenerImport);

        dialog.show();
    }

/**
 * Reads the CSV line by line. The first column is a tag, and each tag block checks it with
 * contains(), so one line can match several blocks. Each line has its own try, so a line with too
 * few columns or a non-numeric integer column is skipped silently. Lines rejected as duplicates
 * are counted and reported in a toast at the end.
 */
public boolean importar(File exportDir, Context context)
{
    if (!exportDir.exists())
    {
        exportDir.mkdirs();

    }

    // Counts only lines rejected because a matching record already exists. Lines dropped by the
    // inner catch are not counted.
    int contadorErrores=0;
    // Id of the client most recently inserted from a CL line, or -1 before any. TF, TM, NA and FA
    // lines are linked to it, so for example a CL line followed by two TM lines gives that client
    // both numbers. A CL line rejected as a duplicate leaves the earlier id in place.
    int last_client=-1;
    CSVReader reader = null;
    try {
        reader = new CSVReader(new FileReader(exportDir));
        String[] nextLine;
        while ((nextLine = reader.readNext()) != null) {
            // nextLine[] is an array of values from the line
            // a line that fails to import is skipped
            try {

            // TF line layout is tag, number. The line is inserted only when no fixed line with
            // that number exists yet.
            if(nextLine[0].contains("TF"))
            {
                List<TelfFijo> telfFijos= DatabaseManager.getInstance().getFijoListsWithPhoneNumber(nextLine[1]);
                if(telfFijos.size()==0)
                {
                    TelfFijo f=new TelfFijo();
                    f.setNumber(nextLine[1]);
                    if(last_client!=-1)
                        f.setId_client(last_client);
                    DatabaseManager.getInstance().addTelfFijo(f);
                }
                else
                {
                    contadorErrores++;

                }
            }
            // TM line layout is tag, number. Duplicates are checked against existing mobile
            // numbers.
            if(nextLine[0].contains("TM"))
            {

                List<TeflMovil> telfMovil= DatabaseManager.getInstance().getMovilListsWithPhoneNumber(nextLine[1]);
                if(telfMovil.size()==0)
                    {
                        TeflMovil f = new TeflMovil();
                        f.setNumber(nextLine[1]);
                        if (last_client != -1)
                            f.setId_client(last_client);
                        DatabaseManager.getInstance().addTelfMovil(f);

                    }
                else
                    {
                      contadorErrores++;

                    }
            }
            // NA line layout is tag, account, integer account type. Duplicates need both account
            // and type to match. A non-integer type throws, and the inner catch drops the line.
            if(nextLine[0].contains("NA"))
            {
                List<Nauta> nauta= DatabaseManager.getInstance().getNautaListsWithAccount(nextLine[1],Integer.valueOf(nextLine[2]));
                if(nauta.size()==0)
                {
                    Nauta f = new Nauta();
                    f.setCuenta(nextLine[1]);
                    f.setTipo_cuenta(Integer.valueOf(nextLine[2]));
                    if(last_client!=-1)
                        f.setId_client(last_client);
                    DatabaseManager.getInstance().addNauta(f);

                }
                else
                {
                    contadorErrores++;

                }
            }
            // PI line layout is tag, pin, description. Pins are never linked to last_client.
            if(nextLine[0].contains("PI"))
            {
                List<Pin> pin= DatabaseManager.getInstance().getPinListsWithNumPin(nextLine[1]);
                if(pin.size()==0)
                {
                    Pin f = new Pin();
                    f.setPin(nextLine[1]);
                    f.setDescripcion(nextLine[2]);
                    DatabaseManager.getInstance().addPin(f);
                }
                else
                {
                    contadorErrores++;

                }
            }
            // FA line layout is tag, integer invoice type, invoice, code. The duplicate check uses
            // the invoice column only.
            if(nextLine[0].contains("FA"))
            {
                List<Factura> factura = DatabaseManager.getInstance().getFacturaListsWithFactura(nextLine[2]);
                if (factura.size() == 0) {
                    Factura f = new Factura();
                    f.setTipo_Factura(Integer.valueOf(nextLine[1]));
                    f.setFactura(nextLine[2]);
                    f.setCodFactura(nextLine[3]);
                    if (last_client != -1)
                        f.setId_client(last_client);
                    DatabaseManager.getInstance().addFactura(f);
                }
                else
                {
                    contadorErrores++;

                }
            }
            // CL line layout is tag, name, ci, address. Duplicates are checked by name, and
            // addClientGetID returns the new id, which becomes last_client for the lines that
            // follow.
            if(nextLine[0].contains("CL"))
            {

                List<Client> clientes_list= DatabaseManager.getInstance().getClientListsWithName(nextLine[1]);

                if(clientes_list.size()==0)
                {
                    Client cl=new Client();
                    cl.setName(nextLine[1]);
                    cl.setCi(nextLine[2]);
                    cl.setPhone(nextLine[1]);
                    cl.setAddress(nextLine[3]);
                    last_client=DatabaseManager.getInstance().addClientGetID(cl);
                }
                else
                {
                    contadorErrores++;

                }
            }
            // RS lines are always added, with no duplicate check. Columns 1 to 6 are transaction
            // id, date, account, amount, currency and service, so a line with fewer than seven
            // columns is dropped by the inner catch.
            if(nextLine[0].contains("RS"))
            {
                RecordSMS r_sms = new RecordSMS();
                r_sms.setIdTransaccion(nextLine[1]);
                try
                {
                    // The pattern expects a newline between the date and the time. A date that
                    // does not parse leaves the date unset, but the record is still stored.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss");
                    Date date = dateFormat.parse(nextLine[2] );
                    r_sms.setFecha(date);
                }
                catch (Exception ex)
                {
                }
                r_sms.setCuenta(nextLine[3]);
                r_sms.setMonto(nextLine[4]);
                r_sms.setMoneda(nextLine[5]);
                r_sms.setServicio(nextLine[6]);
                r_sms.setMostrar(true);
                // The optional eighth column selects the PaymentAgent by exact name. An unknown
                // name, or a missing column, falls back to Agentes.
                if(nextLine.length>7)
                {
                    switch (nextLine[7])
                    {
                        case "Agentes":
                        {
                            r_sms.setTipo_servicio(PaymentAgent.Agentes);
                            break;
                        }
                        case "BancoMetro":
                        {
                            r_sms.setTipo_servicio(PaymentAgent.BancoMetro);
                            break;
                        }
                        case "BancoBANDEC":
                        {
                            r_sms.setTipo_servicio(PaymentAgent.BancoBANDEC);
                            break;
                        }
                        case "BancoBPA":
                        {
                            r_sms.setTipo_servicio(PaymentAgent.BancoBPA);
                            break;
                        }
                        default:
                        {
                            r_sms.setTipo_servicio(PaymentAgent.Agentes);
                            break;
                        }
                    }
                }
                else
                {
                    r_sms.setTipo_servicio(PaymentAgent.Agentes);
                }
                DatabaseManager.getInstance().addRecordSMS(r_sms);
            }
            if((!nextLine[0].contains("TF"))&&(!nextLine[0].contains("TM"))&&(!nextLine[0].contains("MA"))
                    &&(!nextLine[0].contains("CL"))&& nextLine.length==2)
            {
                Pin f = new Pin();
                f.setPin(nextLine[0]);
                if((nextLine[1].contains("CUC")) || (nextLine[1].contains("CUP")))
                    f.setDescripcion(nextLine[1]);
                else
                    f.setDescripcion("");
                DatabaseManager.getInstance().addPin(f);
            }
            // A four-column line without the TF, TM, MA, FA or CL tags is read as name, phone, ci,
            // address. It always adds a new client, with no name check, and does not change
            // last_client.
            if((!nextLine[0].contains("TF"))&&(!nextLine[0].contains("TM"))&&(!nextLine[0].contains("MA"))&&(!nextLine[0].contains("FA"))
                    &&(!nextLine[0].contains("CL"))&& nextLine.length==4) {
                Client cl = new Client();
                cl.setName(nextLine[0]);
                cl.setCi(nextLine[2]);
                cl.setAddress(nextLine[3]);
                int idC = DatabaseManager.getInstance().addClientGetID(cl);
                if (!nextLine[1].isEmpty()) {

                    // The phone is looked up among the mobile numbers, and only when it is absent
                    // there is it stored as a fixed line for the new client. An empty phone column
                    // adds nothing.
                    List<TeflMovil> telfMovil = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(nextLine[1]);
                    if (telfMovil.size() == 0) {
                        TelfFijo cl_tf = new TelfFijo();
                        cl_tf.setNumber(nextLine[1]);
                        cl_tf.setId_client(idC);
                        DatabaseManager.getInstance().addTelfFijo(cl_tf);

                    }

                }
            }

            }
            catch (Exception ex)
            {
            }

        }
        // These toasts use the context given by the caller, because importar can be called from a
        // chooser dialog.
        Toast.makeText(context, "Se han importado los registros seleccionado", Toast.LENGTH_LONG ).show();
        if(contadorErrores>0)
        {
        Toast.makeText(context, "Existen datos duplicados: "+contadorErrores+ " Registros no fueron importados", Toast.LENGTH_LONG ).show();
        }

        return true;
    } catch (FileNotFoundException e) {
        e.printStackTrace();
        Toast.makeText(context, "ERROR! Fichero no encontrado", Toast.LENGTH_LONG ).show();
        return true;
    } catch (IOException e) {
        e.printStackTrace();
        Toast.makeText(context, "ERROR! Formato de archivo incorrecto", Toast.LENGTH_LONG ).show();
        return true;
    }
    catch(Exception e)
    {
        Log.d("ERROR",e.toString());
        Toast.makeText(context, "ERROR! El fichero no compatible", Toast.LENGTH_LONG ).show();
    }
    return true;
  }

    /**
     * Information dialog whose only button just closes it.
     */
    public void helpAlertGestion(Context cn, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(cn);
        builder.setTitle("Ayuda!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Warning dialog whose accept button calls System.exit(0), ending the whole process. Nothing
     * after that button runs.
     */
    public void helpAlertGestionAndCloseApp(Context cn, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(cn);
        builder.setTitle("Aviso!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                System.exit(0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the number field of the first AppConfig row, or null when no row exists. Callers
     * must handle null, and DatabaseManager must already be initialised.
     */
    public String getCodeVersionApp(){
        String code_vers = null;
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0){
            AppConfig app=appConfigList.get(0);
            code_vers =app.getNumber();
        }

        return code_vers;
    }

    /**
     * Returns the first stored AgentService, or null when none exists.
     */
    public AgentService getCodeAgent(){
        AgentService code_q = null;
        List<AgentService> agentServiceLists = DatabaseManager.getInstance().getAllAgentServiceLists();
        if(agentServiceLists.size()>0){
            code_q =agentServiceLists.get(0);
        }

        return code_q;
    }

    /**
     * Rescans the whole inbox and turns every message the parser recognises into a RecordSMS dated
     * with the SMS's own date. A record is added only when no record with the same transaction id
     * and service type is stored, so running it again adds no copies. Returns false when the inbox
     * could not be read or an exception occurs, and true otherwise.
     */
    public boolean sms_actualizar_bd(ContentResolver cs){
        try {

                    SmsHelper sms_center=new SmsHelper();
                    ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);

                    if (sms != null) {
                        SmsParser parseSMS = new SmsParser();
                        for(int i = 0 ; i<sms.size(); i++) {
                            RecordSMS recordSMS = parseSMS.parse(sms.get(i));

                            if (recordSMS != null) {
                                recordSMS.setFecha(sms.get(i).getDate());

                                List<RecordSMS> c_list = DatabaseManager.getInstance().getRecordSMSwithIDTransactionByType(recordSMS.getIdTransaccion(), recordSMS.getTipo_servicio());
                                // A null lookup result is treated like an empty one, so the record
                                // is added.
                                if (c_list != null) {
                                    if (c_list.size() == 0)
                                        DatabaseManager.getInstance().addRecordSMS(recordSMS);
                                } else {
                                    DatabaseManager.getInstance().addRecordSMS(recordSMS);
                                }
                            }
                        }
                        return true;
                    }

                    return false;


        }
        catch (Exception ex){
            Log.d( "Ex", ex.getMessage());
            return false;
        }
    }

    /**
     * Looks through the inbox in the order SmsHelper returns it and stops at the first message
     * that parse_fill_sms_data accepts, saving that message's phone number through AppSettings. It
     * returns true when the inbox was read, even if no message matched.
     */
    public boolean sms_actualizar_bd_datos_app(ContentResolver cs){
        try {
            AppSettings app = new AppSettings();
            SmsHelper sms_center=new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);

            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                boolean data_parse=false;
                for(int i = 0 ; i<sms.size(); i++) {

                    data_parse=parseSMS.parse_fill_sms_data(sms.get(i).getBody());
                    if(data_parse) {
                        app.setPhone(parseSMS.getNumero_telefonico(),getBaseContext());
                        break;
                    }

                }
        return true;
      }

            return false;
        }
        catch (Exception ex){
            Log.d( "Ex", ex.getMessage());
            return false;
        }
    }

    /**
     * Returns the agent code from the first message that parses and carries a non-empty agent
     * code, or an empty string when none does or on error. The bank, bulevar and boleto variants
     * below use the same scan and differ only in which parser getter they test. Each call reads
     * the inbox again.
     */
    public String sms_code_agente(ContentResolver cs){
        String code = "";
        try {
            SmsHelper sms_center=new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);

            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                boolean data_parse=false;
                for(int i = 0 ; i<sms.size(); i++) {

                    data_parse=parseSMS.parse_fill_sms_data(sms.get(i).getBody());
                    if(data_parse && !parseSMS.getCode_agent().isEmpty()) {
                        code = parseSMS.getCode_agent();
                        break;
                    }
                }
                return code;
            }
            return code;
        }
        catch (Exception ex){
            Log.d( "Ex", ex.getMessage());
            return code;
        }
    }

    /**
     * Same scan as sms_code_agente, but it returns the first non-empty bank code.
     */
    public String sms_code_bank(ContentResolver cs){
        String code = "";
        try {
            SmsHelper sms_center=new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);

            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                boolean data_parse=false;
                for(int i = 0 ; i<sms.size(); i++) {

                    data_parse=parseSMS.parse_fill_sms_data(sms.get(i).getBody());
                    if(data_parse && !parseSMS.getCode_bank().isEmpty()) {
                        code = parseSMS.getCode_bank();
                        break;
                    }

                }
                return code;
            }

            return code;
        }
        catch (Exception ex){
            Log.d( "Ex", ex.getMessage());
            return code;
        }
    }

    /**
     * Same scan, returning the first non-empty code_bulevar value.
     */
    public String sms_code_bulevar(ContentResolver cs){
        String code = "";
        try {
            SmsHelper sms_center=new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);

            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                boolean data_parse=false;
                for(int i = 0 ; i<sms.size(); i++) {

                    data_parse=parseSMS.parse_fill_sms_data(sms.get(i).getBody());
                    if(data_parse && !parseSMS.getCode_bulevar().isEmpty()) {
                        code = parseSMS.getCode_bulevar();
                        break;
                    }
                }
                return code;
            }
            return code;
        }
        catch (Exception ex){
            Log.d( "Ex", ex.getMessage());
            return code;
        }
    }

    /**
     * Same scan, returning the first non-empty code_boleto value.
     */
    public String sms_code_boleto(ContentResolver cs){
        String code = "";
        try {
            SmsHelper sms_center=new SmsHelper();
            ArrayList<SmsMessage2> sms = sms_center.readSmsInbox(cs);

            if (sms != null) {
                SmsParser parseSMS = new SmsParser();
                boolean data_parse=false;
                for(int i = 0 ; i<sms.size(); i++) {

                    data_parse=parseSMS.parse_fill_sms_data(sms.get(i).getBody());
                    if(data_parse && !parseSMS.getCode_boleto().isEmpty()) {
                        code = parseSMS.getCode_boleto();
                        break;
                    }

                }
                return code;
            }

            return code;
        }
        catch (Exception ex){
            Log.d( "Ex", ex.getMessage());
            return code;
        }
    }

    /*
    Servicio con el código de acceso recibido como parámetro
     */
    public void actionCallUSSD(String codeAcc,String codeService,String codeToSend, String mensaje_dialog,ViewGroup group)
    {

        // The payload is used as given, with no encoding and no version. For example, access 123,
        // service 4 and payload 5*6 give tel:*123*4*5*6%23. The # is encoded because Uri.parse
        // would otherwise treat it as the start of a fragment and drop it from the dialled number.
        String cadena="tel:*" + codeAcc + "*" + codeService+"*" + codeToSend + Uri.encode("#");
        Log.d("code", cadena);
       final Uri number = Uri.parse(cadena);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm)
                .setMessage( Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_CALL dials directly and needs the call permission. The form is
                        // cleared only after startActivity returns.
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(group);
                        // User clicked OK button
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                }).show();

    }
        /*
    Servicio sin código de acceso, solo con el código a enviar
     */
    public void actionCallUSSD( String codeToSend, String mensaje_dialog,ViewGroup group)
    {

        // No access or service code is added. For example, payload 222*1 gives tel:*222*1%23.
        String cadena="tel:*" + codeToSend + Uri.encode("#");
        Log.d("code", cadena);
        final Uri number = Uri.parse(cadena);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm)
                .setMessage( Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(group);
                        // User clicked OK button
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                }).show();

    }


    /*
    Servicio con el código de acceso de la configuración o, si no existe, el presente en la aplicación
     */
    public void actionCallUSSD(String codeService)
    {
        // The resource value is the fallback, and the access code of the first AppConfig row
        // overrides it when present. It dials immediately, with no confirmation dialog and no
        // payload.
        String codeAcceso=getString(R.string.codigoAcceso);
            // Initialises the database singleton before getInstance, so this works even on a
            // screen that has not initialised it.
            DatabaseManager.init(getBaseContext());
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0){
            AppConfig app=appConfigList.get(0);
              codeAcceso=app.getCodigo();
        }

        String cadena="tel:*" + codeAcceso + "*" + codeService+Uri.encode("#");
        Log.d("code", cadena);
        final Uri number = Uri.parse(cadena);
        Intent dial = new Intent(Intent.ACTION_CALL, number);
        startActivity(dial);

    }

    /*
    Servicio menú elaborar pago dos parámetros

     */
    public void actionCallUSSD(String codeService,String codeToSend)
    {
        // Both the access code and the version come from the first AppConfig row when it exists,
        // and from resources otherwise. The payload goes through code(), so what is dialled is the
        // encoded form, and it is dialled without confirmation.
        String codeAcceso=getString(R.string.codigoAcceso);
        String version=getString(R.string.version_transfermovil);
        DatabaseManager.init(getBaseContext());
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0){

            AppConfig app=appConfigList.get(0);
            codeAcceso=app.getCodigo();
            version=app.getNumber();
        }
        // code() splits on *, so a payload with several fields is encoded field by field and
        // joined back into one string.
        String codeSendTo=code(codeToSend);
        String cadena="tel:*" + codeAcceso + "*" + codeService+"*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("code", cadena);
        final Uri number = Uri.parse(cadena);

        Intent dial = new Intent(Intent.ACTION_CALL, number);
        startActivity(dial);

    }

     /*
    Servicio menú elaborar pago con diálogo de confirmación

     */

    public void actionCallUSSD(String codeService,String codeToSend,String mensaje_dialog,ViewGroup group)
    {
        // Builds the same string as the two-argument overload but waits for the user to confirm it
        // in a dialog.
        String codeAcceso=getString(R.string.codigoAcceso);
        String version=getString(R.string.version_transfermovil);
        DatabaseManager.init(getBaseContext());
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0){

            AppConfig app=appConfigList.get(0);
            codeAcceso=app.getCodigo();
            version=app.getNumber();

        }
        String codeSendTo=code(codeToSend);
        String cadena="tel:*" + codeAcceso + "*" + codeService+"*" + codeSendTo + "*" + version + Uri.encode("#");
        final Uri number = Uri.parse(cadena);
        new androidx.appcompat.app.AlertDialog.Builder(group.getContext())
                .setTitle(R.string.confirm)
                .setMessage( Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // If starting the call fails, a toast explains it and the form is left
                        // filled, so the user can try again.
                        try {
                            Intent dial = new Intent(Intent.ACTION_CALL, number);
                            startActivity(dial);
                            clearForm(group);
                        }
                        catch (Exception ex){
                            mensaje(getString(R.string.tx_msg_error_ussd), group.getContext());
                        }

                        // User clicked OK button
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                }).show();

    }

    /*
   Igual que el anterior; idfragment no se usa

     */

    public void actionCallUSSDBack(String codeService,String codeToSend,String mensaje_dialog,ViewGroup group,int idfragment)
    {
        // Builds the same string and dialog as the previous overload, but a failed call start is
        // ignored and the form is cleared either way.
        String codeAcceso=getString(R.string.codigoAcceso);
        String version=getString(R.string.version_transfermovil);
        DatabaseManager.init(getBaseContext());
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0){

            AppConfig app=appConfigList.get(0);
            codeAcceso=app.getCodigo();
            version=app.getNumber();

        }
        String codeSendTo=code(codeToSend);
        String cadena="tel:*" + codeAcceso + "*" + codeService+"*" + codeSendTo + "*" + version + Uri.encode("#");
        final Uri number = Uri.parse(cadena);
         new androidx.appcompat.app.AlertDialog.Builder(group.getContext())
                .setTitle(R.string.confirm)
                .setMessage( Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            Intent dial = new Intent(Intent.ACTION_CALL, number);
                            startActivity(dial);
                        }
                        catch (Exception ex){}
                        clearForm(group);

                        // User clicked OK button
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                }).show();

    }






    public void actionCallUSSDCodeAccess(String codeAccess, String codeService, String codeToSend, String mensaje_dialog, ViewGroup group)
    {

        // The access code always comes from the parameter. Only the version is read from the first
        // AppConfig row, with the resource as fallback.
        String codeAcceso=codeAccess;
        String version=getString(R.string.version_transfermovil);
        DatabaseManager.init(getBaseContext());
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0){

            AppConfig app=appConfigList.get(0);
            version=app.getNumber();

        }
        String codeSendTo=code(codeToSend);
        String cadena="tel:*" + codeAcceso + "*" + codeService+"*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("code", cadena);

        final Uri number = Uri.parse(cadena);

        new androidx.appcompat.app.AlertDialog.Builder(group.getContext())
                .setTitle(R.string.confirm)
                .setMessage( Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(group);
                        // User clicked OK button
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                }).show();

    }




/**
 * Encodes a *-separated payload into the format dialled after the service code. Each field is
 * preceded by its digit count, padded to at least two characters. If every field is all digits,
 * CodeCipher encodes them all. If any field has a non-digit, digit fields go to CodeCipher and the
 * rest to PhoneMessageEncoder, and they are put back in their original order. Element 0 of the
 * CodeCipher result is a separate value (cod_ram), and the per-field results start at index 1.
 */
public String code(String cadena)
{


    String codeToSend=cadena;
    // split drops trailing empty strings, so a trailing * adds no field.
    String [] splitCode=codeToSend.split("\\*");
    int []lenght_original_list=new int[splitCode.length];
    boolean is_item_old_version=false;
    for (int i=0; i<splitCode.length; i++)
    {
        String item_code=String.valueOf(splitCode[i]);
        // A digit field records its length. A field with any non-digit records 0 and switches to
        // the mixed path. An empty field passes esEntero and also records 0, but it does not
        // switch the path.
        if(esEntero(item_code)){
            lenght_original_list[i]=splitCode[i].length();
        }
        else {
            lenght_original_list[i]=0;
            is_item_old_version=true;
        }
    }
    List<String> newlist = new ArrayList<>();
    List<String>  codeSplit=Arrays.asList(splitCode);
    List<String>  code_nauta= new ArrayList<>();
    List<String>  code_numbers= new ArrayList<>();
    List<String>  code_Salida= new ArrayList<>();

    String cod_ram;
    // Mixed path. Fields are sorted by their recorded length, with 0 going to the
    // PhoneMessageEncoder list and the rest to the CodeCipher list, each list keeping the fields'
    // relative order.
    if(is_item_old_version){
        for(int pos_item=0; pos_item<lenght_original_list.length;pos_item++)
            if(lenght_original_list[pos_item]==0){
                code_nauta.add(codeSplit.get(pos_item));

            }
            else
            {
                code_numbers.add(codeSplit.get(pos_item));
            }

        CodeCipher cipher=new CodeCipher(code_version,crude_code);
        List<String> code_n= cipher.encode(code_numbers);
        // The first cipher value is padded to two characters, so for example 7 becomes 07.
        if(code_n.get(0).length()==1)
            cod_ram="0"+code_n.get(0);
        else
            cod_ram=code_n.get(0);

        int contador_code_n=0;
        PhoneMessageEncoder encoder=new PhoneMessageEncoder();
        List<String> code_nau= encoder.getCodes(code_nauta);
        int contador_code_nau=0;
        // Rebuilds code_Salida in the original field order, one result per field, taking each
        // number result at its index plus one to skip cod_ram. For example, abc*5 gives [encoded
        // abc, encoded 5].
        for(int pos_l: lenght_original_list)
        {
            if(pos_l==0)
            {
                code_Salida.add(code_nau.get(contador_code_nau));
                contador_code_nau++;
            }
            else
            {
                code_Salida.add(code_n.get(contador_code_n+1));
                contador_code_n++;
            }
        }
    }
    else{
        // All-digit path. The encoder receives every field at once, so code_Salida is cod_ram
        // followed by one result per field, which is why the loop below reads field lengths at
        // i-1.
        CodeCipher cipher=new CodeCipher(code_version,crude_code);
         code_Salida= cipher.encode(codeSplit);

        if(code_Salida.get(0).length()==1)
            cod_ram="0"+code_Salida.get(0);
        else
            cod_ram=code_Salida.get(0);

    }
    String lenght;
    // Length prefix of the first field. One digit is padded, so 5 becomes 05, while a length of
    // 100 or more stays three digits.
    if((String.valueOf(lenght_original_list[0]).length())==1)
        lenght="0"+String.valueOf(lenght_original_list[0]);
    else
        lenght=String.valueOf(lenght_original_list[0]);
    String code_codif;
    // The first part is chosen case by case. A mixed payload with no digit fields uses 00 in place
    // of cod_ram. A mixed payload with digit fields starts with cod_ram. An all-digit payload with
    // several fields starts with cod_ram alone, and its first field is added in the loop. A single
    // all-digit field gives cod_ram, its length and its result.
    if(is_item_old_version && code_numbers.size()==0)
        code_codif="00"+lenght+code_Salida.get(0);
    else if(is_item_old_version)
        code_codif=cod_ram+lenght+code_Salida.get(0);
    else if(splitCode.length>1)
        code_codif=cod_ram;
    else
        code_codif=cod_ram+lenght+code_Salida.get(1);

    // Appends the remaining fields as length plus result. Worked all-digit example: 5*12 with
    // results P, E1, E2 gives P 01 E1 * 02 E2, so the first field has no * before it. Worked mixed
    // example: abc*5 gives P 00 N * 01 E.
    if(splitCode.length>1)//agregar codificación elementos  adicionales
    {
        for (int i=1; i<code_Salida.size();i++)
        {


            String lenght_string;
            if(is_item_old_version)
                lenght_string=String.valueOf(lenght_original_list[i]);
            else
                lenght_string=String.valueOf(lenght_original_list[i-1]);

            if((lenght_string.length())==1)
                lenght="0"+lenght_string;
            else
                lenght=String.valueOf(lenght_string);

            if(is_item_old_version)
                code_codif=code_codif+"*"+lenght+code_Salida.get(i);
            else
            {
                if(i==1)
                    code_codif=code_codif+lenght+code_Salida.get(i);
                else
                    code_codif=code_codif+"*"+lenght+code_Salida.get(i);
            }
        }
    }

    return code_codif;
}

/**
 * True when every character is a digit. Character.isDigit also accepts digits from non-Latin
 * scripts, and an empty string returns true.
 */
public boolean esEntero(String cad)
{
    for (int i = 0; i < cad.length(); i++)
    {
        if (!Character.isDigit(cad.charAt(i)))
        {
            return false;
        }
    }

    return true;
}




/**
 * Derives the key from cv on every call and returns the encrypted text. Any failure is logged and
 * returns an empty string instead of throwing, so callers cannot tell an empty result from an
 * error.
 */
public String encryption(String strNormalText)
{
    String normalTextEnc="";
    try {

        SecretKey k = AesCryptoUtils.generateKey(cv);

        normalTextEnc = AesCryptoUtils.encryptMsg(strNormalText, k);

    }
    catch (Exception ex)
    {
        Log.d("ERROR",ex.getMessage());
    }
    return normalTextEnc;
}

    /**
     * Inverse of encryption, using a key derived from the same cv. A value that cannot be
     * decrypted yields an empty string.
     */
    public String decryption(String strEncryptedText)
    {
        String strDecryptedText="";
        try {

            SecretKey k = AesCryptoUtils.generateKey(cv);

            strDecryptedText = AesCryptoUtils.decryptMsg(strEncryptedText, k);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  strDecryptedText;
    }


  /**
   * Encrypts argP and stores it in the field of the first BancoService row that matches the bank.
   * If no row exists a new one is added, and otherwise the first row is updated, so the table
   * holds at most one row from this path. Any category other than the three banks returns false
   * and writes nothing.
   */
  public boolean setqrcodeBk(ProductCategory agencyEntity, String argP){
    String text=argP;
    String encrypted="";
     try
     {
         encrypted=encryption(text);
     }
     catch (Exception ex)
     {
         return false;
     }

     BancoService bancoService;
     // The row count is read once and decides later whether the row is added or updated.
     int bancos = DatabaseManager.getInstance().getAllBancoServiceLists().size();
     if(bancos==0)
         bancoService=new BancoService();
     else
         bancoService= DatabaseManager.getInstance().getAllBancoServiceLists().get(0);


     switch (agencyEntity){
         case Metropolitano:
             bancoService.setPmetro(encrypted);
             break;
         case BPA:
             bancoService.setPbpa(encrypted);
             break;
         case BANDEC:
             bancoService.setPbandec(encrypted);
             break;
         default:
             return  false;
     }
    if(bancos==0)
         DatabaseManager.getInstance().addBancoService(bancoService);
     else
         DatabaseManager.getInstance().updateBancoService(bancoService);

     return  true;
  }

    /**
     * Reads the bank's field from the first BancoService row and decrypts it. It returns an empty
     * string when there is no row, the category is not one of the three banks, or the stored value
     * is empty.
     */
    public String getqrcodeBk(ProductCategory agencyEntity){
        String data="";
        String code="";

        if(DatabaseManager.getInstance().getAllBancoServiceLists().size()==0)
            return data;
        switch (agencyEntity){
            case Metropolitano:
                code=DatabaseManager.getInstance().getAllBancoServiceLists().get(0).getPmetro();
                break;
            case BPA:
                code=DatabaseManager.getInstance().getAllBancoServiceLists().get(0).getPbpa();
                break;
            case BANDEC:
                code=DatabaseManager.getInstance().getAllBancoServiceLists().get(0).getPbandec();
                break;
            default:
                break;
        }

        if(!code.isEmpty() && code!="") {
            String encrypted = code;
            try {
                data = decryption(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return data;
    }





/**
 * Shows SMS text in a dialog that cannot be dismissed by back or by touching outside, only with
 * OK. It uses this activity as its context, so it needs a running activity.
 */
public void displayAlert(String mensaje) {
    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
    builder.setTitle("Nuevo mensaje");
    builder.setMessage(mensaje).setCancelable(
            false).setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                    dialog.cancel();
                }
            });



    androidx.appcompat.app.AlertDialog alert = builder.create();
    alert.show();





}


    /**
     * Inner task that downloads an update APK and starts its installation. It uses the enclosing
     * activity's bar and OpenNewVersion. AsyncTask calls onPreExecute, then doInBackground, with
     * onProgressUpdate during the download, and finally onPostExecute on the UI thread.
     */
    public class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {



        public String url_sha;
        public Context context;

        /**
         * The url argument is not a full address. doInBackground appends it as the d query
         * parameter of a fixed download address.
         */
        public DownloadNewVersion(Context context, String url) {
            this.context = context;
            url_sha=url;

        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog starts indeterminate and cannot be cancelled, so it stays until
            // onPostExecute dismisses it. It switches to a percentage at the first progress
            // update.
            bar =new ProgressDialog(context);
            bar.setCancelable(false);
            bar.setMessage("Descargando...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();





        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(values[0]);
            String msg="";
            // Any value above 99, which means all bytes are read, shows the finishing message
            // while the signature check and install launch run.
            if(values[0]>99)
             msg="Finalizando... ";
            else
             msg="Descargando... "+values[0]+"%";
            bar.setMessage(msg);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            bar.dismiss();
            // A false result covers a network or file error, a signature mismatch and a failed
            // install launch alike, so the user sees the same retry toast for each.
            if (result == false)
                Toast.makeText(getApplicationContext(), "Error: Prueba de nuevo", Toast.LENGTH_SHORT).show();
        }

        @Override
        public Boolean doInBackground(String... arg0) {
            Boolean flag = false;

            try {
                // The value given to the constructor becomes the d query parameter. A plain GET is
                // sent with no body.
                String URL_TO_DOWNLOAD="http://www.updates.example/descargas/app/?d="+url_sha;
                URL url = new URL( Uri.parse(URL_TO_DOWNLOAD).toString());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();


                // The APK is written to the Download folder of external storage under a fixed
                // name, and any previous copy is deleted first.
                String PATH = Environment.getExternalStorageDirectory() + "/Download/";

                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "transfermovil_new_version.apk");

                if (outputFile.exists()) {
                    outputFile.delete();
                }

                InputStream is = c.getInputStream();

                // The content length is used only for the percentage. It is read before the loop
                // and is not checked against the number of bytes actually read.
                int total_size = c.getContentLength();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                int per = 0;
                int downloaded = 0;
                FileOutputStream fos = new FileOutputStream(outputFile);

                // Reads 1024-byte chunks until end of stream and reports an integer percentage
                // after each one. For example, 500000 bytes read of 2000000 gives
                // 500000*100/2000000 = 25.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    downloaded += len1;
                    per = downloaded * 100 / total_size;
                    publishProgress(per);
                }
                fos.close();
                is.close();
                // The downloaded file is kept only if its signing certificates match those of the
                // installed app. On a mismatch it is deleted and the task returns false before
                // anything is opened.
                if (!isSignedLikeInstalledApp(outputFile)) {
                    outputFile.delete();
                    return false;
                }
                OpenNewVersion(PATH);

                // The result is true only when the download, the signature check and the install
                // launch all completed without an exception.
                flag = true;
            } catch (Exception e) {
                flag = false;
            }
            return flag;
        }

        /**
         * Compares the signing certificates of the archive with those of the running package. The
         * archive must parse and carry at least one signature, and Arrays.equals requires the same
         * count and order. If the running package cannot be found, the result is false.
         */
        private boolean isSignedLikeInstalledApp(File apk) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo downloaded = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                return downloaded != null && downloaded.signatures != null && downloaded.signatures.length > 0
                        && Arrays.equals(downloaded.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }


/**
 * Opens the APK with the package installer in a new task. location must end with a path separator,
 * because the file name is appended directly. DownloadNewVersion passes a path ending in /.
 */
public void OpenNewVersion(String location) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(location + "transfermovil_new_version.apk")), "application/vnd.android.package-archive");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows a message dialog that can be cancelled. Its Cerrar button only closes it.
     */
    public void ShowMessageADialog(String title, String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        builder.setMessage(mensaje).setCancelable(
                true).setPositiveButton("Cerrar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                    }
                });



        AlertDialog alert = builder.create();
        alert.show();
        return;



    }


}

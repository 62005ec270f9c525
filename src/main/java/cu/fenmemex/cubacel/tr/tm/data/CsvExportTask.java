/*
 * Exports records from the app's database to one CSV file on a background thread and reports the
 * outcome with a toast. The constructor fixes the target directory, the entity category and the
 * file name. doInBackground creates the directory and hands off to one export method per category.
 * Each method reads rows through the DatabaseManager singleton and writes them with an opencsv
 * CSVWriter, one row per record, starting with a two-letter tag such as TF, TM, NA, FA, PI, CL or
 * RS. Each returns true after closing the writer, or false on an SQL or I/O error. AsyncTask runs
 * onPreExecute, then doInBackground, then onPostExecute, so the progress dialog is shown before
 * the work and dismissed after it.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import cu.fenmemex.cubacel.tr.tm.adapters.ServiceCategory;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The String arguments passed to execute are never read, and no progress is published, so only the
 * Boolean result matters; it decides which toast onPostExecute shows.
 */
public class CsvExportTask extends AsyncTask<String, Boolean, Boolean> {
    /**
     * Built from context in the constructor, shown in onPreExecute and dismissed in onPostExecute,
     * both of which run on the UI thread.
     */
    private final ProgressDialog dialog;
    public Context context = null;
    public File exportDir;
    public ServiceCategory entidad;
    /**
     * Final file name with the ".csv" suffix, fixed once in the constructor and reused by
     * whichever export method runs.
     */
    public String nombreFichero;

   /**
    * Passing "" makes the four-argument constructor choose the default name for the category.
    */
   public CsvExportTask(Context context, ServiceCategory entidad, File dir) {
        this(context, entidad, dir, "");
    }
    /**
     * nombrefich must not be null, because equals is called on it. A caller-given name is trimmed
     * and suffixed, so " datos " becomes "datos.csv".
     */
    public CsvExportTask(Context context, ServiceCategory entidad, File dir,String nombrefich) {
        this.context = context;
        this.entidad = entidad;
        this.exportDir=dir;
       // Default file name depends on the exported entity
       if(nombrefich.equals(""))
       {
           if(entidad== ServiceCategory.Pines)
               nombrefich="exportPin";
           else if(entidad== ServiceCategory.Clientes)
               nombrefich="exportClientes";
           else if(entidad== ServiceCategory.Fijos)
               nombrefich="exportTelefonosFijos";
           else if(entidad== ServiceCategory.Moviles)
               nombrefich="exportTelefonosMoviles";
           else if(entidad== ServiceCategory.Nautas)
               nombrefich="exportCuentasNautas";
           else if(entidad== ServiceCategory.Facturas)
               nombrefich="exportFacturas";

       }
        // With the defaults, Pines gives "exportPin.csv" and Facturas gives "exportFacturas.csv".
        nombreFichero=nombrefich.trim()+".csv";
        dialog = new ProgressDialog(context);
    }


    @Override
    public Boolean doInBackground(String... args) {
        // The result of mkdirs is not checked. If the directory still does not exist,
        // createNewFile or FileWriter throws IOException later and the export method returns
        // false.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        if(entidad==ServiceCategory.Clientes)
        {
           return ExportClientes();
        }
        else if(entidad==ServiceCategory.Pines)
        {
          return  ExportPines();
        }

      else  if(entidad==ServiceCategory.Fijos)
      {
           return  ExportFijos();
       }
      else  if(entidad==ServiceCategory.Moviles)
      {
          return  ExportMoviles();
      }

        else if(entidad==ServiceCategory.Nautas)
      {
            return  ExportNautas();
        }
        else if(entidad==ServiceCategory.Todos)
        {
          return  ExportAll();
        }
        else if(entidad==ServiceCategory.RecordSMS)
          return  ExportRecordSMS();
        else if(entidad==ServiceCategory.Facturas)
            return  ExportFacturas();
        return false;

    }

    // Writes first the items without a client, then the pins, then every client followed by its items
    private boolean ExportAll()
    {



        // All export methods share this file name, so a later export with the same name replaces
        // the file.
        File fileCliente = new File(exportDir, nombreFichero);

        try {

            // createNewFile just returns false when the file already exists. The FileWriter on the
            // next line then truncates it, so old content is overwritten rather than appended.
            fileCliente.createNewFile();
            // The writer uses opencsv's defaults, comma-separated with every field wrapped in
            // double quotes. A loose fixed number 78001234 is written as "TF","78001234".
            CSVWriter csvWriteCliente = new CSVWriter(new FileWriter(fileCliente));
            List<Client> listcliente=null;
            List<TelfFijo> listFijos=null;
            List<TeflMovil> listMovil=null;
            List<Pin> listpines;
            List<Factura> listfactura;
            List<Nauta> listNauta=null;
            try
            {


                // queryForAll loads every row into memory. A stored id_client of 0 marks a number
                // with no client, and only those are written in this first pass.
                listFijos = DatabaseManager.getInstance().getHelper().getFijosListDao().queryForAll();
                for(TelfFijo fijo:listFijos)
                {

                    if(fijo.getId_client()==0)
                    {
                        String[] arrStr = {"TF", fijo.getNumber().toString()};
                        csvWriteCliente.writeNext(arrStr);
                    }
                }
            }
            catch (SQLException e) {
                // An SQL failure in any section ends the whole export with false, and the later
                // sections are not attempted.
                e.printStackTrace();
                return false;
            }
            try
            {


                listMovil = DatabaseManager.getInstance().getHelper().getMovilesListDao().queryForAll();
                for(TeflMovil movil:listMovil)
                {
                    if(movil.getId_client()==0)
                    {
                        String[] arrStr = {"TM", movil.getNumber().toString()};
                        csvWriteCliente.writeNext(arrStr);
                    }
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            try
            {


                // Unlinked Nauta accounts are written as three fields: tag, account and account
                // type as text.
                listNauta = DatabaseManager.getInstance().getHelper().getNautasListDao().queryForAll();
                for(Nauta nauta:listNauta)
                {

                    if(nauta.getId_client()==0)
                    {
                        String[] arrStr = {"NA", nauta.getCuenta(),String.valueOf(nauta.getTipo_cuenta())};
                        csvWriteCliente.writeNext(arrStr);
                    }
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            try
            {


                listfactura = DatabaseManager.getInstance().getHelper().getFacturasListDao().queryForAll();
                for(Factura factura:listfactura)
                {

                    if(factura.getId_client()==0)
                    {
                        // The trailing field is the client id, which is always 0 here because of
                        // the check just above.
                        String[] arrStr = {"FA",String.valueOf(factura.getTipo_Factura()), factura.getFactura(),factura.getCodFactura(),String.valueOf(factura.getId_client())};
                        csvWriteCliente.writeNext(arrStr);
                    }
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            try
            {
                // Pins are not linked to clients here, so every pin is written, tagged PI, with
                // its pin and description.
                listpines = DatabaseManager.getInstance().getHelper().getPinListDao().queryForAll();
                for (Pin pin:listpines)
                {
                    String[] arrStr ={"PI",pin.getPin(),pin.getDescripcion()};
                    csvWriteCliente.writeNext(arrStr);
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            try
            {


                // Clients come last. Each CL row is followed by that client's fixed numbers,
                // mobiles, Nauta accounts and invoices, in that order. A client with one mobile
                // gives "CL",name,ci,address followed by "TM",number.
                listcliente = DatabaseManager.getInstance().getHelper().getClientListDao().queryForAll();
                for (Client client:listcliente)
                {
                    List<TelfFijo> listFijosCliente=null;
                    List<TeflMovil> listMovilesCliente=null;
                    List<Nauta> listNautaCliente=null;
                    List<Factura> listFacturaCliente=null;
                    String[] arrStr ={"CL",client.getName(),client.getCi(),client.getAddress()};
                    csvWriteCliente.writeNext(arrStr);
                    // The four lists are fetched per client through DatabaseManager helpers and
                    // must not be null, because isEmpty is called on each.
                    listFijosCliente=DatabaseManager.getInstance().getFijosListsWithClient(client);
                    listMovilesCliente=DatabaseManager.getInstance().getMovilListsWithClient(client);
                    listNautaCliente=DatabaseManager.getInstance().getNautasListsWithClient(client);
                    listFacturaCliente=DatabaseManager.getInstance().getFacturasListsWithClient(client);

                    if(!listFijosCliente.isEmpty())
                    {
                        for(TelfFijo fijo:listFijosCliente)
                        {
                            String[] arr ={"TF",fijo.getNumber().toString()};
                            csvWriteCliente.writeNext(arr);
                        }
                    }
                    if(!listMovilesCliente.isEmpty())
                    {
                        for(TeflMovil movil:listMovilesCliente)
                        {
                            String[] arr ={"TM",movil.getNumber().toString()};
                            csvWriteCliente.writeNext(arr);
                        }
                    }
                    if(!listNautaCliente.isEmpty())
                    {
                        for(Nauta nauta:listNautaCliente)
                        {
                            String[] arr ={"NA",nauta.getCuenta().toString(),String.valueOf(nauta.getTipo_cuenta())};
                            csvWriteCliente.writeNext(arr);
                        }
                    }
                    if(!listFacturaCliente.isEmpty())
                    {
                        for(Factura factura:listFacturaCliente)
                        {

                            String[] arr ={"FA",String.valueOf(factura.getTipo_Factura()), factura.getFactura(),factura.getCodFactura(),String.valueOf(factura.getId_client())};

                            csvWriteCliente.writeNext(arr);
                        }
                    }
                }
                // Closing flushes the CSVWriter and closes the underlying FileWriter. This happens
                // only on this path, after every section has succeeded.
                csvWriteCliente.close();
                return true;
            }
            catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

        } catch (IOException e) {
            // Catches IOException from createNewFile, the FileWriter or any writeNext call
            // anywhere above, and logs it before returning false.
            Log.e("lXOZYoyBqA", e.getMessage(), e);
            return false;
        }
    }



    /**
     * Writes only client-linked data: each client's CL row followed by its TF, TM and NA rows.
     * Invoices, pins and unlinked items are not written.
     */
    private boolean ExportClientes()
    {
            File fileCliente = new File(exportDir, nombreFichero);

            try {

                fileCliente.createNewFile();
                CSVWriter csvWriteCliente = new CSVWriter(new FileWriter(fileCliente));
                List<Client> listcliente=null;
                try {
                    listcliente = DatabaseManager.getInstance().getHelper().getClientListDao().queryForAll();
                    for (Client client:listcliente)
                    {
                        List<TelfFijo> listFijosCliente=null;
                        List<TeflMovil> listMovilesCliente=null;
                        List<Nauta> listNautaCliente=null;
                        String[] arrStr ={"CL",client.getName(),client.getCi(),client.getAddress()};
                        csvWriteCliente.writeNext(arrStr);
                        // Each of these lists comes from its own DatabaseManager lookup for this
                        // client, so every client costs three extra queries.
                        listFijosCliente=DatabaseManager.getInstance().getFijosListsWithClient(client);
                        listMovilesCliente=DatabaseManager.getInstance().getMovilListsWithClient(client);
                        listNautaCliente=DatabaseManager.getInstance().getNautasListsWithClient(client);
                        if(!listFijosCliente.isEmpty())
                        {
                            for(TelfFijo fijo:listFijosCliente)
                            {
                                String[] arr ={"TF",fijo.getNumber().toString()};
                                csvWriteCliente.writeNext(arr);
                            }
                        }
                        if(!listMovilesCliente.isEmpty())
                        {
                            for(TeflMovil movil:listMovilesCliente)
                            {
                                String[] arr ={"TM",movil.getNumber().toString()};
                                csvWriteCliente.writeNext(arr);
                            }
                        }
                        if(!listNautaCliente.isEmpty())
                        {
                            for(Nauta nauta:listNautaCliente)
                            {
                                String[] arr ={"NA",nauta.getCuenta(),String.valueOf(nauta.getTipo_cuenta())};
                                csvWriteCliente.writeNext(arr);
                            }
                        }
                    }
                    csvWriteCliente.close();
                    return true;
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }

            } catch (IOException e) {
                Log.e("lXOZYoyBqA", e.getMessage(), e);
                return false;
            }



    }
    /**
     * Unlike the PI rows in ExportAll, rows here carry no tag, just two fields: pin and
     * description.
     */
    private boolean ExportPines()
    {

                File filePin = new File(exportDir, nombreFichero);

                try {

                    filePin.createNewFile();
                    CSVWriter csvWritePin = new CSVWriter(new FileWriter(filePin));
                    List<Pin> listpines = null;
                    try {
                        listpines = DatabaseManager.getInstance().getHelper().getPinListDao().queryForAll();
                        for (Pin pin : listpines) {
                            String[] arrStr = {pin.getPin(), pin.getDescripcion()};
                            csvWritePin.writeNext(arrStr);
                        }
                        csvWritePin.close();
                        return true;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        return false;
                    }

                } catch (IOException e) {
                    Log.e("lXOZYoyBqA", e.getMessage(), e);
                    return false;
                }


    }
    /**
     * Writes one RS row per stored SMS record, with eight fields in total.
     */
    private boolean ExportRecordSMS()
    {

        File fileRecord = new File(exportDir, nombreFichero);

        try {

            fileRecord.createNewFile();
            CSVWriter csvWriteRecord = new CSVWriter(new FileWriter(fileRecord));
            List<RecordSMS> listrecord = null;
            try {
                listrecord = DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryForAll();
                for (RecordSMS record : listrecord) {
                    // The pattern puts a line break inside the field. CSVWriter quotes fields by
                    // default, so it stays one field that spans two text lines. "HH" is the
                    // 24-hour clock, so 14:05:09 is written as 14:05:09.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss");
                    // The date uses the device's default time zone, and record.getFecha() must
                    // hold a date the formatter accepts.
                    String date = dateFormat.format(record.getFecha());
                    // The service type is written by its enum constant name, so getTipo_servicio()
                    // must not return null.
                    String[] arrStr = {"RS", record.getIdTransaccion(), date,record.getCuenta(),record.getMonto(),record.getMoneda(),record.getServicio(),record.getTipo_servicio().name()};
                    csvWriteRecord.writeNext(arrStr);
                }
                csvWriteRecord.close();
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

        } catch (IOException e) {
            Log.e("lXOZYoyBqA", e.getMessage(), e);
            return false;
        }


    }
    /**
     * Writes loose fixed numbers first, then one group per client that owns fixed numbers: a CL
     * row followed by its TF rows.
     */
    private boolean ExportFijos()
    {

            File fileFijos = new File(exportDir, nombreFichero);

            try {

                fileFijos.createNewFile();
                CSVWriter csvWriteFijo = new CSVWriter(new FileWriter(fileFijos));
                List<TelfFijo> listfijo=null;
                try {
                    DatabaseManager.getInstance().getHelper().getClientListDao().queryForAll();
                    listfijo=DatabaseManager.getInstance().getHelper().getFijosListDao().queryForAll();

                    // Holds the distinct client ids in the order they are first seen, which sets
                    // the order of the client groups. contains is a linear scan, so duplicates are
                    // filtered in time proportional to the list size.
                    List<Integer> idListClient=new ArrayList<>();


                    // Numbers without a client are written directly; the others are grouped by client below
                    for (TelfFijo fijo:listfijo)
                    {
                        // Only positive ids count as linked. For rows (A,0),(B,3),(C,3),(D,5) the
                        // output is TF A, then CL 3 with TF B and TF C, then CL 5 with TF D.
                        if(fijo.getId_client() > 0)
                        {
                            if(!idListClient.contains(fijo.getId_client()))
                                idListClient.add(fijo.getId_client());
                        }else
                        {
                            String[] arrStr = {"TF",fijo.getNumber()};
                            csvWriteFijo.writeNext(arrStr);
                        }

                    }
                    for (Integer id:idListClient)
                    {
                        // Looks up the client by id and uses its fields right away, so the id must
                        // match an existing client.
                        Client cl=DatabaseManager.getInstance().getClientListWithId(id);
                        String[] arrStr ={"CL",cl.getName(),cl.getCi(),cl.getAddress()};
                        csvWriteFijo.writeNext(arrStr);
                        List<TelfFijo> listFijosCliente=null;
                        // Numbers for each client are fetched again from the database instead of
                        // being reused from listfijo, so each client costs one extra query.
                        listFijosCliente=DatabaseManager.getInstance().getFijosListsWithClient(cl);
                        if(!listFijosCliente.isEmpty())
                        {
                            for(TelfFijo fijo:listFijosCliente)
                            {
                                String[] arr ={"TF",fijo.getNumber().toString()};
                                csvWriteFijo.writeNext(arr);
                            }
                        }
                    }
                    csvWriteFijo.close();
                    return true;
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }

            } catch (IOException e) {
                Log.e("lXOZYoyBqA", e.getMessage(), e);
                return false;
            }



    }


    /**
     * The order is the reverse of ExportFijos. Each TM row comes first and is followed by its
     * owner's CL row. A client with two mobiles therefore appears twice.
     */
    private boolean ExportMoviles()
    {
        File fileMovil = new File(exportDir, nombreFichero);

        try {

            fileMovil.createNewFile();
            CSVWriter csvWriteMovil = new CSVWriter(new FileWriter(fileMovil));
            List<TeflMovil> listmovil=null;

            try {
                listmovil = DatabaseManager.getInstance().getHelper().getMovilesListDao().queryForAll();
                for(TeflMovil movil:listmovil)
                {
                    String[] arrStr = {"TM",movil.getNumber()};
                    csvWriteMovil.writeNext(arrStr);
                    // An id of 0 or less means the mobile has no owner, so no CL row follows.
                    if(movil.getId_client() > 0)
                    {
                        Client cliente=DatabaseManager.getInstance().getClientListWithId(movil.getId_client());
                        String[] arr ={"CL",cliente.getName(),cliente.getCi(),cliente.getAddress()};
                        csvWriteMovil.writeNext(arr);
                    }
                }
                csvWriteMovil.close();
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

        } catch (IOException e) {
            Log.e("lXOZYoyBqA", e.getMessage(), e);
            return false;
        }


    }

    /**
     * Same layout as ExportMoviles: one NA row per account, followed by the owning client's CL row
     * when id_client is positive.
     */
    private boolean ExportNautas()
    {


                File fileNauta = new File(exportDir, nombreFichero);

                try {

                    fileNauta.createNewFile();
                    CSVWriter csvWriteNauta = new CSVWriter(new FileWriter(fileNauta));
                    List<Nauta> listnauta=null;

                    try {
                        listnauta = DatabaseManager.getInstance().getHelper().getNautasListDao().queryForAll();
                        for(Nauta nauta:listnauta)
                        {
                            String[] arrStr = {"NA",nauta.getCuenta(), String.valueOf(nauta.getTipo_cuenta())};
                            csvWriteNauta.writeNext(arrStr);
                            if(nauta.getId_client()>0)
                            {
                                // Called once per linked account with no caching, so a client who
                                // owns several accounts is looked up and written once for each of
                                // them.
                                Client cliente=DatabaseManager.getInstance().getClientListWithId(nauta.getId_client());
                                String[] arr ={"CL",cliente.getName(),cliente.getCi(),cliente.getAddress()};
                                csvWriteNauta.writeNext(arr);
                            }
                        }
                        csvWriteNauta.close();
                        return true;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        return false;
                    }

                } catch (IOException e) {
                    Log.e("lXOZYoyBqA", e.getMessage(), e);
                    return false;
                }



    }

    /**
     * Each FA row already ends with the client id as text, and a positive id also adds the
     * matching CL row right after it.
     */
    private boolean ExportFacturas()
    {


        File fileFactura = new File(exportDir, nombreFichero);

        try {

            fileFactura.createNewFile();
            CSVWriter csvWriteFactura = new CSVWriter(new FileWriter(fileFactura));
            List<Factura> listafactura=null;

            try {
                listafactura = DatabaseManager.getInstance().getHelper().getFacturasListDao().queryForAll();
                for(Factura factura:listafactura)
                {
                    // The five fields are tag, invoice type, invoice, invoice code and client id.
                    // An invoice with no client ends in "0" and is not followed by a CL row.
                    String[] arrStr = {"FA", String.valueOf(factura.getTipo_Factura()), factura.getFactura(),factura.getCodFactura(),String.valueOf(factura.getId_client())};
                    csvWriteFactura.writeNext(arrStr);
                    if(factura.getId_client()>0)
                    {
                        Client cliente=DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                        String[] arr ={"CL",cliente.getName(),cliente.getCi(),cliente.getAddress()};
                        csvWriteFactura.writeNext(arr);
                    }
                }
                csvWriteFactura.close();
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

        } catch (IOException e) {
            Log.e("lXOZYoyBqA", e.getMessage(), e);
            return false;
        }

    }
    /**
     * Runs on the UI thread before doInBackground starts, so the dialog is visible for the whole
     * export.
     */
    @Override
    public void onPreExecute() {
        this.dialog.setMessage(
                "Exportando datos...");
        this.dialog.show();
    }
    /**
     * Runs on the UI thread with the value returned by doInBackground. Every path there returns a
     * boolean literal, so unboxing success cannot meet null.
     */
    @Override
    public void onPostExecute(Boolean success) {

        // The isShowing check lets dismiss run only while the dialog is still on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The two toasts use string resources, so their text comes from the app's localized
        // strings rather than from this class.
        if (success) {
            Toast.makeText(context, R.string.toad_exportacion_realizada, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.toad_fallo_operacion, Toast.LENGTH_SHORT).show();
        }
    }

}

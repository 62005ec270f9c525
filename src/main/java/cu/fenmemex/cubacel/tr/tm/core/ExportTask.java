/*
 * Writes database records to a .csv file in exportDir as an AsyncTask. onPreExecute shows a
 * progress dialog. doInBackground creates the directory if needed and picks one export method from
 * entidad. onPostExecute dismisses the dialog and shows a toast based on the returned flag. Each
 * export method opens the same file, queries its tables through the NautaDatabase singleton and
 * hands k one String array per record. Every array except those from ExportPines starts with a
 * two-letter tag such as TF, TM, NA, FA, CL or RS. Records owned by a client are placed either
 * after that client's CL array or before it, depending on the method.
 */
package cu.fenmemex.cubacel.tr.tm.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cu.fenmemex.cubacel.tr.tm.services.EntityType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.core.model.Client;
import cu.fenmemex.cubacel.tr.tm.core.model.Factura;
import cu.fenmemex.cubacel.tr.tm.core.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.core.model.Pin;
import cu.fenmemex.cubacel.tr.tm.core.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.core.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.core.model.TelfFijo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import r2.c_2;

/**
 * The Boolean result type carries each export method's success flag from doInBackground to
 * onPostExecute.
 */
public class ExportTask extends AsyncTask<String, Boolean, Boolean> {

    public Context context;
    public EntityType entidad;
    /**
     * Created in the constructor with the given context, shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private final ProgressDialog dialog;
    public File exportDir;
    /**
     * Holds the final name, already trimmed and ending in .csv. The export methods use it as is,
     * so a caller who reassigns it before execute must add the extension.
     */
    public String nombreFichero;



    /**
     * Uses the default file name of the entity, as the four-argument constructor does for "".
     */
    public ExportTask(Context context, EntityType entidad, File exportDir) {
        this(context, entidad, exportDir, "");
    }

    public ExportTask(Context context, EntityType entidad, File exportDir, String nombreFichero) {
        this.context = context;
        this.entidad = entidad;
        this.exportDir = exportDir;

        // nombreFichero must not be null, because equals is called on it. An empty name picks a
        // default per entity; for example, Pines with "" ends up as exportPin.csv.
        if (nombreFichero.equals("")) {
            if (entidad == EntityType.Pines) {
                nombreFichero = "exportPin";
            } else if (entidad == EntityType.Clientes) {
                nombreFichero = "exportClientes";
            } else if (entidad == EntityType.Fijos) {
                nombreFichero = "exportTelefonosFijos";
            } else if (entidad == EntityType.Moviles) {
                nombreFichero = "exportTelefonosMoviles";
            } else if (entidad == EntityType.Nautas) {
                nombreFichero = "exportCuentasNautas";
            } else if (entidad ==EntityType.Facturas) {
                nombreFichero = "exportFacturas";
            }
        }

        // Trimming comes before the suffix is added, so " datos " becomes datos.csv.
        this.nombreFichero = nombreFichero.trim() + ".csv";
        dialog = new ProgressDialog(context);
    }


    private boolean ExportAll() {
        // Every export method builds this same path. FileWriter below opens it in overwrite mode,
        // so a repeated export replaces the earlier content. The false that createNewFile returns
        // for an existing file is ignored.
        File File = new File(exportDir, nombreFichero);


        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));


            // Only fixed phones with no client (id_client 0) go here; owned ones are written
            // later, under their client.
            List<TelfFijo> fijList = null;
            try {
                // An SQLException in any section returns false at once, so the later sections are
                // not reached.
                fijList = NautaDatabase.getInstance().getHelper().getFijosListDao().queryForAll();

                for (TelfFijo tel : fijList) {
                    if (tel.getId_client() == 0)
                        csvWrite.k(new String[]{"TF", tel.getNumber().toString()});
                }

            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Exportar Moviles
            List<TeflMovil> movList = null;
            try {
                movList = NautaDatabase.getInstance().getHelper().getMovilesListDao().queryForAll();

                for (TeflMovil tel : movList) {
                    if (tel.getId_client() == 0)
                        csvWrite.k(new String[]{"TM", tel.getNumber().toString()});
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Exportar Nautas
            List<Nauta> nauList = null;

            try {
                nauList = NautaDatabase.getInstance().getHelper().getNautasListDao().queryForAll();

                // Nauta arrays carry the account and its account type converted to text.
                for (Nauta tel : nauList) {
                    if (tel.getId_client() == 0)
                        csvWrite.k(new String[]{"NA", tel.getCuenta(), String.valueOf(tel.getTipo_cuenta())});
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Exportar Facturas
            List<Factura> factList = null;
            try {
                factList = NautaDatabase.getInstance().getHelper().getFacturasListDao().queryForAll();

                for (Factura fact : factList) {
                    // The last field is the client id, so for these unowned invoices it is the
                    // string 0, as in {FA, type, factura, code, 0}.
                    if (fact.getId_client() == 0)
                        csvWrite.k(new String[]{"FA", String.valueOf(fact.getTipo_Factura()), fact.getFactura(), fact.getCodFactura(), String.valueOf(fact.getId_client())});
                }

            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Exportar Pines
            List<Pin> pinList = null;
            try {
                pinList = NautaDatabase.getInstance().getHelper().getPinListDao().queryForAll();

                // Pins have no owner filter, so every pin is listed.
                for (Pin pin : pinList) {
                    csvWrite.k(new String[]{"PI", pin.getPin(), pin.getDescripcion()});
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Exportar Clientes
            List<Client> clList = null;
            try {
                clList = NautaDatabase.getInstance().getHelper().getClientListDao().queryForAll();
                // Each CL array is followed by that client's fixed, mobile, Nauta and invoice
                // records, in that order. The four per-client lookups are separate calls, so n
                // clients mean 4n extra queries.
                for (Client cl : clList) {

                    csvWrite.k(new String[]{"CL", cl.getName(), cl.getCi(), cl.getAddress()});

                    List<TelfFijo> fList = NautaDatabase.getInstance().getFijosListsWithClient(cl);

                    List<TeflMovil> mList = NautaDatabase.getInstance().getMovilListsWithClient(cl);

                    List<Nauta> nList = NautaDatabase.getInstance().getNautasListsWithClient(cl);

                    List<Factura> faList = NautaDatabase.getInstance().getFacturasListsWithClient(cl);

                    // The isEmpty checks only skip an empty loop. The lists must not be null,
                    // since isEmpty is called on them.
                    if (!fList.isEmpty())
                        for (TelfFijo tel : fList) {
                            csvWrite.k(new String[]{"TF", tel.getNumber().toString()});
                        }

                    if (!mList.isEmpty())
                        for (TeflMovil tel : mList) {
                            csvWrite.k(new String[]{"TM", tel.getNumber().toString()});
                        }

                    if (!nList.isEmpty())
                        for (Nauta tel : nList) {
                            csvWrite.k(new String[]{"NA", tel.getCuenta().toString(), String.valueOf(tel.getTipo_cuenta())});
                        }


                    if (!faList.isEmpty())
                        for (Factura tel : faList) {
                            // Owned invoices carry their owner's id in the last field.
                            csvWrite.k(new String[]{"FA", String.valueOf(tel.getTipo_Factura()), tel.getFactura(), tel.getCodFactura(), String.valueOf(tel.getId_client())});
                        }

                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            // Catches IOException from creating, opening or closing the file. The message is
            // logged with its stack trace and the task reports failure.
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Exports the client part of ExportAll without invoices: each CL array is followed by that
     * client's fixed, mobile and Nauta records. Records with no client are not exported.
     */
    private boolean ExportClientes(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));

            List<Client> clList = null;
            try {
                clList = NautaDatabase.getInstance().getHelper().getClientListDao().queryForAll();

                for (Client cl : clList) {
                    csvWrite.k(new String[]{"CL", cl.getName(), cl.getCi(), cl.getAddress()});

                    List<TelfFijo> fList = NautaDatabase.getInstance().getFijosListsWithClient(cl);

                    List<TeflMovil> mList = NautaDatabase.getInstance().getMovilListsWithClient(cl);

                    List<Nauta> nList = NautaDatabase.getInstance().getNautasListsWithClient(cl);

                    if (!fList.isEmpty())
                        for (TelfFijo tel : fList) {
                            csvWrite.k(new String[]{"TF", tel.getNumber().toString()});
                        }

                    if (!mList.isEmpty())
                        for (TeflMovil tel : mList) {
                            csvWrite.k(new String[]{"TM", tel.getNumber().toString()});
                        }

                    if (!nList.isEmpty())
                        for (Nauta tel : nList) {
                            csvWrite.k(new String[]{"NA", tel.getCuenta(), String.valueOf(tel.getTipo_cuenta())});
                        }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Writes every invoice, owned or not, and after each owned one a CL array for its client. A
     * client with three invoices therefore appears three times, once after each invoice.
     */
    private boolean ExportFacturas(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));

            //Exportar Facturas
            List<Factura> factList = null;
            try {
                factList = NautaDatabase.getInstance().getHelper().getFacturasListDao().queryForAll();

                for (Factura fact : factList) {
                    csvWrite.k(new String[]{"FA", String.valueOf(fact.getTipo_Factura()), fact.getFactura(), fact.getCodFactura(), String.valueOf(fact.getId_client())});

                    if (fact.getId_client()  > 0) {
                        // Each positive id must match a client, because the result is used without
                        // a null check.
                        Client cl = NautaDatabase.getInstance().getClientListWithId(fact.getId_client());
                        csvWrite.k(new String[]{"CL", cl.getName(), cl.getCi(), cl.getAddress()});
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Writes unowned fixed phones first, then each owning client once, followed by all of that
     * client's fixed phones.
     */
    private boolean ExportFijos(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));


            List<TelfFijo> fijList = null;

            try {
                List<Client> clList = NautaDatabase.getInstance().getHelper().getClientListDao().queryForAll();

                fijList = NautaDatabase.getInstance().getHelper().getFijosListDao().queryForAll();
                // Collects distinct owner ids in first-seen order. For example, ids 3, 0, 3, 5
                // give [3, 5] and one TF array for the unowned phone.
                List<Integer> clients_id =  new ArrayList<>();
                for (TelfFijo fijo: fijList) {
                    if (fijo.getId_client()  > 0) {
                        // contains is a linear scan of the list, which keeps a single entry per
                        // client.
                        if (!clients_id.contains(fijo.getId_client()))
                            clients_id.add(fijo.getId_client());
                    }
                    else {
                        csvWrite.k(new String[]{"TF", fijo.getNumber()});

                    }

                }

                for (Integer cl_id: clients_id )
                {

                    Client cl = NautaDatabase.getInstance().getClientListWithId(cl_id);
                    csvWrite.k(new String[]{"CL", cl.getName(), cl.getCi(), cl.getAddress()});

                    // Re-queries this client's fixed phones instead of filtering fijList, so each
                    // CL array is followed by all of its phones in one block.
                    List<TelfFijo> fList = NautaDatabase.getInstance().getFijosListsWithClient(cl);

                    if (!fList.isEmpty())
                        for (TelfFijo tel : fList) {
                            csvWrite.k(new String[]{"TF", tel.getNumber().toString()});
                        }


                }


            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Each mobile is followed by its owner's CL array when it has one. Two mobiles of client 4
     * give TM, CL, TM, CL, with the same client data written twice.
     */
    private boolean ExportMoviles(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));

            List<TeflMovil> movList = null;
            try {

                movList = NautaDatabase.getInstance().getHelper().getMovilesListDao().queryForAll();

                for (TeflMovil tel : movList) {
                    csvWrite.k(new String[]{"TM", tel.getNumber()});
                    if (tel.getId_client()  > 0) {
                        Client cl = NautaDatabase.getInstance().getClientListWithId(tel.getId_client());
                        csvWrite.k(new String[]{"CL", cl.getName(), cl.getCi(), cl.getAddress()});
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Same layout as ExportMoviles: each NA array is followed by its owner's CL array when
     * id_client is positive.
     */
    private boolean ExportNautas(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));

            List<Nauta> nauList = null;

            try {

                nauList = NautaDatabase.getInstance().getHelper().getNautasListDao().queryForAll();

                for (Nauta tel : nauList) {
                    csvWrite.k(new String[]{"NA", tel.getCuenta(), String.valueOf(tel.getTipo_cuenta())});

                    if (tel.getId_client()  > 0) {
                        Client cl = NautaDatabase.getInstance().getClientListWithId(tel.getId_client());
                        csvWrite.k(new String[]{"CL", cl.getName(), cl.getCi(), cl.getAddress()});
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Unlike the PI arrays in ExportAll, these carry only the pin and its description, with no tag
     * in front.
     */
    private boolean ExportPines(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));

            //Exportar Pines
            List<Pin> pinList = null;
            try {
                pinList = NautaDatabase.getInstance().getHelper().getPinListDao().queryForAll();

                for (Pin pin : pinList) {
                    csvWrite.k(new String[]{pin.getPin(), pin.getDescripcion()});
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Produces one RS array per stored record, with eight fields: tag, transaction id, formatted
     * date and time, account, amount, currency, service, and the name of the service type.
     */
    private boolean ExportRecordSMS(){
        File File = new File(exportDir, nombreFichero);

        try {
            //crear el fichero
            File.createNewFile();
            //abrir el fichero
            c_2 csvWrite = new c_2(new FileWriter(File));
            //Exportar Record SMS
            List<RecordSMS> recordSMSList = null;
            try {
                recordSMSList = NautaDatabase.getInstance().getHelper().getRecordSMSListDao().queryForAll();

                for (RecordSMS record : recordSMSList) {
                    // The pattern puts a newline between date and time, so the field spans two
                    // lines. HH is the 24-hour clock, so 13:05:09 and 01:05:09 print apart.
                    String fecha_hora = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss").format(record.getFecha());
                    csvWrite.k(new String[]{"RS",record.getIdTransaccion(), fecha_hora, record.getCuenta(), record.getMonto(), record.getMoneda(), record.getServicio(), record.getTipo_servicio().name() });
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            //Cerrar file
            csvWrite.close();
            return true;
        } catch (IOException e) {
            Log.e("ZnETBjKXs0", e.getMessage(), e);
            return false;
        }
    }
    /**
     * Runs off the UI thread. The result of mkdirs is not checked; if the directory still does not
     * exist, createNewFile throws and the chosen method returns false. An entity type without a
     * branch here returns false without creating a file.
     */
    @Override
    public Boolean doInBackground(String... strings) {

        if (!exportDir.exists())
        {
            exportDir.mkdirs();
        }

        if (entidad == EntityType.Clientes) {
            return ExportClientes();
        }
        else if (entidad == EntityType.Pines) {
            return ExportPines();
        }
        else if (entidad == EntityType.Fijos) {
            return ExportFijos();
        }
        else if (entidad == EntityType.Moviles) {
            return ExportMoviles();
        }
        else if (entidad == EntityType.Nautas) {
            return ExportNautas();
        }
        else if (entidad == EntityType.Todos){
            return ExportAll();
        } else if (entidad == EntityType.RecordSMS) {
            return ExportRecordSMS();
        } else if (entidad == EntityType.Facturas){
            return ExportFacturas();
        }
        else
            return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Checks isShowing before dismissing, in case the dialog is no longer on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // result is unboxed here. Every branch of doInBackground returns a boolean, so it is never
        // null.
        Toast.makeText(context, result ? R.string.toad_exportacion_realizada : R.string.toad_fallo_operacion, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is visible while the export
        // runs.
        dialog.setMessage("Exportando datos...");
        dialog.show();
    }
}

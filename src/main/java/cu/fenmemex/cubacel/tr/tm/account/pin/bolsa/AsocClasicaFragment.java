/*
 * Collects a 16-digit card number and two codes from a receipt (a 6-character Autorizo and an
 * 8-character Terminal), validates them, and sends them as one USSD request string. The request
 * goes either in one call through UssdDialogs or in parts through UssdSender, depending on a flag
 * in the first stored AppConfig. While the user types, the card field is split into dash-separated
 * blocks of four; keyDel and cuentaCaracteres are shared between the key listener and the text
 * watcher to tell deletions from insertions and to restore the last good text. submitForm sets
 * cuenta, which onClose later reads, so a submit must come before an assisted close; onClose
 * stores the card as an MCBank unless the card or its alias already exists, then pops the back
 * stack.
 */
package cu.fenmemex.cubacel.tr.tm.account.pin.bolsa;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

public class AsocClasicaFragment extends Fragment
        implements UssdDialogs.UssdBaseObserver, UssdSender.UssdResponseObserver {

    /**
     * Last text of the card field that the watcher accepted; it is put back whenever a dash block
     * grows past four characters.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 when the last edit was a deletion (DEL key down, or a change that inserted zero
     * characters); the watcher resets it to 0 and skips automatic dash insertion for that edit.
     */
    public int keyDel;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputAutorizo;
    private TextInputLayout inputLayoutAutorizo;
    private AutoCompleteTextView inputTerminal;
    private TextInputLayout inputLayoutTerminal;

    private Button btnAceptar;
    /**
     * Trimmed card text, still with dashes, set in submitForm and read by onClose to build the
     * alias and the stored number.
     */
    public String cuenta;

    public View rootView;

    public Context context;

    public Drawable tarjeta_clasica;

    public AppCompatImageView btHelp;

    public Activity activity;

    public UssdSender manager;
	 
	/**
	 * Re-read from the first AppConfig on each submit; if that lookup throws, the value from the
	 * previous submit (initially false) is kept.
	 */
	public boolean isPartialUSSD=false;
	public int MAX_PARAMETERS_PQUETE =4;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so mensajeAyuda can post its dialog through runOnUiThread.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.t9owuaup8ihfbm, container, false);

        // Context comes from the container, so this view must be inflated with a non-null parent.
        context = container.getContext();

        // A new sender is built for each view, with this fragment as its response observer.
        manager = new UssdSender(context, this);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.inputLayoutCuenta);
        inputLayoutAutorizo=(TextInputLayout)rootView.findViewById(R.id.inputLayoutAutorizo);
        inputLayoutTerminal=(TextInputLayout)rootView.findViewById(R.id.inputLayoutTerminal);


        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.inputCuenta);
        inputAutorizo = (AutoCompleteTextView) rootView.findViewById(R.id.inputAutorizo);
        inputTerminal = (AutoCompleteTextView) rootView.findViewById(R.id.inputTerminal);

        btHelp=(AppCompatImageView) rootView.findViewById(R.id.btHelp);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        // Must run before the argument handling below and before the listeners, since both use
        // tarjeta_clasica.
        loadDrawables();
        //Onclick para el cambio de imagenes
        cuentaOrigenOnListeners();

        Bundle arg = getArguments();
        if ((arg != null) && (arg.containsKey("Cuenta"))) {

            String parameterStr = arg.getString("Cuenta");

            String resultStr = "";

            // Inserts a dash after every fourth character except the last one, e.g.
            // "9760031234567890" becomes "9760-0312-3456-7890". This setText passes through the
            // watcher that was attached above.
            for (int i = 0; i < parameterStr.length(); i++) {
                resultStr += parameterStr.charAt(i);
                int posInBlock = (i + 1) % 4;
                if (posInBlock == 0 && i != parameterStr.length() - 1)
                    resultStr += '-';
            }

            inputCuenta.setText(resultStr);
            // The card icon is shown here without checking the prefix.
            inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
        }

        btHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mensajeAyuda("Ayuda", "Los datos solicitados Autorizo (Aut) y Terminal (TML) se obtienen de un comprobante de compra emitido por un POS.");
            }
        });

        return rootView;
    }

    private void submitForm() {

        // The validators run in order and stop at the first failure, so only one field gets an
        // error and the focus at a time.
        if (!validateCuenta() || !validateAutorizo() || !validateTerminal()) {
            return;
        }

        cuenta = inputCuenta.getText().toString().trim();
        String autorizo=inputAutorizo.getText().toString().trim();
        String terminal=inputTerminal.getText().toString().trim();
        String msg = "Desea asociar la cuenta: " + cuenta.replace("-", "") + "?";
		
        String cuentaEnviar=cuenta.replace("-", "");
		// Example: card "9760-0312-3456-7890", autorizo "123456" and terminal "12345678" give
		// "08*9760031234567890*123456*12345678".
		String cadena = "08*" + cuentaEnviar + "*"+ autorizo + "*" + terminal;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmAsocClasica);
		try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }
		// The single-call path passes this fragment so the dialog can call onClose or
		// onCloseAndBack; the partial path also passes the codes "110" and "08" and
		// MAX_PARAMETERS_PQUETE.
		if(!isPartialUSSD) {
           UssdDialogs.actionCallUSSDBackAsocClasica(context, "111", cadena, msg, group, getFragmentManager(), this);
        } else {
           manager.principalEnviarUSSD(context, "110", "111", "08",  MAX_PARAMETERS_PQUETE,
                                        cadena, msg, group, getFragmentManager());
        }

    }

    /**
     * Checks, in order: the field is not empty, it holds exactly 16 characters once dashes are
     * removed, and it starts with one of the two accepted prefixes.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().replace("-", "").trim().length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else if ((!inputCuenta.getText().toString().replace("-", "").startsWith("976003")) && (!inputCuenta.getText().toString().replace("-", "").startsWith("976002"))) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_clasica));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }
	   /**
	    * Needs exactly 6 characters after trimming; the empty case shows the same message string
	    * that the card field uses.
	    */
	   private boolean validateAutorizo() {


        if (inputAutorizo.getText().toString().trim().isEmpty()) {
            inputLayoutAutorizo.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputAutorizo);
            return false;
        }

        else if (inputAutorizo.getText().toString().trim().length() != 6) {
            inputLayoutAutorizo.setError(getString(R.string.err_msg_len_autorizo));
            requestFocus(inputAutorizo);
            return false;
        } else {
            inputLayoutAutorizo.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Needs exactly 8 characters after trimming; the empty case reuses the card field's empty
     * message.
     */
    private boolean validateTerminal() {
        if (inputTerminal.getText().toString().trim().isEmpty()) {
            inputLayoutTerminal.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputTerminal);
            return false;
        }
        else if (inputTerminal.getText().toString().trim().length() != 8) {
            inputLayoutTerminal.setError(getString(R.string.err_msg_len_terminal));
            requestFocus(inputTerminal);
            return false;
        } else {
            inputLayoutTerminal.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onUssdResponseReceived(String s) {

    }

    /**
     * Muestra imagen de acuerdo al tipo de tarjeta perteneciente a la cuenta de origen
     */
    public void cuentaOrigenOnListeners() {

        //KeyListener para el TextChange
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of DEL marks a deletion; returning false lets the key still
                // edit the field.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Sixteen characters inserted in one change (a paste, for example) are rebuilt as
                // four dash blocks; getCuentaFormateada reads characters 0 to 15 of the whole
                // text.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    }

                    boolean completed = true;

                    // If any dash-separated block is longer than four characters, the text is not
                    // in block form and is reverted to cuentaCaracteres.
                    String[] dataMobile = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < dataMobile.length; i++) {
                        if (dataMobile[i].length() > 4) {
                            completed = false;
                        }
                    }

                    if (completed) {
                        if (keyDel == 0) {
                            // While typing forward, a dash is added when length+1 is a multiple of
                            // 5, which means at lengths 4, 9 and 14; "9760" becomes "9760-". At
                            // length 19 there are already four blocks, so the split check adds no
                            // fifth block.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if ((inputCuenta.getText().toString().split("-")).length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();

                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The icon changes only once at least 6 digits are present; shorter text keeps
                // whatever icon was last set.
                String tarjeta = inputCuenta.getText().toString().replace("-", "").trim();

                if (tarjeta.length() >= 6) {

                    if (tarjeta.startsWith("976003") || tarjeta.startsWith("976002")) {
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
                    } else {
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * Uses the same rule as the watcher; the input must have at least 16 characters, and any past
     * the 16th are dropped. "9760031234567890" gives "9760-0312-3456-7890": dashes go in at
     * lengths 4, 9 and 14, and none at 19 because four blocks already exist.
     */
    public String getCuentaFormateada(String cuenta) {
        String resTarjeta = "";
        for (int i = 0; i < 16; i++) {
            resTarjeta += Character.toString(cuenta.charAt(i));
            if (((resTarjeta.length() + 1) % 5) == 0) {
                if ((resTarjeta.split("-")).length <= 3)
                    resTarjeta += "-";
            }
        }

        return resTarjeta;
    }

    public void loadDrawables() {

        // Assumes the resource decodes to a BitmapDrawable, and scales it to 80×60 pixels for the
        // field's end icon.
        Drawable drClasica = getResources().getDrawable(R.drawable.tarjeta_clasica);
        Bitmap bitClasica = ((BitmapDrawable) drClasica).getBitmap();
        tarjeta_clasica = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitClasica, 80,
                60, true));
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCloseAndBack() {
        // Removes two back-stack entries.
        FragmentManager fragManager = getFragmentManager();
        fragManager.popBackStack();
        fragManager.popBackStack();
    }

    @Override
    public void onClose(boolean assisted) {

        // A non-assisted close does nothing here.
        if (assisted) {

            int perfil=0;
            Bundle arg = getArguments();
            // The key is spelled "PerfilCUenta"; without it, perfil stays 0 and the card is
            // stored.
            if ((arg != null) && (arg.containsKey("PerfilCUenta"))) {

                perfil = arg.getInt("PerfilCUenta");
            }

            // For perfil 1 nothing is stored and the back stack is popped twice in total (here and
            // below); for any other value the card is saved and the stack is popped once.
            if (perfil!=1) {
                Currency currencyEntity=Currency.USD;
                MCBank cuentaBanco = new MCBank();
                ProductCategory tipoBanco= ProductCategory.MiTransfer;
                // The alias uses the fourth dash block, so it relies on cuenta having four blocks,
                // e.g. "9760-0312-3456-7890" gives "Clásica-7890".
                String alias = "Clásica-"+ cuenta.split("-")[3];
                cuentaBanco.setAlias(alias);

                if(cuenta.contains("-")){
                    cuenta = cuenta.replace("-", "");
                }
                cuentaBanco.setCuenta(cuenta);
                cuentaBanco.setTipo_moneda(currencyEntity);
                cuentaBanco.setAgencia(tipoBanco);

                TransferMovilActivity baseActivity= new TransferMovilActivity();

                // The card is looked up by the value encryption(cuenta) returns and then by its
                // alias; it is added only when both lookups are empty.
                if (DatabaseManager.getInstance().getMiCuenta(baseActivity.encryption(cuenta)).size() == 0) {
                    if (DatabaseManager.getInstance().getMisCuentasAlias(alias).size() == 0) {

                        DatabaseManager.init(context);
                        DatabaseManager.getInstance().addMCBank(cuentaBanco);

                    }

                }
            } else {
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
            }

            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStack();


        }

    }
	
	  /**
	   * Bolds the two labels inside mensaje; both labels must appear in it, since indexOf would
	   * return -1 and give an invalid span range.
	   */
	  public void mensajeAyuda(String titulo,String mensaje) {

        final String s1= "Autorizo (Aut)";
        final String s3="Terminal (TML)";

        final SpannableString spannableString =   new SpannableString(mensaje);


        final String title=titulo;
        final String msg=mensaje;
        int  index  = msg.indexOf(s1);
        int  last_index=index+s1.length();
        int  index2  = msg.indexOf(s3);
        int  last_index2=index2+s3.length();



        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, last_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index2, last_index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The dialog is built and shown on the UI thread through the activity cached in onAttach.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert=null;
                alert = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();

                alert.show();
                // The message view exists only after show(); a link movement method makes any
                // links in the message clickable.
                TextView message = alert.findViewById(android.R.id.message);
                if (message!=null) {
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }




            }
        });
    }
	
	
}

package cu.fenmemex.cubacel.tr.tm.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * Clase principal que contiene la implementacion de la logica comun para la funcionalidad de acceso a las cuentas banc.
 * del Usuario
 */

public abstract class AccountInputForm extends CardValidatorFragment {
    // Declara el contexto de la aplicación
    public Context context;
    // Declara el objeto AutoCompleteTextView que se utiliza para ingresar el número de cuenta
    public AutoCompleteTextView inputCuentaWrite;
    // Declara el objeto TextInputLayout que se utiliza para mostrar mensajes de error relacionados con la cuenta
    public TextInputLayout inputLayoutCuentaWrite;
    // Lista desplegable con las cuentas registradas del usuario
    public HistoryDropDownView spinnerMisCuentas;
    // Tipo de selección de cuenta de origen actual
    public AccountMenu seleccionCuenta;
    public boolean lock;

    // Declara el adaptador con las cuentas del usuario
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    // Declara la lista que se utiliza para almacenar las cuentas del usuario de un banco
    public List<MCBank> misCuentas;

    /**
     * Empty means no stored account is chosen; it is reset whenever another mode is picked.
     */
    public String miCuentaSeleccion = "";

    /**
     * Once true, the bank warning dialog is skipped.
     */
    public boolean isConfirm = false;

    // Método para obtener los componentes visuales relacionados con el número de cuenta en el código XML
    public void initComponentesCuentas(View v, ProductCategory agencia) {
        // Stored first because the BANDEC check below and cargarMisCuentas read it.
        this.bancoEntity = agencia;
        // Establece el valor inicial del menú de opciones en VACIO
        seleccionCuenta = AccountMenu.VACIO;

        // Establece el valor inicial de la cuenta de origen en "0000"
        cuentaOrigen = "0000";
        // Obtiene el arreglo de Strings que contiene los tipos de moneda y lo almacena en la variable tipomoneda
        tipomoneda = getResources().getStringArray(R.array.accounts);
        // Obtiene la referencia al objeto TextInputLayout correspondiente al tipo de moneda
        inputLayoutTipoMoneda = (TextInputLayout) v.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        // Obtiene la referencia a la lista desplegable correspondiente al tipo de moneda
        spinnerTipoMoneda = (HistoryDropDownView) v.findViewById(R.id.spinnerTipoMoneda);
        // Crea un ArrayAdapter con el arreglo de Strings que contiene los tipos de moneda y lo establece como adaptador de la lista desplegable correspondiente al tipo de moneda
        adapterMoneda = ArrayAdapter.createFromResource(context, R.array.accounts, android.R.layout.simple_list_item_1);
        adapterMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        // Obtiene la referencia al objeto AutoCompleteTextView correspondiente al número de cuenta
        inputCuentaWrite = (AutoCompleteTextView) v.findViewById(R.id.input_cuenta_write);
        // Obtiene la referencia al objeto TextInputLayout correspondiente al número de cuenta
        inputLayoutCuentaWrite = (TextInputLayout) v.findViewById(R.id.input__layout_cuenta_write);
        // Obtiene la referencia al contenedor que alberga la lista de cuentas
        inputLayoutMisCuentas = (TextInputLayout) v.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = (HistoryDropDownView) v.findViewById(R.id.spinnerCuentas);
        inputLayoutMisCuentas.setVisibility(View.GONE);
        // Establece la visibilidad del objeto TextInputLayout correspondiente al número de cuenta a GONE
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        // Obtiene la referencia al objeto Switch correspondiente al check de cuentas de bandec
        swCuentasBanco = (Switch) v.findViewById(R.id.swCuentasBanco);
        if (bancoEntity != null && bancoEntity == ProductCategory.BANDEC) {
            // BANDEC picks its source account through the switch, so the currency dropdown is
            // hidden and MONEDA is not offered.
            inputLayoutTipoMoneda.setVisibility(View.GONE);
            // Every toggle hides both account fields first. Turning the switch on opens the choice
            // dialog. Turning it off restores the switch text and clears the selection, so
            // validateSelectionAccounts accepts the form without an account.
            swCuentasBanco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Oculta los campos de cuenta escrita y de lista de cuentas
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    if (isChecked) {
                        // Muestra el diálogo para seleccionar la cuenta
                        showDialogCuentas();
                    } else {
                        // Establece el texto del Switch
                        swCuentasBanco.setText(context.getString(R.string.tx_habilitar_uso_de_cuentas_origen));
                        // Establece el valor inicial del menú de opciones en VACIO
                        seleccionCuenta = AccountMenu.VACIO;
                    }
                }
            });
        } else {
            // Other banks use the currency dropdown alone.
            swCuentasBanco.setVisibility(View.GONE);
        }

        // Carga los drawables necesarios para mostrar la tarjeta
        loadDrawables();
        // Establece los listeners necesarios para el objeto AutoCompleteTextView correspondiente al número de cuenta
        cuentaOrigenOnListeners();
    }

    // Método para enviar el formulario; restablece la cuenta de origen
    public void submitForm() {
        // Puts cuentaOrigen back to the "0000" default.
        cuentaOrigen = "0000";
    }

    // Método para validar la selección de cuentas del usuario
    public boolean validateSelectionAccounts() {
        // With BANDEC and the switch off, no source account is required, so cuentaOrigen keeps its
        // current value.
        if (bancoEntity == ProductCategory.BANDEC && !swCuentasBanco.isChecked()) {
            return true;
        }

        // seleccionCuenta must not be null here; initComponentesCuentas sets it to VACIO. VACIO
        // falls to default, which always fails.
        switch (seleccionCuenta) {
            // The currency choice only validates the dropdown; cuentaOrigen is left as it is.
            case MONEDA:
                if (!validateTipoMoneda()) return false;
                break;
            case MIS_CUENTAS:
                if (!validateCuentaSpOrigen()) return false;
                cuentaOrigen = miCuentaSeleccion;
                break;
            case NUEVA_CUENTA:
                // Dashes inserted by the watcher are stripped: "1234-5678-9012-3456" becomes
                // "1234567890123456".
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-"))
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) return false;
                break;
            default:
                if (!showErrorSelector()) return false;
                break;
        }

        return true;
    }

    public String mensajeCuentaOrigen;

    // listener del spinner de tipo de moneda
    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions follow the order of R.array.accounts. 0 lists stored accounts and 1 asks
            // for a typed account. Every later entry is a currency with monedaTarjeta = position +
            // 1, so position 2 gives 3.
            switch (position) {
                case 0:
                    // Needs at least one stored account for bancoEntity; otherwise both account
                    // fields stay hidden and seleccionCuenta is cleared.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        // Muestra un mensaje de aviso en un diálogo
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Dropping the adapter and the chosen account keeps an earlier list choice
                    // from surviving into the typed-account mode.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        // Calls from onItemClick above resolve to this method, not to the outer method of the same
        // name; this one takes its texts from string resources.
        public void showDialogNoTieneCuentas() {
            // Crea un nuevo AlertDialog.Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            // This listener is only attached by cargarMisCuentas, right after the adapter it reads
            // is built.
            MCBank currentSelection = mcBankArrayAdapter.getItem(position);
            // The stored account, not the dropdown text, becomes cuentaOrigen after validation.
            miCuentaSeleccion = currentSelection.getCuenta();
        }
    };

    // Método para registrar los listeners del campo de número de cuenta
    public void cuentaOrigenOnListeners() {
        // Marks hardware delete key presses; returning false lets the key still edit the text.
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        //va guardando los datos de la cuenta de la tarjeta a medida q lo llena y devolviendolo con el guion.
        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Call to handle the TextView drawable
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs for every edit, including the setText calls below, which re-enter this watcher.
            // A change that inserts exactly 16 characters at once, such as pasting bare digits, is
            // reformatted in one step. The re-entered call then sees count 19 and falls through to
            // the block check.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 16) {
                    inputCuentaWrite.setText(getCuentaFormateada(s.toString()));
                } else {
                    // Zero inserted characters means text was only removed, which is treated like
                    // a delete key press.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    String[] blockSplit = inputCuentaWrite.getText().toString().split("-");
                    // comprobar que todos los bloques son menor a 5 o no
                    boolean ok = true;
                    for (int i = 0; i < blockSplit.length; i++) {
                        if (blockSplit[i].length() > 4) {
                            ok = false;
                        }
                    }
                    // A block longer than four characters rolls the text back to cuentaCaracteres,
                    // the last text that passed this check.
                    if (ok) {
                        // keyDel is 0 only while typing forward. After a deletion the automatic
                        // dash is skipped once and the flag is cleared, so removing a dash does
                        // not put it straight back.
                        if (keyDel == 0) {
                            int val = ((inputCuentaWrite.getText().length()) + 1);
                            float bandec = (inputCuentaWrite.getText().length() + 1) % 5;
                            // Appends a dash when the text reaches 4, 9 or 14 characters and has
                            // at most three blocks. The cursor then moves to the end so typing
                            // continues after the dash.
                            if (((inputCuentaWrite.getText().length() + 1) % 5) == 0 && inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                            }

                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }
        });
    }

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_bfi;
    public Drawable tarjeta_metro;

    // Método para cargar los drawables necesarios para mostrar la tarjeta
    public void loadDrawables() {
        // These casts need bitmap resources and throw ClassCastException otherwise. All four icons
        // are scaled to 80 by 60 pixels.
        Drawable myImg = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmap = ((BitmapDrawable) myImg).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        myImg = getResources().getDrawable(R.drawable.tarjeta_bandec);
        bitmap = ((BitmapDrawable) myImg).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        myImg = getResources().getDrawable(R.drawable.tarjeta_metro);
        bitmap = ((BitmapDrawable) myImg).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        myImg = getResources().getDrawable(R.drawable.tarjeta_bfi);
        // tarjeta_bfi is drawn onto a Canvas instead of being cast, so any Drawable type from the
        // resource works.
        bitmap = Bitmap.createBitmap(myImg.getIntrinsicWidth(), myImg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        myImg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        myImg.draw(canvas);
        tarjeta_bfi = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
    }

    /**
     * Inserts a dash after every fourth character except the last: "1234567890123456" becomes
     * "1234-5678-9012-3456". The input must hold at least 16 characters, otherwise charAt throws;
     * only the first 16 are read.
     */
    public String getCuentaFormateada(String cuentaData) {
        String cuentafinal = "";
        for (int i = 0; i < 16; i++) {
            cuentafinal = cuentafinal + Character.toString(cuentaData.charAt(i));
            // The limit of three blocks keeps a dash off the end. After the 16th character the
            // length is 19 and (19 + 1) % 5 is 0, but there are already four blocks.
            if (((cuentafinal.length() + 1) % 5) == 0 && cuentafinal.split("-").length <= 3) {
                cuentafinal = cuentafinal + "-";
            }
        }
        return cuentafinal;
    }

    // Método para mostrar una tarjeta en una caja de texto en función del código de un banco
    public void mostrarTarjeta(AutoCompleteTextView boxTarjeta, String tarjeta) {
        // 0 means no recognised bank; texts shorter than 2 characters clear the icon.
        int tipoBanco = 0;
        // Verificar que la tarjeta tenga al menos dos caracteres
        try {
            if (tarjeta.length() >= 2) {
                String codigoBanco;
                int bancoIndex = 2;

                // Si la tarjeta comienza con "92" y tiene al menos 4 caracteres, el código del banco está tras el primer guion
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    // Reads the two characters after the first dash, so it needs at least 7
                    // characters. With 4 to 6 characters the substring throws, the catch swallows
                    // it and the icon keeps its previous state. Example: "9225-12" reads "12" and
                    // shows tarjeta_bpa.
                    codigoBanco = tarjeta.substring(5, 7);

                    // "95" leaves bancoIndex at 2, which maps to tarjeta_metro; unknown codes map
                    // to -1 and clear the icon.
                    switch (codigoBanco) {
                        case "06":
                            bancoIndex = 1;
                            break;
                        case "12":
                            bancoIndex = 0;
                            break;
                        case "95":
                            break;
                        default:
                            bancoIndex = -1;
                            break;
                    }

                    switch (bancoIndex) {
                        case 0:
                            tipoBanco = 1;
                            break;
                        case 1:
                            tipoBanco = 2;
                            break;
                        case 2:
                            tipoBanco = 3;
                            break;
                    }
                } else {
                    // El código del banco son los primeros dos caracteres de la tarjeta
                    codigoBanco = tarjeta.substring(0, 2);

                    // Without the "92" prefix the first two characters pick the icon: "03" gives
                    // tarjeta_bfi, "05" tarjeta_metro, "06" tarjeta_bandec and "12" tarjeta_bpa.
                    // Any other pair clears it.
                    switch (codigoBanco) {
                        case "03":
                            bancoIndex = 3;
                            break;
                        case "05":
                            break;
                        case "06":
                            bancoIndex = 1;
                            break;
                        case "12":
                            bancoIndex = 0;
                            break;
                        default:
                            bancoIndex = -1;
                            break;
                    }

                    switch (bancoIndex) {
                        case 0:
                            tipoBanco = 1;
                            break;
                        case 1:
                            tipoBanco = 2;
                            break;
                        case 2:
                            tipoBanco = 3;
                            break;
                        case 3:
                            tipoBanco = 5;
                            break;
                    }
                }
            }
            // Mostrar el drawable correspondiente según el tipo de banco
            switch (tipoBanco) {
                case 1: {
                    boxTarjeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                }
                case 2: {
                    boxTarjeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                }
                case 3: {
                    boxTarjeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                }
                case 5: {
                    boxTarjeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bfi, null);
                    break;
                }
                default: {
                    boxTarjeta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                }
            }
        } catch (Exception ignore) {
        }
    }

    // Método para cargar las cuentas del usuario
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> cuentaBanco = DatabaseManager.getInstance().getMCBankByAgency(bancoEntity);

            // Returns false for a null or empty result and for any failed lookup. On success,
            // misCuentas, the adapter and the item listener are all replaced together.
            if (cuentaBanco != null && cuentaBanco.size() > 0) {
                misCuentas = cuentaBanco;

                // ArrayAdapter shows each MCBank through its toString.
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank curry : cuentaBanco) {
                    mcBankArrayAdapter.add(curry);
                }

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);

                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    // Método para validar el selection de las cuentas del usuario
    public boolean validateCuentaSpOrigen() {
        // Checks the dropdown text; the account itself comes from miCuentaSeleccion.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }

        // While the account fails the bank check and the user has not confirmed, a warning is
        // shown and validation fails. Confirmar sets isConfirm and calls submitForm, which
        // subclasses can override, so the next pass skips the warning. NO leaves the form as it
        // is.
        if (!validateCuentaOrigen(miCuentaSeleccion) && !isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaOrigen);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
            return false;
        }

        return true;
    }

    // Método para validar la nueva cuenta ingresada por el usuario
    public boolean validateCuentaNuevaOrigen(final String cuentaOrigen) {
        // cuentaOrigen arrives with dashes removed and must be exactly 16 characters.
        if (cuentaOrigen.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        } else if (cuentaOrigen.length() != 16) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuentaWrite);
            return false;
        } else {
            inputLayoutCuentaWrite.setErrorEnabled(false);
        }

        // Checks the field this.cuentaOrigen, not the parameter; validateSelectionAccounts assigns
        // the same value to the field just before calling.
        if (!validateCuentaOrigen(this.cuentaOrigen) && !isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaOrigen);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
            return false;
        }

        return true;
    }

    /**
     * Always returns false after flagging the currency dropdown; used when no option has been
     * chosen.
     */
    public boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    // Método para validar el tipo de Moneda de la cuenta
    public boolean validateTipoMoneda() {
        // Checks only that some text is shown, not monedaTarjeta.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    public void showDialogCuentas() {
        // Crea un nuevo AlertDialog.Builder
        final CharSequence[] items = {"Insertar cuenta", "Listar mis cuentas"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                        inputCuentaWrite.setText("");
                        // The switch text stays empty while an account mode is active and is
                        // restored when the switch is turned off.
                        swCuentasBanco.setText("");

                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        if (cargarMisCuentas()) {
                            seleccionCuenta = AccountMenu.MIS_CUENTAS;
                            inputCuentaWrite.setText("");
                            swCuentasBanco.setText("");
                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        } else {
                            // Muestra un mensaje de aviso en un diálogo
                            showDialogNoTieneCuentas();
                            // Turning the switch off here fires its listener, which restores the
                            // text and resets the selection.
                            swCuentasBanco.setChecked(false);
                        }

                        dialogInterface.dismiss();
                        break;
                }
            }
        });

        // Leaving the dialog by Salir or by cancelling unchecks the switch, so it does not stay on
        // without a choice.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                swCuentasBanco.setChecked(false);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                swCuentasBanco.setChecked(false);
            }
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public void showDialogNoTieneCuentas() {
        // Crea un nuevo AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public abstract void nuevoDatos();

    /**
     * The soft keyboard is forced visible only when the view actually took focus; this needs the
     * fragment attached to an activity.
     */
    public void requestFocus(View cur) {
        if (cur.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public ConstraintLayout frmCuentasLista;
    public Switch swCuentasBanco;
    public int monedaTarjeta;
    public String[] tipomoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutMisCuentas;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterMoneda;
    public ProductCategory bancoEntity;
    public String cuentaOrigen;
    public int keyDel;
    public String cuentaCaracteres;

    public View rootView;

    private boolean validateCuentaOrigen(String cuentaOrigen) {
        // Only isValidBank decides the result. mensajeCuentaOrigen is cleared first and set to the
        // no-bank text on failure, for the warning dialog.
        CardValidatorFragment.DatosTarjeta d = validarCuenta(cuentaOrigen);
        mensajeCuentaOrigen = "";

        if (!d.isValidBank) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }

        return true;
    }
}

/*
 * Shows a settings screen whose switches and dialogs read and write user preferences (default
 * account, default currency, compact mode, notification mode and default hashtag) held by the
 * SessionApplication singleton. onCreateView finds the views, attaches listeners, starts the
 * account and hashtag presenters, then calls initData to restore the stored values into the views.
 * The presenters report back through onCuentasResult and onResultTags, which fill the cuentas and
 * hashtags arrays the selection dialogs read. Each dialog is built on the UI thread through the
 * activity saved in onAttach, and its OK button writes the chosen item back to the preferences.
 */
package cu.fenmemex.tm.ecommerce.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.AccountCallback;
import cu.fenmemex.tm.ecommerce.views.TagsCallback;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.HashtagResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.presenter.impl.AccountsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.HashtagPresenterImpl;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Acts as the callback target for both presenters, so the arrays the dialogs need stay null until
 * those results arrive.
 */
public class SettingsFragment extends Fragment implements AccountCallback, TagsCallback {

    public View rootView;
    public Switch swPredeterminar;
    public Switch swModoCompacto;
    public Switch swModoNotificacion;
    public Switch swHahstag;
    public TextView txCuentaDefecto;
    public TextView txMonedaDefecto;
    public TextView txEstadoModoCompacto;
    public TextView txmodoNotifacion;
    public TextView txHashtag;
    /**
     * Display labels built by fillCuentas; index i matches listCuentas.get(i), which lets
     * setAccount map a dialog position back to an account.
     */
    public String[] cuentas;
    public String[] hashtags;
    public AccountsPresenterImpl cuentasPresenter;
    public List<Account2> listCuentas;
    public HashtagPresenterImpl hashtagPresenter;
    public String HEAD_LOG = "C2SzKoOjOm";
    public CardView cdMonedaDefecto;
    public String[] monedas;
    /**
     * Taken from the container in onCreateView, so onCreateView needs a non-null container;
     * listeners and callbacks use it for strings and toasts.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the home arrow enabled below would do nothing.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootView = inflater.inflate(R.layout.woanwh32c7vk6, container, false);
        context = container.getContext();

        swPredeterminar = (Switch) rootView.findViewById(R.id.swPredeterminar);
        swPredeterminar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog opens only once accounts are loaded; before that, checking the switch
                // leaves it checked with no dialog and nothing stored.
                if (isChecked) {
                    if (cuentas != null && cuentas.length > 0) {
                        mostrarCuentasSeleccionDialog(cuentas);
                    }
                } else {
                    // An empty string marks "no default account", which initData treats the same
                    // as null.
                    SessionApplication.getInstance().setPrefAccount("");
                    txCuentaDefecto.setText(context.getText(R.string.tx_no_definida));
                }
            }
        });
        txCuentaDefecto = (TextView) rootView.findViewById(R.id.txCuentaDefecto);
        txMonedaDefecto = (TextView) rootView.findViewById(R.id.txMonedaDefecto);
        cdMonedaDefecto = (CardView) rootView.findViewById(R.id.cdMonedaDefecto);
        monedas = getResources().getStringArray(R.array.currency_no_cuc);
        cdMonedaDefecto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the stored currency in the list so the dialog opens with it preselected;
                // if it is empty or no entry contains it, position 0 is used.
                String monedaPredeterminada = SessionApplication.getInstance().getPrefCurrency();
                int posicionPredeterminada = 0;
                if (monedaPredeterminada != null && monedaPredeterminada.length() > 0) {
                    // Busca la posición de la moneda predeterminada en el array
                    for (int i = 0; i < monedas.length; i++) {
                        // Uses contains, not equals; since the OK button stores the full entry
                        // text, a stored value matches its own entry, and the first entry
                        // containing it wins.
                        if (monedas[i].contains(monedaPredeterminada)) {
                            posicionPredeterminada = i;
                            break;
                        }
                    }
                }
                mostrarMonedaSeleccionDialog(monedas, posicionPredeterminada);
            }
        });
        //carga la lista de cuentas del usuario
        cuentasPresenter = new AccountsPresenterImpl(this, context);
        // Result arrives in onCuentasResult, which fills cuentas and listCuentas.
        cuentasPresenter.getCuentas();

        hashtagPresenter = new HashtagPresenterImpl(this, context);
        // Result arrives in onResultTags, which is also where the hashtag switch gets its
        // listener.
        hashtagPresenter.getHashtag();

        swModoCompacto = (Switch) rootView.findViewById(R.id.swPredeterminarModoCompacto);
        txEstadoModoCompacto = (TextView) rootView.findViewById(R.id.txmodoCompacto);
        swModoCompacto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stores the marker "ON"; initData checks for it with contains("ON"), and the
                    // empty string means off.
                    SessionApplication.getInstance().setCompactMode("ON");
                    txEstadoModoCompacto.setText("ACTIVO");
                } else {
                    SessionApplication.getInstance().setCompactMode("");
                    txEstadoModoCompacto.setText(context.getText(R.string.tx_no_definida));
                }
            }
        });

        swModoNotificacion = (Switch) rootView.findViewById(R.id.swModoNotificacion);
        txmodoNotifacion = (TextView) rootView.findViewById(R.id.txmodoNotifacion);
        swModoNotificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same "ON"/empty convention as compact mode.
                    SessionApplication.getInstance().setComunicationMode("ON");
                    txmodoNotifacion.setText(context.getText(R.string.tx_estado_beta));
                } else {
                    SessionApplication.getInstance().setComunicationMode("");
                    txmodoNotifacion.setText(context.getText(R.string.tx_por_defecto));
                }
            }
        });
        txHashtag = (TextView) rootView.findViewById(R.id.txHashtag);
        swHahstag = (Switch) rootView.findViewById(R.id.swHahstag);
        // Runs last so every view is found and the listeners are attached before stored values are
        // pushed into them.
        initData();

        return rootView;
    }

    /**
     * Restores each stored preference into its view; a null or empty value leaves the account,
     * currency and hashtag views as the layout defines them, while the two mode settings are
     * always set either way.
     */
    public void initData() {
        String cuentaPref = SessionApplication.getInstance().getPrefAccount();
        if (cuentaPref != null && cuentaPref.length() > 0) {
            // Only the account source is stored by setAccount, so after a restore the text shows
            // the source alone rather than "source - name".
            txCuentaDefecto.setText(cuentaPref);
            // The listener is already attached, so this call runs it; it opens the account dialog
            // only if cuentas has already been filled.
            swPredeterminar.setChecked(true);
        }

        String moneda = SessionApplication.getInstance().getPrefCurrency();
        if (moneda != null && moneda.length() > 0) {
            txMonedaDefecto.setText(moneda);
        }

        String compactoState = SessionApplication.getInstance().getCompactMode();
        if (compactoState != null && compactoState.length() > 0 && compactoState.contains("ON")) {
            txEstadoModoCompacto.setText("ACTIVO");
            swModoCompacto.setChecked(true);
        } else {
            txEstadoModoCompacto.setText(context.getText(R.string.tx_no_definida));
            swModoCompacto.setChecked(false);
        }

        String comunicationState = SessionApplication.getInstance().getComunicationMode();
        if (comunicationState != null && comunicationState.length() > 0 && comunicationState.contains("ON")) {
            txmodoNotifacion.setText(context.getString(R.string.tx_estado_beta));
            swModoNotificacion.setChecked(true);
        } else {
            txmodoNotifacion.setText(context.getString(R.string.tx_por_defecto));
            swModoNotificacion.setChecked(false);
        }

        String hastTagPref = SessionApplication.getInstance().getHashtagDefault();
        if (hastTagPref != null && hastTagPref.length() > 0) {
            txHashtag.setText(hastTagPref);
            // If the tags result has not arrived yet, no listener is attached, so this only
            // changes the switch state.
            swHahstag.setChecked(true);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_empy, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow enabled in onCreateView is handled as a back press.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for runOnUiThread in the dialog methods and for finilizarNoAutenticado; the dialog
        // methods need the fragment attached.
        activity = getActivity();
    }

    @Override
    public void onCuentasResult(Boolean result, int code, String mensaje, PaginatedResponse response) {
        if (result) {
            boolean r = fillCuentas(response.getItemsList());
            if (!r) {
                Toast.makeText(context, "Error cargando las cuentas", Toast.LENGTH_LONG).show();
            }
        } else {
            // A 401 ends the session through SessionApplication; any other failure just shows the
            // presenter's message.
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
                SessionApplication.getInstance().finilizarNoAutenticado(activity);
            else
                Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one label per account as "source - name", e.g. source "A1" and name "Ahorro" give "A1
     * - Ahorro"; a null or empty list returns false and leaves the earlier arrays untouched.
     */
    private boolean fillCuentas(List<Account2> list) {
        try {
            if (list != null && list.size() > 0) {
                listCuentas = list;
                cuentas = new String[list.size()];
                int i = 0;
                for (Account2 item : list) {
                    cuentas[i] = item.getSource() + " - " + item.getName();
                    i++;
                }
                return true;
            }
            return false;
        } catch (Exception ex) {
            // Any exception while building the labels is reported as false, which onCuentasResult
            // turns into a toast.
            return false;
        }
    }


    /**
     * This overload is part of AccountCallback but does nothing here.
     */
    @Override
    public void onCuentasResult(Boolean result, AccountsPresenterImpl.OperTypeCuentas operTypeCuentas, String mensaje, OperationResult response) {

    }

    @Override
    public void onResultTags(Boolean result, int code, String mensaje, HashtagResponse response) {
        // The hashtag switch only gets a listener when at least one tag came back; otherwise
        // toggling it changes nothing stored.
        if (result && response.getHashtag().length > 0) {
            hashtags = response.getHashtag();
            swHahstag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (hashtags != null && hashtags.length > 0) {
                            mostrarHashTagsDialog(hashtags);
                        }else {
                            Toast.makeText(context, "No hay comentarios cargados", Toast.LENGTH_LONG).show();
                            swHahstag.setChecked(false);
                        }
                    } else {
                        // Clearing uses the same empty-string convention that initData reads as
                        // "not set".
                        SessionApplication.getInstance().setHashtagDefault("");
                        txHashtag.setText(context.getText(R.string.tx_no_definida));
                    }
                }
            });
        }
    }

    /**
     * Required by the callback interfaces; no progress indicator is shown here.
     */
    @Override
    public void onSetProgressBarVisibility(int code) {

    }

    /**
     * Builds and shows the dialog on the UI thread through the activity saved in onAttach, so the
     * fragment must be attached when this is called.
     */
    public void mostrarCuentasSeleccionDialog(String[] cuentas) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Seleccione la cuenta");

                // Para almacenar qué opción está seleccionada
                int[] seleccion = {0};

                builder.setSingleChoiceItems(cuentas, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Aquí se actualiza la selección, pero no se cierra el diálogo
                        seleccion[0] = which;
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK without touching the list selects item 0; a failed lookup in
                        // setAccount shows a toast and leaves the preference unchanged.
                        if (!setAccount(seleccion[0])) {
                            Toast.makeText(getContext(), "Error estableciendo la cuenta.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Unchecking runs the switch listener's unchecked branch, which clears the
                        // stored account and resets the text.
                        swPredeterminar.setChecked(false);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }
    /**
     * Same pattern as the account dialog, but it reads the hashtags passed in and saves through
     * setHashtag.
     */
    public void mostrarHashTagsDialog(String[] hashTags) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Seleccione el Hashtag a predeterminar");
                // Para almacenar qué opción está seleccionada
                int[] seleccion = {0};
                builder.setSingleChoiceItems(hashTags, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Aquí se actualiza la selección, pero no se cierra el diálogo
                        seleccion[0] = which;
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!setHashtag(seleccion[0])) {
                            Toast.makeText(getContext(), "Error estableciendo la cuenta.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Unchecking runs the listener set in onResultTags, which clears the
                        // stored hashtag.
                        swHahstag.setChecked(false);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Stores only the account source but displays "source - name"; a null listCuentas or an
     * out-of-range pos throws, and that is returned as false.
     */
    public boolean setAccount(int pos) {
        try {
            Account2 item = listCuentas.get(pos);
            SessionApplication.getInstance().setPrefAccount(item.getSource());
            txCuentaDefecto.setText(item.getSource() + " - " + item.getName());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * An out-of-range pos or a null hashtags array throws and is returned as false, so nothing is
     * stored.
     */
    public boolean setHashtag(int pos) {
        try {
            SessionApplication.getInstance().setHashtagDefault(hashtags[pos]);
            txHashtag.setText(hashtags[pos]);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * checkedItem comes from the click handler's search, so the current default is preselected.
     */
    public void mostrarMonedaSeleccionDialog(String[] monedas, int checkedItem) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Seleccione la moneda por defecto");

                // Para almacenar qué opción está seleccionada
                int[] seleccion = {checkedItem};

                builder.setSingleChoiceItems(monedas, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Aquí se actualiza la selección, pero no se cierra el diálogo
                        seleccion[0] = which;
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the full entry text, which is exactly what the click handler's
                        // contains search later matches.
                        SessionApplication.getInstance().setPrefCurrency(monedas[seleccion[0]]);
                        txMonedaDefecto.setText(monedas[seleccion[0]]);
                    }
                });
                // Cancel stores nothing, so the earlier currency stays in effect.
                builder.setNegativeButton("Cancelar", (dialogInterface, i) -> {
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

}

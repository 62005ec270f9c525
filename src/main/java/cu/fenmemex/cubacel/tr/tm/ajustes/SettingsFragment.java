/*
 * Shows a settings screen whose one switch reads and writes the activarussdparcial flag of the
 * AppConfig record with id 1. onCreateView inflates the layout, loads that record through
 * efmj46UHD3.getInstance(), sets the switch from it, then attaches a listener that saves every
 * toggle back with updateAppConfig. The config field is shared by the first load and the listener,
 * and the listener reloads it when it is null. showMensajeNoHayVersion, called separately, opens a
 * dialog saying the app already has the latest version.
 */
package cu.fenmemex.cubacel.tr.tm.ajustes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.efmj46UHD3;
import cu.fenmemex.cubacel.tr.tm.persistence.model.AppConfig;

public class SettingsFragment extends Fragment {
    public Context context;
    public View rootView;
    public Switch swActivarUSSD;
    public AppConfig config;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.znnzcy0beplqa, container, false);
        // Kept in a field because the listener's error toast and the dialog need a Context after
        // this method returns.
        context = container.getContext();

        Switch switchUssd = rootView.findViewById(R.id.swActivarUSSD);

        config = efmj46UHD3.getInstance().getAppConfigListWithId(1);
        // The checked state is set before the listener is attached, so this first sync does not
        // write the value straight back to storage.
        switchUssd.setChecked(config.isActivarussdparcial());
        switchUssd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (config == null) {
                        config = efmj46UHD3.getInstance().getAppConfigListWithId(1);
                    }
                    config.setActivarussdparcial(isChecked);
                    efmj46UHD3.getInstance().updateAppConfig(config);
                } catch (Exception ex){
                    Toast.makeText(context,"Ha ocurrido un error",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
    /**
     * Builds a fresh dialog on each call from the context saved in onCreateView.
     */
    public void showMensajeNoHayVersion(){
      new AlertDialog.Builder(context)
          .setTitle("Notificación")
          .setMessage(
              Html.fromHtml(
                  "Su aplicación ya se encuentra actualizada con la ultima versión disponible de Transfermóvil"))
          .setPositiveButton(
              "Confirmar",
              new DialogInterface.OnClickListener() {
                // Left empty because the button press closes the dialog on its own.
                public void onClick(DialogInterface dialog, int which) {}
                  })
          .setNegativeButton(
              "Cancelar",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  dialog.cancel();
                }
              })
          .show();
    }

}

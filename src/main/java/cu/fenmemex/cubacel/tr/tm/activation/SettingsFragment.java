/*
 * Shows two switches bound to the AppConfig row with id 1: partial USSD mode and the QR
 * improvement. Both are loaded from that row when the view is created. Each toggle writes its flag
 * back through DatabaseManager.updateAppConfig, and any failure only shows a toast.
 * showMensajeNoHayVersion is a separate notice dialog saying the app is already up to date.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

public class SettingsFragment extends Fragment {
    public View rootView;
    public AppConfig config;
    public Context context;

    public Switch swActivarUSSD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gf5oo4dfcwcp6, container, false);
        context = container.getContext();
        // The switches are held in local variables; the listeners below capture them for the life
        // of the view.
        Switch swActivarUSSD = (Switch) rootView.findViewById(R.id.swActivarUSSD);
        Switch switch_QR = (Switch) rootView.findViewById(R.id.swMejorarQR);
        // The row is read once before the listeners are attached. Because of that, the setChecked
        // calls below do not trigger database writes.
        config = DatabaseManager.getInstance().getAppConfigListWithId(1);
        swActivarUSSD.setChecked(config.isActivarussdparcial());
        switch_QR.setChecked(config.isActivarMejoraQR());
        swActivarUSSD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try{
                    // If config is null here, the row with id 1 is read again before the flag is
                    // written.
                    if(config == null){
                        config = DatabaseManager.getInstance().getAppConfigListWithId(1);
                    }
                    // Only the partial USSD flag changes, but the whole config object is saved. It
                    // also carries any QR change made earlier in this view.
                    config.setActivarussdparcial(isChecked);
                    DatabaseManager.getInstance().updateAppConfig(config);
                }
                catch (Exception err){
                    // Any failure, from the read or the update, only shows a generic toast. The
                    // switch stays in its new position even if nothing was saved.
                    Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                }

            }
        });
        switch_QR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try{
                    if(config == null){
                        config = DatabaseManager.getInstance().getAppConfigListWithId(1);
                    }
                    // Same write path as the USSD switch, setting only the QR improvement flag on
                    // the shared config object.
                    config.setActivarMejoraQR(isChecked);
                    DatabaseManager.getInstance().updateAppConfig(config);
                }
                catch (Exception err){
                    Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return rootView;
    }

    /**
     * Both buttons only close the dialog: the positive handler is empty and relies on the default
     * dismissal, and the negative one cancels.
     */
    public void showMensajeNoHayVersion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Notificación")
                .setMessage(Html.fromHtml("Su aplicación ya se encuentra actualizada con la ultima versión disponible de Transfermóvil"))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}

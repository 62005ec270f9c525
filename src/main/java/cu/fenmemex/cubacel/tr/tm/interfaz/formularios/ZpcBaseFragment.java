/*
 * Serves as a base for forms that pick an ObligacionesOFA entry. initParent binds txCodigo and the
 * search button from the inherited rootView, so rootView must be set first. loadZPC then fills
 * zpcList, an adapter and a list of display strings, and builds a d_2 dialog over them. Choosing
 * an entry in the dialog writes its code into txCodigo and stores the entry in zpcData.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.formularios;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.v833svV7Ppx;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.MD37zp4kxhX.aYpkQXKDZv;
import cu.fenmemex.cubacel.tr.tm.persistence.model.ObligacionesOFA;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.wrTCGOKGDx;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public abstract class ZpcBaseFragment extends wrTCGOKGDx {
    public List<ObligacionesOFA> zpcList;
    public ArrayAdapter<ObligacionesOFA> zpcArrayAdapter;
    public AutoCompleteTextView txCodigo;
    public ImageButton btSearchZPC;
    public ObligacionesOFA zpcData;

    public d_2 spinnerDialog;
    /**
     * Dialog display strings, one per entry as code, " - ", description, kept index-aligned with
     * zpcList.
     */
    public ArrayList<String> items = new ArrayList<>();

    public void initParent() {

        txCodigo = rootView.findViewById(R.id.txCodigo);
        btSearchZPC = rootView.findViewById(R.id.btSearchZPC);
        btSearchZPC.setOnClickListener(btnZPCOnClick);

        loadZPC();
    }

    public v833svV7Ppx.OnItemClickListener spZPCOnClickListener = new v833svV7Ppx.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            zpcData = zpcArrayAdapter.getItem(position);

        }
    };

    /**
     * Does nothing until loadZPC has built the dialog, which happens only when data was found.
     */
    private View.OnClickListener btnZPCOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (spinnerDialog != null) {
                spinnerDialog.i();
            }
        }
    };



    /**
     * Clears items and resets zpcList first, so repeated calls do not duplicate entries. On null,
     * empty or failing data it returns false, and any dialog from an earlier call is kept.
     */
    public boolean loadZPC() {
        try {
            zpcList = new ArrayList<>();
            items.clear();

            List<ObligacionesOFA> list_zpcs = new aYpkQXKDZv().loadDataZPC(context);

            if (list_zpcs != null && list_zpcs.size() > 0) {
                zpcArrayAdapter = new ArrayAdapter<ObligacionesOFA>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA zpc : list_zpcs) {
                    zpcArrayAdapter.add(zpc);
                    zpcList.add(zpc);
                    items.add(zpc.getCode() + " - " + zpc.getDescripcion());
                }
                zpcArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinnerDialog = new d_2(getActivity(), items, "Seleccione el ZPC", R.style.DialogAnimations_SmileWindow, "Cerrar");
                spinnerDialog.f(true);
                spinnerDialog.g(false);
                spinnerDialog.a(new a_2() {
                    @Override
                    public void a(String s, int i) {
                        // The index i is used against zpcList, which works because items and
                        // zpcList were filled in the same loop.
                        txCodigo.setText(zpcList.get(i).getCode());
                        zpcData = zpcList.get(i);
                    }
                });
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }
}

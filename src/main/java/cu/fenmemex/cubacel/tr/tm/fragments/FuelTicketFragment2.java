/*
 * Shows the stored fuel tickets behind an access check, and lets the user open a ticket, show it
 * as a QR code, or mark several as deleted. On each resume, validate asks the base class for the
 * auth state of the fuel-ticket operation, and loadData either fills the list from DatabaseManager
 * or shows the access panel. An SMS parse task also starts on resume, and its callback runs
 * validate again. The adapter items are built in the same order as cLists, so adapter positions
 * index cLists directly. A long press starts a contextual action mode, which shares actionMode and
 * the adapter's selection with the click handlers.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import cu.fenmemex.cubacel.tr.tm.adapters.TicketListAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.qrscanner.ProductLogoBuilder;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountAction;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.common.SmsParseTask;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;
import cu.fenmemex.cubacel.tr.tm.data.model.QRCombustible;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class FuelTicketFragment2 extends BaseAuthFragment implements TicketListAdapter.ViewHolder.ClickListener, CuentasCallback {

  public Context context;
  public TransferMovilActivity bs = new TransferMovilActivity();
  public TicketListAdapter adapterCuentas;
  public RecyclerView rvFactura;
  public FloatingActionButton actionButtonNuevo;
  public ConstraintLayout noAuthFragment;
  public TextView txTextoAcceso;
  public Button btAcceder;
  public List<TCTicket> cLists;
  private ActionModeCallback actionModeCallback = new ActionModeCallback();
  /**
   * Null when no selection mode is active; onItemClicked checks this to choose between toggling a
   * selection and opening a ticket.
   */
  private ActionMode actionMode;
  /**
   * These three fields are set by validate and later handed to AccessCodeDialog in showDialog;
   * they stay null until validate takes a non-authenticated branch.
   */
  public OperationType operationEntity;
  public AccountAction actionEntity;
  public String titulo;


  public FuelTicketFragment2() {
  }

  /**
   * Returns the field set in onCreateView or setContext, not the host activity, so it is null
   * before either has run.
   */
  @Override
  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.uymlwyvxwyfci, container, false);
    // The parent container's context is kept for the dialogs, the layout manager and
    // DatabaseManager.init used later.
    context = container.getContext();
    actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
    // Hidden until loadData(true) shows it; a tap asks whether to close the session.
    actionButtonNuevo.setVisibility(View.GONE);
    actionButtonNuevo.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        cerrarSesion();
      }
    });

    actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {

        // After a long press, the rest of the same gesture drags the button; returning true
        // consumes the long press so no click fires when the finger lifts.
        v.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View view, MotionEvent event) {

            switch (event.getActionMasked()) {
              case MotionEvent.ACTION_DOWN:
                break;
              case MotionEvent.ACTION_POINTER_DOWN:
                break;
              case MotionEvent.ACTION_POINTER_UP:
                break;
              case MotionEvent.ACTION_UP:
                // Remove Touch Listener
                view.setOnTouchListener(null);
                break;
              case MotionEvent.ACTION_MOVE:
                // Set coordinates of FAB
                view.setX(event.getRawX() - 120);
                view.setY(event.getRawY() - 425);
                break;
              default:
                break;
            }
            return true;
          }
        });
        return true;
      }
    });
    rvFactura = (RecyclerView) rootView.findViewById(R.id.drawerList);
    rvFactura.setItemAnimator(new DefaultItemAnimator());
    rvFactura.setHasFixedSize(true);
    LinearLayoutManager llmTickets = new LinearLayoutManager(context);
    rvFactura.setLayoutManager(llmTickets);
    noAuthFragment = (ConstraintLayout) rootView.findViewById(R.id.noAuthFragment);
    txTextoAcceso = (TextView) rootView.findViewById(R.id.txTextoAcceso);
    btAcceder = (Button) rootView.findViewById(R.id.btAcceder);
    // Opens the access-code dialog using the operation, action and title that validate last
    // stored.
    btAcceder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDialog();
      }
    });

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Auth is checked first, so the list reflects the current session before the SMS task reports
    // back through onCuentasResult.
    validate();
    new SmsParseTask(getContext().getContentResolver(), this).execute();
  }

  /**
   * When authenticated, shows the list and the button and rebuilds the adapter; a failure is only
   * logged, so the old adapter stays. Otherwise the access panel is shown and the list is made
   * INVISIBLE, which keeps its layout space.
   */
  private void loadData(boolean isAutenticated) {
    if (isAutenticated == true) {
      noAuthFragment.setVisibility(View.GONE);
      rvFactura.setVisibility(View.VISIBLE);
      actionButtonNuevo.setVisibility(View.VISIBLE);
      try {
        fillAdapter();
      } catch (Exception ex) {
        Log.e("TM_LOG", ex.getMessage());
      }
    } else {
      noAuthFragment.setVisibility(View.VISIBLE);
      rvFactura.setVisibility(View.INVISIBLE);
      actionButtonNuevo.setVisibility(View.INVISIBLE);
    }
  }

  public void fillAdapter() {
    // init runs before every getInstance call here, so the manager is bound to this context.
    DatabaseManager.init(context);
    List<AccountItem2> itemsList = new ArrayList<>();
    cLists = DatabaseManager.getInstance().getAllTicketLists();

    // One item per ticket, in the same order, so adapter position i is cLists.get(i).
    for (TCTicket c : cLists) {
      AccountItem2 item = new AccountItem2(c.getId(), c.getSerie(), c.getAlias(), c.isConsumido());
      // agregamos a la lista de items
      itemsList.add(item);
    }

    adapterCuentas = new TicketListAdapter(this, itemsList, getActivity(), context);
    rvFactura.setAdapter(adapterCuentas);
  }

  @Override
  public void onItemClicked(int position) {
    // While the action mode is open, taps change the selection instead of navigating.
    if (actionMode != null) {
      toggleSelection(position);
    } else {
      TCTicket c = cLists.get(position);

      FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
      FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
      FuelTicketFragment fragment = new FuelTicketFragment();
      Bundle b = new Bundle();
      // The ticket id is passed as a string under "ticket_id"; adding the transaction to the back
      // stack lets Back return to this list.
      b.putString("ticket_id", String.valueOf(c.getId()));

      fragment.setArguments(b);
      mFragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }
  }

  /**
   * When the count reaches zero, the mode is finished, which runs onDestroyActionMode. Otherwise
   * the title shows the count; for example, with two items selected, tapping one sets it to "1".
   */
  private void toggleSelection(int position) {
    adapterCuentas.toggleSelection(position);
    int count = adapterCuentas.getSelectedItemCount();

    if (count == 0) {
      actionMode.finish();
    } else {
      actionMode.setTitle(String.valueOf(count));
      actionMode.invalidate();
    }
  }

  @Override
  public boolean onItemLongClicked(int position) {
    // The mode is started only once; later long presses just toggle a selection.
    if (actionMode == null) {
      actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
    }

    toggleSelection(position);

    return true;
  }

  @Override
  public boolean showQR(int position) {

    TCTicket item = DatabaseManager.getInstance().
        getTCTicketListWithID(cLists.get(position).getId());
    String cadena = "ERROR";
    try {
      // The pipe is escaped because split takes a regex: "a|b" gives ["a", "b"].
      String[] data = item.getData().split("\\|");
      String d1 = data[0];
      String d2 = data[1];
      String vSer = AesCryptoUtils.cH(d1, item.getIdBank(), item.getIdTM());
      String vTok = AesCryptoUtils.cH(d2, item.getIdBank(), item.getIdTM());
      QRCombustible qr = new QRCombustible();
      qr.setToken(vTok);
      qr.setPin(vSer);
      Gson gson = new Gson();
      cadena = gson.toJson(qr);
    } catch (Exception ex) {
      Log.e("AESERROR", ex.getMessage());
    }
    Bitmap bm = ProductLogoBuilder.ProductLogo(
        BitmapFactory.decodeResource(getResources(),
            R.drawable.logo_transfermovil_sm),
        cadena, false, R.color.primaryDarkColor); // 自定义logo
    final Dialog settingsDialog = new Dialog(context);
    final LayoutInflater factory =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View v = factory.inflate(R.layout.frrduiq9k0xcq, null);

    ImageView iv = (ImageView) v.findViewById(R.id.profile_img_popup);
    iv.setImageBitmap(bm);

    // requestFeature has to run before setContentView; Android throws if content is already set.
    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    settingsDialog.setContentView(v);
    settingsDialog.show();
    return false;
  }

  public class ActionModeCallback implements ActionMode.Callback {

    private ActionModeCallback() {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.menu_main, menu);
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false tells the framework the menu was not changed by invalidate.
      return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
      switch (item.getItemId()) {
        case R.id.menu_remove:
          androidx.appcompat.app.AlertDialog.Builder builder =
              new androidx.appcompat.app.AlertDialog.Builder(context);
          builder.setTitle(R.string.confirm);
          builder.setMessage(R.string.confirm_delete);
          builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Deletion only sets the deleted flag and updates the row. Every cLists lookup
              // happens before cLists is altered, so the selected positions still match it during
              // the loop.
              List<TCTicket> removed = new ArrayList<>();
              for (int pos : adapterCuentas.getSelectedItems()) {
                DatabaseManager.init(context);
                TCTicket cRemove = cLists.get(pos);
                cRemove.setDeleted(true);
                DatabaseManager.getInstance().updateTCTicket(cRemove);
                removed.add(cRemove);
              }

              adapterCuentas.removeItems(adapterCuentas.getSelectedItems());
              // The same objects are dropped from cLists after the adapter removes their rows,
              // which keeps both lists aligned by position.
              cLists.removeAll(removed);

              // Lets whichever host activity is present refresh its menu after the deletion.
              if (getActivity() instanceof MainActivity2) {
                ((MainActivity2) getActivity()).UpdateMenu();
              } else if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).UpdateMenu();
              }
              // Ending the mode runs onDestroyActionMode, which clears the selection.
              mode.finish();
            }

          });

          builder.setNegativeButton("NO", null);
          builder.show();
          return true;
        default:
          return false;
      }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
      // Resetting to null returns taps to opening tickets.
      adapterCuentas.clearSelection();
      actionMode = null;
    }
  }

  @Override
  public void onSetProgressBarVisibility(int i) {

  }

  /**
   * NO_AUTH and NO_REGISTRADO record which action the access dialog should perform. ERRO_AUTH
   * shows the panel without changing those fields, so the dialog reuses the previous values.
   */
  private void validate() {
    OperationType operation = OperationType.Ticket_Combustible_Gestion;
    switch (validateAuth(operation)) {
      case NO_AUTH:
        Bundle bundle = new Bundle();
        actionEntity = AccountAction.AUTENTICAR;
        operationEntity = operation;
        titulo = "Combustible";
        loadData(false);
        break;
      case NO_REGISTRADO:
        actionEntity = AccountAction.REGISTRO;
        operationEntity = operation;
        titulo = "Combustible";
        loadData(false);
        break;
      case AUTH_OK:
        loadData(true);
        break;
      case ERRO_AUTH:
        loadData(false);
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      if (resultCode == 1) {
        loadData(true);
      }
      if (resultCode == 2) {
        loadData(true);
      }
      if (resultCode == 3) {
        actionEntity = AccountAction.REGISTRO;
        loadData(false);
      }
    }
  }

  private void showDialog() {
    try {
      FragmentManager fm = getFragmentManager();
      AccessCodeDialog dialogFrag =
          AccessCodeDialog.newInstance(operationEntity, actionEntity, titulo);
      // Targeting this fragment with code 1 routes the dialog's result to onActivityResult; it
      // cannot be cancelled, so it closes only through its own result path. Any exception while
      // showing it is ignored.
      dialogFrag.setTargetFragment(this, 1);
      dialogFrag.setCancelable(false);
      dialogFrag.show(fm, "fragment_PAGO");
    } catch (Exception ex) {
    }
  }

  private void cerrarSesion() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Confirme");
    builder.setMessage("¿Desea cerrar la sección? ");
    builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // On confirmation, clears the auth flag on the stored key for the fuel operation, then
        // runs validate again so the view follows the saved state.
        AOperKey oAOperKey =
            DatabaseManager.getInstance().getAOperKey(OperationType.Ticket_Combustible_Gestion);
        oAOperKey.setAuth(false);
        DatabaseManager.getInstance().updateAOperKey(oAOperKey);
        validate();
      }
    });
    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
      }
    });

    AlertDialog alert = builder.create();
    alert.show();
  }

  @Override
  public void onCuentasResult(Boolean result, int code, String mensaje) {
    validate();
  }
}

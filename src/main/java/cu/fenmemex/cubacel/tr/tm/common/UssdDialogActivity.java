/*
 * Turns app operations into USSD calls and screen changes. Most public entry points read the first
 * AppConfig row for a prefix and a phone number, build a tel: URI of the form
 * *prefix*service*value*number followed by an encoded #, and show a confirm dialog. On Confirmar
 * they start ACTION_CALL and then pop or signal the fragment back stack, each variant in its own
 * way. goToFragment maps a stored Operacion either to a Fragment made by reflection or, through
 * getDialogOperation, to a dialog builder, an immediate fragment transaction on
 * R.id.containerView, or nothing. The first AppConfig row is the shared state: the code_bank
 * overloads write a bank code and its time, validateAuthBank reads them back for one hour, and the
 * menuControlBanks overloads mark or enable menu items from that answer.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.operations.AccessResult;
import cu.fenmemex.cubacel.tr.tm.model.AccountMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.screens.banking.EliminarReservaFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SellosPostalesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CompraPaquetesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OrganizationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.UpdateTicketKeyFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaEstadoBoletoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaSaldoFragment;
import cu.fenmemex.cubacel.tr.tm.miboleto.ofertas.ChangeDateFragment;
import cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno.CancelReservationFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.GigasUsdFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.BalanceRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.WalletBagFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.miboleto.ofertas.MiTurnoReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.NautaPlusFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TfaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.PagoCuotaFragment;
import cu.fenmemex.cubacel.tr.tm.miboleto.ofertas.TicketQueryFragment;
import cu.fenmemex.cubacel.tr.tm.miboleto.ofertas.TransferFragment;
import cu.fenmemex.cubacel.onat.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every member shown is static except actionCallUSSDBack(Context, String, String) and clearForm,
 * and neither of those reads instance state, so any instance can serve for them. Calls to
 * DatabaseManager.getInstance only work once some earlier code has run DatabaseManager.init; the
 * public dialers below run it themselves, but several private helpers and the menu methods do not.
 */
public class UssdDialogActivity extends Activity {

    public androidx.appcompat.app.AlertDialog alertDialog;
    public int isAcciones;

    /**
     * Asks for confirmation, then dials ussd_code with code through the stored prefix and number.
     * On Confirmar, after the call has started, it posts a Bundle with returning set to true under
     * "returnToA" and pops the back stack, so a listener on that key learns the screen came back
     * from a call. Cancelar only closes the dialog. Every exception on the confirm path is
     * swallowed. If startActivity throws, for example a SecurityException when CALL_PHONE is not
     * granted, the result and the pop are both skipped and the user stays on the screen.
     */
    public static final void actionCallUSSDBack(
            Context context,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_) {
        // Runs before getInstance below and before any getInstance in the click handlers.
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        // Only the first AppConfig row counts. With no rows, prefix and number stay empty and the
        // URI is still built: service U and value E then give "tel:**U*E*%23".
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        // The URI carries whatever TransferMovilActivity.code returns for code. The raw code
        // appears only in the log line.
        String enCode = new TransferMovilActivity().code(code);

        // code must not be null, since code.length() here would throw before any dialog is built.
        Log.d("TMDESA", "actionCallUSSDBack CODE SEND[" + code + "] LENGHT[" + code.length() + "]");
        // Uri.encode turns # into %23, so the final hash stays part of the number instead of
        // starting a URI fragment. With prefix C, service U, transformed value E and number N this
        // gives "tel:*C*U*E*N%23".
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        // The dialog takes container's context, which must be able to show an AppCompat dialog.
        // The context argument serves only DatabaseManager.init.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        // title is parsed as HTML, so tags such as <b> render and a literal < or & has to be
        // escaped by the caller.
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            Bundle result = new Bundle();
                            result.putBoolean("returning", true);
                            // The result is posted before the pop, so it is already waiting for
                            // the listener when the previous screen comes back.
                            fragmentmanager_.setFragmentResult("returnToA", result);
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() would also run a cancel listener, but none is set, so this only
                        // closes the dialog.
                        dialog.cancel();
                    }
                });
        // show() returns at once, and everything after confirmation happens in the listeners.
        dialog.show();
    }

    /**
     * Same flow as the first overload, except that on Confirmar the first AppConfig row gets
     * code_bank and the current time as its bank session before the call is placed. The back stack
     * is popped afterwards, and no result bundle is posted. Because the row is saved before
     * startActivity, a failing call still leaves the session stored, and validateAuthBank treats
     * it as valid for one hour.
     */
    public static final void actionCallUSSDBack(
            String code_bank,
            Context context,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        String enCode = new TransferMovilActivity().code(code);

        // Built the same way as in the first overload, but with no log lines.
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The list is read again at click time, so the update starts from the
                            // row as it stands when the user confirms, not when the dialog opened.
                            List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
                            // With no row the session is simply not stored, and the call still
                            // goes ahead.
                            if (!ListAppConf.isEmpty()) {
                                AppConfig appConfig = ListAppConf.get(0);
                                appConfig.setCode_bank(code_bank);
                                // This time starts the one-hour window that validateAuthBank
                                // measures.
                                appConfig.setFechaHoraAuthBank(new Date());
                                DatabaseManager.getInstance().updateAppConfig(appConfig);
                            }
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);

                            // The pop comes only after startActivity returned, so a thrown call
                            // leaves the screen in place.
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Same as the first overload, but the fixed prefix "454" replaces the stored one. The prefix
     * is set only when a config row exists, so an empty table leaves both prefix and number empty,
     * giving "tel:**U*E*%23" for service U and value E.
     */
    public static final void actionCallUSSDBack454(
            Context context,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            // Only the prefix is fixed; the number still comes from the stored row.
            num_code = "454";
            num_cel = ListAppConf.get(0).getNumber();
        }

        String enCode = new TransferMovilActivity().code(code);

        Log.d("TMDESA", "actionCallUSSDBack CODE SEND[" + code + "] LENGHT[" + code.length() + "]");
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            Bundle result = new Bundle();
                            result.putBoolean("returning", true);
                            fragmentmanager_.setFragmentResult("returnToA", result);
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Dials like the first overload but reports the outcome to cb instead of touching the back
     * stack. onClose(true) follows a startActivity that returned, and onClose(false) follows one
     * that threw, or a tap on Cancelar. Closing the dialog with the back key or an outside tap
     * presses neither button, so cb gets no call in that case.
     */
    public static final void actionCallUSSDBackAsocClasica(
            Context context,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_,
            UssdBaseObserver cb) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        // Same value transformation as the other dialers; only the log tag differs.
        String enCode = new TransferMovilActivity().code(code);

        Log.d("TMDESA", "actionCallUSSDBackAsocClasica CODE SEND[" + code + "] LENGHT[" + code.length() + "]");
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBackAsocClasica USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            // true means only that the call intent was accepted, not that the USSD
                            // request itself succeeded.
                            cb.onClose(true);
                        } catch (Exception e) {
                            cb.onClose(false);
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // cb is called after cancel(), so the callback runs with the dialog
                        // already closing.
                        cb.onClose(false);
                    }
                });
        dialog.show();
    }

    /**
     * title arrives as a SpannableString and is shown as it is, not parsed as HTML, so spans such
     * as URLSpan in it survive. On Confirmar it dials and pops the back stack, with no result
     * bundle.
     */
    public static final void actionCallUSSDBackHttp(
            Context context,
            String ussd_code,
            String code,
            SpannableString title,
            ViewGroup container,
            FragmentManager fragmentmanager_) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        // The value goes through TransferMovilActivity.code inline, the same as in the other
        // dialers.
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + new TransferMovilActivity().code(code) + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        // Being a CharSequence, the spanned title keeps its styling in the message view.
        dialog.setMessage(title);
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // The AlertDialog instance is kept so its message view can be looked up once it is
        // showing.
        androidx.appcompat.app.AlertDialog alert = dialog.create();
        alert.show();

        // Makes the links in the message clickable
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        // The message view exists only after the dialog is shown, so this lookup has to follow
        // show(). The null check covers a dialog layout without android.R.id.message.
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Like the first overload, but cb.onCloseAndBack runs after the result bundle in place of
     * fragmentmanager_.popBackStack(). cb is not called at all when starting the call throws.
     */
    public static final void actionCallUSSDBackObserver(
            Context context,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_,
            UssdBaseObserver cb) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        // The raw code is logged next, so code must not be null here either.
        String enCode = new TransferMovilActivity().code(code);

        Log.d("TMDESA", "actionCallUSSDBack CODE SEND[" + code + "] LENGHT[" + code.length() + "]");
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            // The result bundle is posted exactly as in the first overload; only
                            // the navigation step after it is handed to cb.
                            container.getContext().startActivity(callIntent);
                            Bundle result = new Bundle();
                            result.putBoolean("returning", true);
                            fragmentmanager_.setFragmentResult("returnToA", result);
                            cb.onCloseAndBack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Behaves like the first overload, except that the dialog is dismissed explicitly between
     * starting the call and posting "returnToA". AlertDialog buttons dismiss the dialog on their
     * own after the listener returns, so the explicit call only moves the close ahead of the
     * result and the pop.
     */
    public static final void actionCallUSSDBackWithRetun(
            Context context,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        String enCode = new TransferMovilActivity().code(code);

        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            // The dismiss runs only when startActivity did not throw.
                            dialog.dismiss();
                            Bundle result = new Bundle();
                            result.putBoolean("returning", true);
                            fragmentmanager_.setFragmentResult("returnToA", result);
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * After the call starts, showDialogCerrarApp tells the user to go back, and its Retornar
     * button finishes activity with RESULT_OK. The back stack is not changed.
     */
    public static final void actionCallUSSDNOBack(
            Context context,
            Activity activity,
            String ussd_code,
            String code,
            String title,
            ViewGroup container,
            FragmentManager fragmentmanager_) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        // The URI is built inline and logged, but code itself is not, so a null code reaches
        // TransferMovilActivity.code directly.
        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + new TransferMovilActivity().code(code) + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            // context becomes the notice dialog's context, so it has to be able to
                            // show a window, such as an Activity; activity is the one that gets
                            // finished.
                            UssdDialogActivity.showDialogCerrarApp(context, activity);
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Confirms and dials, and nothing follows the call: no result bundle and no back-stack change.
     * fragmentmanager_ is accepted only for the same parameter shape as the other dialers.
     */
    public static final void actionCallUSSDNoBackSimple(Context context, String ussd_code, String code, String title, ViewGroup container, FragmentManager fragmentmanager_) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        String enCode = new TransferMovilActivity().code(code);

        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            // The explicit dismiss closes the dialog right after the call starts;
                            // a thrown call skips it, and the button's own dismissal still
                            // applies.
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Same as the code_bank overload, plus the menu of ac is refreshed after the session is
     * stored, so menuControlBanks shows the new bank. Only MainActivity2 and MainActivity are
     * refreshed. Any other activity gets the stored session without a menu update.
     */
    public static final void actionCallUSSDBack(String code_bank, Context context, String ussd_code, String code, String title, ViewGroup container, FragmentManager fragmentmanager_, Activity ac) {
        DatabaseManager.init(context);

        // The prefix and number come from the row as it stands when the dialog is built; the bank
        // session is written only at confirm time.
        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        String enCode = new TransferMovilActivity().code(code);

        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Uri phoneNumber = Uri.parse(ussd);

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
                            if (!ListAppConf.isEmpty()) {
                                AppConfig appConfig = ListAppConf.get(0);
                                appConfig.setCode_bank(code_bank);
                                appConfig.setFechaHoraAuthBank(new Date());
                                DatabaseManager.getInstance().updateAppConfig(appConfig);

                                // The menu refresh runs right after the row is saved and before
                                // the call starts, so the menu already shows the new session even
                                // if the call then throws.
                                if (ac instanceof MainActivity2) {
                                    ((MainActivity2) ac).UpdateMenu();
                                } else if (ac instanceof MainActivity) {
                                    ((MainActivity) ac).UpdateMenu();
                                }
                            }
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumber);
                            container.getContext().startActivity(callIntent);
                            // The pop follows the call, so a failure anywhere above leaves the
                            // screen in place.
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Dials at once, with no dialog. Unlike the other builders, code goes into the URI unchanged,
     * not through TransferMovilActivity.code: service "80" with code "3*4" gives
     * "tel:*C*80*3*4*N%23".
     */
    public static final void actionCallUSSDSimple(Context context, String ussd_code, String code) {

        // It initialises DatabaseManager itself, so survey callers need nothing extra before the
        // dial.
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        String ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + code + "*" + num_cel + Uri.encode("#");

        Uri phoneNumberFinal = Uri.parse(ussd);

        Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
        // NEW_TASK lets startActivity work from a non-Activity context, such as the base context
        // that crearEncuestaUsuarios passes in.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without CALL_PHONE granted the method returns silently, so callers get no sign that no
        // call was made.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        context.startActivity(callIntent);
    }

    /**
     * Returns the length the tel: string would have without the service segment, using the same
     * prefix, number and code transformation as the dialers. The fixed parts, "tel:", three "*"
     * and "%23", add 10 characters, so a prefix of length 3, a transformed code of length 5 and a
     * number of length 8 give 26. Nothing is dialed.
     */
    public static final int callLenght(Context context, final String code) {
        Log.d("TMDESA", "CALLLENGT TEXT[" + code + "]");

        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        String enCode = new TransferMovilActivity().code(code);

        // No ussd_code segment appears here, so the result is shorter than a dialed URI by the
        // service length plus one for its "*".
        String ussd = "tel:" + "*" + num_code + "*" + enCode + "*" + num_cel + Uri.encode("#");
        Log.d("TMDESA", "CALLLENGT USSD[" + ussd + "] LENGHT[" + ussd.length() + "]");

        return ussd.length();
    }

    /**
     * Builds the rating dialog without showing it, and returns it. Its accept button dials service
     * "80" with "3*" plus the whole-star rating. The float rating is truncated, so 3.5 stars sends
     * "3*3". This version sends any rating, including 0, and stores nothing. It also leaves the
     * dialog open; encuestaUsuarios adds the zero check, the save and the dismiss.
     */
    public static final AlertDialog crearEncuestaUsuarios(Activity activity) {
        // The click handler hands the base context to actionCallUSSDSimple, which adds NEW_TASK so
        // the call can start from it.
        Context context = activity.getBaseContext();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.aq6u7ioahuh8p, null);
        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);

        dialog.setView(dialogView);
        Button btn = dialogView.findViewById(R.id.btn_aceptar);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is cast to int, so half stars round down and the result stays
                // between 0 and the bar's star count.
                int value_rate = (int) ratingBar.getRating();
                String sms = "3*" + String.valueOf(value_rate);
                actionCallUSSDSimple(context, "80", sms);
            }
        });
        dialog.create();
        return dialog.create();
    }

    /**
     * Shows the rating dialog. The accept button dials only for a rating above zero, and after
     * that it always stores the rating and the current time on the first AppConfig row and closes
     * the dialog. The stored time restarts the one-month wait in validateExperienciaUsuario. No
     * DatabaseManager.init happens here, so init must already have run by the time the button is
     * pressed with a zero rating.
     */
    public static final void encuestaUsuarios(Activity activity, final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.aq6u7ioahuh8p, null);
        final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);

        dialog.setView(dialogView);
        // Created before the listener so the handler can dismiss this very instance.
        final AlertDialog dialogToShow = dialog.create();
        Button btn = dialogView.findViewById(R.id.btn_aceptar);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value_rate = (int) ratingBar.getRating();
                // A zero rating still counts as an answer: nothing is dialed, but 0 and the time
                // are stored below.
                if (value_rate > 0) {
                    String sms = "3*" + String.valueOf(value_rate);
                    actionCallUSSDSimple(context, "80", sms);
                }

                List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
                // With no config row the rating goes unrecorded, yet the dialog still closes.
                if (!ListAppConf.isEmpty()) {
                    AppConfig appConfig = ListAppConf.get(0);
                    appConfig.setFechaUltimasExperiencias(new Date());
                    appConfig.setEvaluacion(value_rate);
                    DatabaseManager.getInstance().updateAppConfig(appConfig);
                }

                dialogToShow.dismiss();
            }
        });

        dialogToShow.show();
    }

    /**
     * Confirm dialog for a URI the caller has already built. No config is read and the URI is
     * dialed unchanged. On success the back stack is popped, and a failing call is swallowed,
     * leaving the screen in place.
     */
    public static final void createAlertDialog(String title, ViewGroup container, Uri phoneNumber, FragmentManager fragmentmanager_) {
        final Uri phoneNumberFinal = phoneNumber;
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(Html.fromHtml(title));
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                            fragmentmanager_.popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Gives goToFragment an "operacion" argument for the two call-type operations: LLamada becomes
     * 1 and Llamar99 becomes 2. Every other operation yields null, and the caller then leaves the
     * fragment without arguments.
     */
    private static final Bundle getBundleOperation(cu.fenmemex.cubacel.tr.tm.data.OperationType op_operacion) {
        Bundle result = new Bundle();
        switch (op_operacion) {
            case LLamada:
                result.putInt("operacion", 1);
                break;
            case Llamar99:
                result.putInt("operacion", 2);
                break;
            default:
                // Returning null rather than an empty Bundle is what tells goToFragment to skip
                // setArguments.
                result = null;
                break;
        }

        return result;
    }

    /**
     * Maps an operation to what the user sees. Cases that set num and description break out and
     * end in a plain confirm-and-dial builder from getAlertDialogBuilder. Cases that need a choice
     * return their own builder. Cases that open a fragment, or show a dialog themselves, return
     * null, and so does any operation not listed. The builder is only handed back to the caller,
     * who has to show it.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder getDialogOperation(cu.fenmemex.cubacel.tr.tm.data.OperationType op_operacion, Context context, ViewGroup container, FragmentActivity activity) {
        // Default title. Only the two balance cases below switch it to the head text.
        String title = "Confirme";
        String head = "Seleccione";
        String description = "";
        String num = "";
        switch (op_operacion) {
            case ConsultarEstadoBono:
                // In the cases that break out of the switch, num is dialed as it stands with "#"
                // added, and the stored prefix and number play no part: "*222*266" becomes
                // "tel:*222*266%23".
                num = "*222*266";
                description = context.getString(R.string.alert_dialog_msg_bono_confirm);
                break;
            case GestionPlanes:
                num = "*133";
                description = context.getString(R.string.alert_dialog_msg_gesplanes_confirm);
                break;
            case ConsultarPlanDatos:
                num = "*222*328";
                description = context.getString(R.string.alert_dialog_msg_consultaplandatos_confirm);
                break;
            case ConsultarPlanVoz:
                num = "*222*869";
                description = context.getString(R.string.alert_dialog_msg_cconsultaplanvoz_confirm);
                break;
            case ConsultarPlanSMS:
                num = "*222*767";
                description = context.getString(R.string.alert_dialog_msg_consultaplansms_confirm);
                break;
            case ConsultarPlanAmigos:
                num = "*222*264";
                description = context.getString(R.string.alert_dialog_msg_consiltaplanamigos_confirm);
                break;
            /* Funcionalidades Bandec */
            case BANConsultarSaldo:
                num = "*444*46";
                description = "¿Desea consultar el saldo de su tarjeta?";
                break;
            case BANConsultarTodasCuentas:
                num = "*444*58";
                description = "¿Desea consultar el importe de todas sus cuentas?";
                break;
            case BANUltimasoperaciones:
                num = "*444*48";
                description = "¿Desea ver las últimas operaciones realizadas? ";
                break;
            case BANConsultaLimite:
                num = "*444*62";
                description = "¿Desea consultar los límites de sus cuentas bancarias?";
                break;
            case BANEliminarRegistro:
                // The extra segment after the service code is part of num, so it is dialed along
                // with the rest in one string.
                num = "*444*68*02";
                description = "¿Desea eliminar registro asociado a su cuenta y número telefónico?.  ";
                break;
            case BANUltimosPagos:
                // The helper builds its own list dialog, and that builder is what goToFragment
                // receives.
                return showDialogUltimosPagos(context, container, activity);
            /* Funcionalidades BPA */
            case BPAConsultarSaldo:
                // The string argument is the service segment passed, together with the chosen
                // currency, to the hosting activity's actionCallUSSD.
                return showDialogTipoMOneda(context, container, activity, "46");
            case BPAUltimasoperaciones:
                // Same service-plus-currency path as the case above, but the helper puts "00*" in
                // front of the currency value.
                return showDialogUltimaTipoMOneda(context, container, activity, "48");
            case BPAConsultaLimite:
                return showDialogConsultarLimites(context, container, activity);
            case BPAConsultarTodasCuentas:
                // Both this helper and the next return Yes/No builders that dial through the
                // hosting activity, with the same MainActivity2 or MainActivity cast.
                return showDialogTodasCuentas(context, activity);
            case BPAConsultaCredito:
                return showDialogConsultaCreditoBPA(context, activity);
            /* Funcionalidades METRO */
            case METROConsultarSaldo:
                // Unlike the other balance cases, this helper builds its own tel: URI from the
                // stored prefix and number instead of going through the activity.
                return showDialogTipoMOnedaConsultaSaldo(container);
            case METROConsultaLimite:
                // Shares its helper with the limits case of the earlier group, so both groups send
                // the same service code.
                return showDialogConsultarLimites(context, container, activity);
            case METROConsultaTodasCuentas:
                // Same num and text as the all-accounts case of the earlier group, so both end in
                // identical dial dialogs.
                num = "*444*58";
                description = "¿Desea consultar el importe de todas sus cuentas?";
                break;
            case METROReimprimirTarjeta:
                // The helper reads the config row through getInstance without init, relying on the
                // database lookup goToFragment made earlier.
                return showDialogTipoMonedaReimprimirTarjeta(context);
            case METROLocalizarTransferencia:
                return showDialogLocalizaTransferencias(context, activity);
            /* Funcionalidades generales */
            case ConsultaSaldo111:
                title = head;
                description = context.getString(R.string.msg_consultar_saldo_stock);
                num = "*111";
                break;
            case ConsultaSaldo222:
                title = head;
                description = context.getString(R.string.msg_consultar_saldo_stock);
                num = "*222";
                break;
            case AGUltimosPago:
                // The cases from here to AdelantaSaldo use the default title, and their text comes
                // from string resources or literals as given.
                num = "*444*3";
                description = "¿Desea realizar la consulta?";
                break;
            case AGConsultarSaldo:
                description = context.getString(R.string.msg_consultar_saldo_stock);
                num = "*444*13";
                break;
            case AGUltimasRecargas:
                description = context.getString(R.string.msg_ilt_recharge_all);
                num = "*444*15";
                break;
            // Four disconnect cases share one service code, and AGDesconectar has its own. None of
            // them clears the stored bank session; only closeSessionBank does.
            case BPADesconectar:
            case BANDesconectar:
            case METRODesconectar:
            case BOLSADesconectar:
                description = context.getString(R.string.msg_confirm_close_session);
                num = "*444*70";
                break;
            case AGDesconectar:
                description = context.getString(R.string.msg_confirm_close_session);
                num = "*444*16";
                break;
            case AGConsultarNautaUlt:
                description = context.getString(R.string.msg_nauta_consulta_option_one);
                num = "*444*91";
                break;
            case AdelantaSaldo:
                description = context.getString(R.string.alert_dialog_msg_adelanta);
                num = "*234*3";
                break;
            /* Funcionalidades M I T R A N S F E R */
            case BOLSAConsultaMiBoleto:
                // This helper shows its dialog itself and returns null, so goToFragment stores no
                // builder for this case.
                return showDialogConsultaMiBoleto(context, activity);
            case BOLSATransferencia:
                return showDialogTransferencia(context, activity);
            case BOLSAUltimasOperaciones:
                return showUltimasOperBolsa(context, activity);
            case BOLSAConsultarSaldo:
                return showDialogConsultarBolsa(context, activity);
            case BOLSARecargaMovil:
                // From here to the fwa case each helper returns a single-choice builder that opens
                // a fragment once an item is tapped.
                return goToRecargaMovilBolsa(context, activity);
            case BOLSARecargaNautaMLC:
                return goToNautaPlus(context, activity);
            case BOLSAPagoLinea:
                // The fragment opens at once, and null tells the caller there is no dialog.
                goToPagoExternoBolsa(context, activity);
                return null;
            case BOLSARecargaFWA:
                return goDialog4G(context, activity);
                /* Funcionalidades PAGO EXTERNO */
            case ConsultaNdni:
                // The bank is chosen in a list here, while the three cases below fix it in
                // advance.
                return showDialogPagoExterno(context, activity);
            case BPAPagoExterno:
                // goToPagoExterno numbers the three categories 0, 1 and 2. Several later helpers
                // number the same three 1, 2 and 3 instead, so the numbers are not interchangeable
                // between helpers.
                goToPagoExterno(context, activity, 0);
                return null;
            case BANPagoExterno:
                goToPagoExterno(context, activity, 1);
                return null;
            case METROPagoExterno:
                // This path and goToPagoExternoBolsa reset AppUtils before opening the fragment.
                // BPAPagoExterno and BANPagoExterno keep whatever is stored there.
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                goToPagoExterno(context, activity, 2);
                return null;
            /* Funcionalidades RECARGA NAUTA */
            case BPARecargaNauta:
                // Same 0-to-2 numbering as the external-payment cases, and each of these cases
                // opens its fragment at once.
                goToRecarganauta(context, activity, 0);
                return null;
            case BANRecargaNauta:
                goToRecarganauta(context, activity, 1);
                return null;
            case METRORecargaNauta:
                goToRecarganauta(context, activity, 2);
                return null;
            case BPARecargaPropia:                goToRecargaPropia(context, activity, 0); return null;
            case BANRecargaPropia:                goToRecargaPropia(context, activity, 1); return null;
            // Own-card recharge follows the same 0-to-2 numbering.
            case METRORecargaPropia:              goToRecargaPropia(context, activity, 2); return null;
            /* Funcionalidades ONAT */
            case BPAONAT:                         return goToONAT(context, activity, 0);
            // goToONAT returns a builder, so these three cases, unlike the direct fragment cases
            // around them, give goToFragment a dialog to show.
            case BANONAT:                         return goToONAT(context, activity, 1);
            case METROImpuestos:                  return goToONAT(context, activity, 2);
            /* Funcionalidades JClub */
            case BPAJClub:                        goToJClub(context, activity, 0); return null;
            case BANJClub:                        goToJClub(context, activity, 1); return null;
            // JClub and the mobile recharge cases below also use 0 to 2 and return null.
            case METROJClub:                      goToJClub(context, activity, 2); return null;
            /* Funcionalidades Recarga móvil */
            case BPARecargaMovil:                 goToRecargaMovil(context, activity, 0); return null;
            case BANRecargaMovil:                 goToRecargaMovil(context, activity, 1); return null;
            case METRORecargaMovil:               goToRecargaMovil(context, activity, 2); return null;
            /* Funcionalidades Tipo de Cambio */
            case METROTipoCambio:                 return showDialogTipoCambio(context, activity);
            /* Funcionalidades Recarga Bolsa */
            case BPARecargaBolsa:                 goToRecargaWallet(context,activity,1); return null;
            // goToRecargaWallet counts from 1, so these cases pass 1, 2 and 3 where the recharge
            // cases just above pass 0, 1 and 2 for the same three categories.
            case BANRecargaBolsa:                 goToRecargaWallet(context,activity,2); return null;
            case METRORecargaBolsa:               goToRecargaWallet(context,activity,3); return null;
            /* Funcionalidades Reservas Ticket */
            case METROReservasTicket:             showDialogReservasTicketBanco(context,activity,3); return null;
            // The reservation helper maps 1 to 3 to a category and falls back to General
            // otherwise. The BOLSA case passes 4 to a separate dialog whose fragments get no
            // arguments.
            case BPAReservasTicket:               showDialogReservasTicketBanco(context,activity,1); return null;
            case BANReservasTicket:               showDialogReservasTicketBanco(context,activity,2); return null;
            // Both reservation helpers show their dialogs themselves, which is why these cases
            // return null.
            case BOLSAReservasTicket:             showDialogReservasTicket(context,activity,4); return null;
            /* Funcionalidades Recarga TFA */
            case BPARecargaTFA:                   goToRecargaTFA(context,activity,1); return null;
            // In this 1-to-4 numbering, 4 is the BOLSA case, and it opens a fragment without a
            // category.
            case BANRecargaTFA:                   goToRecargaTFA(context,activity,2); return null;
            case METRORecargaTFA:                 goToRecargaTFA(context,activity,3); return null;
            case BOLSARecargaTFA:                 goToRecargaTFA(context,activity,4); return null;
            /* Funcionalidades PCC */
            case BPAPCC:                          goToPCC(context,activity,1); return null;
            case BANPCC:                          goToPCC(context,activity,2); return null;
            case METROPCC:                        goToPCC(context,activity,3); return null;
            // In goToPCC, 4 opens a different fragment, also without arguments.
            case BOLSAPCC:                        goToPCC(context,activity,4); return null;
            /* Funcionalidades Paquetes Cubacel */
            case BPAPaquetesCubacel:              goToPaquetesCubacel(context,activity,1); return null;
            // The three package cases are listed out of order, but each passes the number that
            // matches its category, and no case passes 4 here.
            case METROPaquetesCubacel:            goToPaquetesCubacel(context,activity,3); return null;
            case BANPaquetesCubacel:              goToPaquetesCubacel(context,activity,2); return null;
            // Any operation not handled above gives null, and goToFragment then stores nothing.
            default:
                return null;
        }
        // An empty mode makes getAlertDialogBuilder ignore the service argument and dial num
        // directly.
        return getAlertDialogBuilder(context, "", "", num, title, description, container);
    }

    /**
     * Turns an operation id into something to show. A non-empty fragment name is loaded by
     * reflection through its no-argument constructor and returned as the fragment; otherwise the
     * builder from getDialogOperation is returned. The AccessResult can hold neither, when a
     * helper acted on its own or the operation is unknown. Only the three reflection exceptions
     * are caught, so a null Operacion or a class that is not a Fragment throws to the caller.
     */
    public static final AccessResult goToFragment(FragmentActivity activity, ViewGroup container, Context context, int operation_id) {
        AccessResult result = new AccessResult();
        try {

            // Uses getInstance without init, so an earlier call must already have initialised
            // DatabaseManager.
            Operacion op = DatabaseManager.getInstance().getOperacionWithId(operation_id);

            if (!op.getFragment_name().isEmpty()) {
                // The stored name must be a fully qualified class name with an accessible
                // no-argument constructor, or one of the caught exceptions ends up with an empty
                // result.
                Fragment ft = (Fragment) Class.forName(op.getFragment_name()).newInstance();
                // Only the two call-type operations get arguments; every other fragment starts
                // with none.
                Bundle bundle = getBundleOperation(op.getOperacion());
                if (bundle != null) ft.setArguments(bundle);
                result.setFragment(ft);

            } else {
                // The dialog path is taken only for an empty name; a null name would already have
                // thrown on isEmpty above.
                androidx.appcompat.app.AlertDialog.Builder dialog = getDialogOperation(op.getOperacion(), context, container, activity);
                if (dialog != null) result.setDialogo(dialog);
            }
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException exp) {
            // The stack trace is the only trace of a failed lookup, and the caller still gets an
            // AccessResult, just an empty one.
            exp.printStackTrace();
        }
        return result;
    }

    // With an empty mode the code is dialed as it is, otherwise it is sent encoded through the configured USSD service
    private static final androidx.appcompat.app.AlertDialog.Builder getAlertDialogBuilder(Context context, String mode, String ussd_code, String code, String title, String description, ViewGroup container) {
        // Default form dials code as it is: "*222" becomes "tel:*222%23".
        String ussd = "tel:" + code + Uri.encode("#");
        DatabaseManager.init(context);

        String num_code = "";
        if (mode != "") {
            List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
            String num_cel = "";
            if (ListAppConf.size() > 0) {
                num_code = ListAppConf.get(0).getCodigo();
                num_cel = ListAppConf.get(0).getNumber();
            }
            // In the service form the result matches the public dialers, "tel:*C*U*E*N%23".
            ussd = "tel:" + "*" + num_code + "*" + ussd_code + "*" + new TransferMovilActivity().code(code) + "*" + num_cel + Uri.encode("#");
        }
        Uri phoneNumber = Uri.parse(ussd);
        final Uri phoneNumberFinal = phoneNumber;

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        // The title comes from the caller here, not from R.string.confirm as in the public
        // dialers.
        dialog.setTitle(title);
        dialog.setMessage(Html.fromHtml(description));
        // Confirmar only dials: no result bundle and no back-stack change follow, and a failing
        // call is swallowed.
        dialog.setPositiveButton("Confirmar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumberFinal);
                            container.getContext().startActivity(callIntent);
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        return dialog;
    }

    /**
     * Indexes 0, 1 and 2 follow the order of the currency array. The three branches differ only in
     * the ProductCategory stored.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogPagoExterno(Context context, FragmentActivity activity) {
        final CharSequence[] currency = {"BPA", "BANDEC", "METROPOLITANO"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Para ejecutar el pago debe seleccionar el banco:");
        // setItems closes the list as soon as an item is tapped. Each tap replaces the container
        // content and adds to the back stack, so Back returns to the previous screen.
        builder.setItems(currency, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                switch (item) {
                    case 0:
                        // These are the same two argument keys that goToPagoExterno and
                        // goToPagoExternoBolsa fill, with OtraOperacion as the operation.
                        bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
                        bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                        fragment = new QrPaymentFragment2();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
                        bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                        fragment = new QrPaymentFragment2();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 2:
                        bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
                        bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                        fragment = new QrPaymentFragment2();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                }
            }
        });
        return builder;
    }

    /**
     * Opens the payment fragment directly for a bank fixed in advance: bankServ 0, 1 and 2 give
     * the three categories in the order of showDialogPagoExterno's labels. Any other value begins
     * a transaction that is never committed, so nothing happens.
     */
    private static final void goToPagoExterno(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 0:
                bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                fragment = new QrPaymentFragment2();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 1:
                bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                fragment = new QrPaymentFragment2();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 2:
                bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                fragment = new QrPaymentFragment2();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Always opens with ProductCategory.MiTransfer, after resetting AppUtils to 0 and "".
     */
    private static final void goToPagoExternoBolsa(Context context, FragmentActivity activity) {
        AppUtils.pmoneda = 0;
        AppUtils.pdata = "";
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        // This class comes from the qrpayment package, not the qrpayment2 one imported above and
        // used by the other payment helpers.
        fragment = new cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2();
        bundle.putSerializable("nGt226yaBJ", OperationType.OtraOperacion);
        bundle.putSerializable("JXdi27WHey", ProductCategory.MiTransfer);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }

    /**
     * bankServ 0 to 2 picks the category, and any other value still opens the recharge fragment,
     * with an empty bundle. goToRecargaMovil, goToRecargaPropia and goToJClub follow the same
     * pattern with their own fragments.
     */
    private static final void goToRecarganauta(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 0:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                break;
            case 1:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                break;
            case 2:
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                break;
        }
        // The fragment is created after the switch, so it opens whatever bankServ was.
        fragment = new NautaRechargeFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }

    /**
     * Same 0-to-2 mapping as goToRecarganauta, opening the mobile recharge fragment.
     */
    private static final void goToRecargaMovil(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 0:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                break;
            case 1:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                break;
            case 2:
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                break;
        }
        fragment = new MobileRechargeFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }

    /**
     * Same 0-to-2 mapping, opening the own-card recharge fragment.
     */
    private static final void goToRecargaPropia(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 0:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                break;
            case 1:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                break;
            case 2:
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                break;
        }
        fragment = new OwnCardRechargeFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }

    /**
     * Same 0-to-2 mapping, opening BankRechargeFragment.
     */
    private static final void goToJClub(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 0:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                break;
            case 1:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                break;
            case 2:
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                break;
        }
        fragment = new BankRechargeFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }

    /**
     * 1 to 3 open the same fragment with a different ProductCategory. 4 opens TfaRechargeFragment
     * without arguments. Any other value does nothing.
     */
    private static final void goToRecargaTFA(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 1:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                // RechargeFragment here is the class from the recarga package, distinct from the
                // qrpayment RechargeFragment that goToRecargaMovilBolsa opens.
                fragment = new RechargeFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 2:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                fragment = new RechargeFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 3:
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                fragment = new RechargeFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 4:
                fragment = new TfaRechargeFragment();
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Same numbering as goToRecargaTFA. Here 4 opens PagoCuotaFragment without arguments.
     */
    private static final void goToPCC(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 1:
                // OperationType.PCC fills the operation key that the payment helpers fill with
                // OtraOperacion, next to the category.
                bundle.putSerializable("nGt226yaBJ", OperationType.PCC);
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                fragment = new OrganizationPaymentFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 2:
                bundle.putSerializable("nGt226yaBJ", OperationType.PCC);
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                fragment = new OrganizationPaymentFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 3:
                bundle.putSerializable("nGt226yaBJ", OperationType.PCC);
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                fragment = new OrganizationPaymentFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 4:
                // Like case 4 of goToRecargaTFA, this commits a fragment with no bundle at all.
                fragment = new PagoCuotaFragment();
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Same numbering as goToRecargaTFA. Here 4 also opens TfaRechargeFragment.
     */
    private static final void goToPaquetesCubacel(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 1:
                // Mirrors goToPCC with OperationType.CompraPaquetesCubacel and
                // CompraPaquetesFragment for values 1 to 3.
                bundle.putSerializable("nGt226yaBJ", OperationType.CompraPaquetesCubacel);
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                fragment = new CompraPaquetesFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 2:
                bundle.putSerializable("nGt226yaBJ", OperationType.CompraPaquetesCubacel);
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                fragment = new CompraPaquetesFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 3:
                bundle.putSerializable("nGt226yaBJ", OperationType.CompraPaquetesCubacel);
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                fragment = new CompraPaquetesFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
            case 4:
                fragment = new TfaRechargeFragment();
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Takes 1 to 3, not 0 to 2 like the other bank helpers. Any other value still opens
     * BankCardRechargeFragment, without a ProductCategory.
     */
    private static final void goToRecargaWallet(Context context, FragmentActivity activity, int bankServ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (bankServ) {
            case 1:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                break;
            case 2:
                bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                break;
            case 3:
                bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                break;
        }
        // The fragment opens after the switch, so every bankServ value reaches the commit.
        fragment = new BankCardRechargeFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }

    /**
     * Shows a three-option list and returns nothing. A tap builds the category from bankServ and
     * opens the fragment for that option, each with its own operation type in the order reserve,
     * delete and change date. Then the list closes. Salir needs only an empty listener because the
     * button closes the dialog anyway.
     */
    private static final void showDialogReservasTicketBanco(Context context, FragmentActivity activity, int bankServ) {
        final CharSequence[] charSequences = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        // -1 means no option starts checked.
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Bundle bundle = new Bundle();
                // The category is worked out on every tap, from the bankServ captured when the
                // dialog was built.
                switch (bankServ){
                    case 1: bundle.putSerializable("JXdi27WHey", ProductCategory.BPA); break;
                    case 2: bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC); break;
                    case 3: bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano); break;
                    // bankServ outside 1 to 3 falls back to ProductCategory.General.
                    default: bundle.putSerializable("JXdi27WHey", ProductCategory.General); break;
                }
                Fragment fragment;
                fragment = null;
                switch (item) {
                    case 0:
                        fragment = new MiTurnoFragment();
                        fragment.setArguments(bundle);
                        bundle.putSerializable("nGt226yaBJ", OperationType.ReservasTicket);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        bundle.putSerializable("nGt226yaBJ", OperationType.EliminarReservasTicket);
                        fragment = new EliminarReservaFragment();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 2:
                        bundle.putSerializable("nGt226yaBJ", OperationType.ModificarReservasTicket);
                        fragment = new MiTurnoDateFragment();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                }
                // The explicit dismiss is needed because a single-choice list, unlike a setItems
                // list, stays open after a tap.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Same three labels as the bank version, but each option opens a different fragment and none
     * of them gets arguments.
     */
    private static final void showDialogReservasTicket(Context context, FragmentActivity activity, int bankServ) {
        final CharSequence[] charSequences = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                fragment = null;
                switch (item) {
                    case 0:
                        fragment = new MiTurnoReservaFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        fragment = new CancelReservationFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 2:
                        fragment = new ChangeDateFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                }
                // Closes the list after any tap, including an index outside the three options.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Yes dials service "85" through the hosting activity's actionCallUSSD. No just closes the
     * dialog.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogTipoCambio(Context context, FragmentActivity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente?");
        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int in) {
                        TransferMovilActivity tm = new TransferMovilActivity();
                        // This check recurs in many dialogs. When getCodeAgent() is non-null and
                        // its code does not contain "-1", activity is cast to MainActivity2,
                        // otherwise to MainActivity. activity must really be the class chosen, or
                        // the cast throws a ClassCastException inside the click handler.
                        if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity2) activity).actionCallUSSD("85");
                        } else {
                            ((MainActivity) activity).actionCallUSSD("85");
                        }
                    }
                });
        // The empty No listener still closes the dialog, since AlertDialog buttons dismiss by
        // themselves.
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder;
    }

    /**
     * Index 0 opens TransferFragment and index 1 cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment, matching the order of
     * the two labels.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogTransferencia(Context context, FragmentActivity activity) {
        final CharSequence[] charSequences = {context.getString(R.string.menu_title_transferencia_mi_transfer), context.getString(R.string.tx_transferencia_clasica)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.hint_seleccione_cuenta));
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                switch (item) {
                    case 0:
                        fragment = new TransferFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        fragment = new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Index 1 of the resource array opens ConsultaSaldoFragment, and every other index dials
     * service "46" through the activity with the same MainActivity2 or MainActivity cast as
     * showDialogTipoCambio. The labels come from a resource array, so what index 1 means depends
     * on the order of that array.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogConsultarBolsa(Context context, FragmentActivity activity) {
        String[] currency = context.getResources().getStringArray(R.array.array_bolsa_consulta_saldo);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta: ");
        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Fragment fragment;
                    fragment = new ConsultaSaldoFragment();
                    fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                } else {
                    TransferMovilActivity tm = new TransferMovilActivity();
                    if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity2) activity).actionCallUSSD("46");
                    } else {
                        ((MainActivity) activity).actionCallUSSD("46");
                    }
                }
                // Closes after either branch, whether a fragment opened or a call was requested.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Unlike its neighbours this helper builds a platform AlertDialog, shows it at once and
     * returns null, so getDialogOperation hands goToFragment no builder for this case. Index 0
     * dials service "117", and indexes 1 to 4 each open a fragment, in label order.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogConsultaMiBoleto(Context context, FragmentActivity activity) {
        final CharSequence[] charSequences = {"Consulta de Ofertas", "Últimas operaciones realizadas", "Consulta de boletos", "Consulta estado de boleto", "Actualizar clave de boleto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta:");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                TransferMovilActivity tm = new TransferMovilActivity();
                switch (item) {
                    case 0:
                        // The same agent check picks which activity class activity is cast to.
                        if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity2) activity).actionCallUSSD("117");
                        } else {
                            ((MainActivity) activity).actionCallUSSD("117");
                        }
                        break;
                    case 1:
                        fragment = new LastOperationsFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 2:
                        fragment = new TicketQueryFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 3:
                        fragment = new ConsultaEstadoBoletoFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 4:
                        fragment = new UpdateTicketKeyFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
        return null;
    }

    /**
     * Index 2 opens WalletBagFragment. Any other index dials service "48" with the index plus one
     * as its value, so index 0 sends "1" and index 1 sends "2". There is no cancel button, so only
     * a choice or the back key closes the list.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showUltimasOperBolsa(Context context, FragmentActivity activity) {
        String[] currency = context.getResources().getStringArray(R.array.array_bolsa_ult_oper);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta:");
        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Worked out before the branch, but used only on the dial path.
                String op = String.valueOf(item + 1);
                if (item == 2) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Fragment fragment;
                    fragment = new WalletBagFragment();
                    fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                } else {
                    TransferMovilActivity tm = new TransferMovilActivity();
                    if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity2) activity).actionCallUSSD("48", op);
                    } else {
                        ((MainActivity) activity).actionCallUSSD("48", op);
                    }
                }
                dialog.dismiss();
            }
        });
        return builder;
    }

    /**
     * A single-option list: tapping it opens the qrpayment RechargeFragment with the same fixed
     * category as goToPagoExternoBolsa, plus Currency.CUP under "TipoBolsa". The switch covers
     * only index 0, the only item.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder goToRecargaMovilBolsa(Context context, FragmentActivity activity) {
        final CharSequence[] charSequences = {context.getString(R.string.tx_wallet_recarga_cup)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                fragment = new cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeFragment();
                bundle.putSerializable("JXdi27WHey", ProductCategory.MiTransfer);
                switch (item) {
                    case 0:
                        bundle.putSerializable("TipoBolsa", Currency.CUP);
                        break;
                }
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Both options open the same fragment with the same fixed category; they differ only in the
     * AccountMode under "OpcionNautaPlus", SIN_CUENTA for the first label and CON_CUENTA for the
     * second.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder goToNautaPlus(Context context, FragmentActivity activity) {
        final CharSequence[] charSequences = {context.getString(R.string.tx_wallet_nauta_plus_sin_cuenta), context.getString(R.string.tx_wallet_nauta_plus_con_cuenta)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_modal_head_nauta_plus_bolsa));
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                fragment = new NautaPlusFragment();
                bundle.putSerializable("JXdi27WHey", ProductCategory.MiTransfer);
                switch (item) {
                    case 0:
                        bundle.putSerializable("OpcionNautaPlus", AccountMode.SIN_CUENTA);
                        break;
                    case 1:
                        bundle.putSerializable("OpcionNautaPlus", AccountMode.CON_CUENTA);
                        break;
                }
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Option 0 opens BalanceRechargeFragment and option 1 GigasUsdFragment. The bundle made here
     * is never passed to either fragment, so both open without arguments.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder goDialog4G(Context context, FragmentActivity activity) {
        final CharSequence[] charSequences = {context.getString(R.string.tx_opcion_fwa_recarga), context.getString(R.string.tx_opcion_fwa_consulta)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_opcion_fwa_head));
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Bundle bundle = new Bundle();
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                bundle.putSerializable("JXdi27WHey", ProductCategory.MiTransfer);
                Fragment fragment;
                switch (item) {
                    case 0:
                        fragment = new BalanceRechargeFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        fragment = new GigasUsdFragment();
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Reads the prefix and number once, when the builder is made, and keeps them for the click. A
     * tap dials service "74" with no confirmation and leaves the list open; failures are
     * swallowed. getInstance is called without init, so an earlier init is needed.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogTipoMonedaReimprimirTarjeta(Context context) {
        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }
        final String num_code_final = num_code;
        final String num_cel_final = num_cel;

        final CharSequence[] currency = {"CUP", "CUC"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione segun la moneda la tarjeta a reimprimir:");
        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String moneda = "";
                // Only the first item sends "1"; any other index, including one past the two
                // labels, sends "2".
                switch (item) {
                    case 0:
                        moneda = "1";
                        break;
                    default:
                        moneda = "2";
                        break;
                }
                String enCode = new TransferMovilActivity().code(moneda);
                // The value goes through TransferMovilActivity.code, giving for example
                // "tel:*C*74*E*N%23".
                String ussd = "tel:" + "*" + num_code_final + "*" + "74*" + enCode + "*" + num_cel_final + Uri.encode("#");
                Uri phoneNumber = Uri.parse(ussd);
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumber);
                    context.startActivity(callIntent);
                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder;
    }

    /**
     * CUP, CUC and USD map by index plus one to "1", "2" and "3", which go through
     * TransferMovilActivity.code and are dialed as service "46" with no confirmation. The list
     * stays open after a tap.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogTipoMOnedaConsultaSaldo(ViewGroup container) {

        final CharSequence[] currency = {"CUP", "CUC", "USD"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        // The row is read when the builder is made, not at tap time, so a change to the number in
        // between is not picked up.
        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }
        final String num_code_final = num_code;
        final String num_cel_final = num_cel;

        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String moneda = String.valueOf(item + 1);
                String code = new TransferMovilActivity().code(moneda);
                String ussd = "tel:" + "*" + num_code_final + "*" + "46*" + code + "*" + num_cel_final + Uri.encode("#");
                Uri phoneNumber = Uri.parse(ussd);
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, phoneNumber);
                    container.getContext().startActivity(callIntent);
                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Passes base, the service segment, and the one-based index of the tapped currency to the
     * hosting activity's actionCallUSSD. The list is not dismissed, so each further tap sends
     * another request.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogTipoMOneda(Context context, ViewGroup container, FragmentActivity activity, String base) {
        final String base_activity = base;

        String[] currency = context.getResources().getStringArray(R.array.currency);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int value) {
                // The currency order in the resource array decides the value: the first entry
                // sends "1".
                String moneda = String.valueOf(value + 1);
                TransferMovilActivity tm = new TransferMovilActivity();
                if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity2) activity).actionCallUSSD(base_activity, moneda);
                } else {
                    ((MainActivity) activity).actionCallUSSD(base_activity, moneda);
                }
            }
        });
        return builder;
    }

    /**
     * Like showDialogTipoMOneda, but the value is prefixed with "00*", so the second currency
     * sends "00*2".
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogUltimaTipoMOneda(Context context, ViewGroup container,
                                                            FragmentActivity activity, String base) {
        final String base_activity = base;

        String[] currency = context.getResources().getStringArray(R.array.currency);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int value) {
                String moneda = String.valueOf(value + 1);
                TransferMovilActivity tm = new TransferMovilActivity();
                if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity2) activity).actionCallUSSD(base_activity, "00*" + moneda);
                } else {
                    ((MainActivity) activity).actionCallUSSD(base_activity, "00*" + moneda);
                }
            }
        });
        return builder;
    }

    /**
     * Maps the four labels to "1" to "4" for service "63". "0" is sent only for an index outside
     * those four. The list stays open after a choice.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogUltimosPagos(Context context, ViewGroup container, FragmentActivity activity) {
        final CharSequence[] charSequences = {"Todos", "Teléfono", "Electrica", "Transferencias"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        builder.setTitle("Seleccione la opción deseada:");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String moneda = "";
                switch (item) {
                    case 0:
                        moneda = "1";
                        break;
                    case 1:
                        moneda = "2";
                        break;
                    case 2:
                        moneda = "3";
                        break;
                    case 3:
                        moneda = "4";
                        break;
                    default:
                        moneda = "0";
                }
                TransferMovilActivity tm = new TransferMovilActivity();
                if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity2) activity).actionCallUSSD("63", moneda);
                } else {
                    ((MainActivity) activity).actionCallUSSD("63", moneda);
                }
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Yes dials service "58" through the hosting activity. The two helpers after this one do the
     * same with "72" and "73".
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogTodasCuentas(Context context, FragmentActivity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int in) {
                        TransferMovilActivity tm = new TransferMovilActivity();
                        if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity2) activity).actionCallUSSD("58");
                        } else {
                            ((MainActivity) activity).actionCallUSSD("58");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder;
    }

    /**
     * A Yes/No prompt that dials service "72" on Yes.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogConsultaCreditoBPA(Context context, FragmentActivity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");
        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int in) {
                        TransferMovilActivity tm = new TransferMovilActivity();
                        if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity2) activity).actionCallUSSD("72");
                        } else {
                            ((MainActivity) activity).actionCallUSSD("72");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder;
    }

    /**
     * A Yes/No prompt that dials service "73" on Yes.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogLocalizaTransferencias(Context context, FragmentActivity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea localizar las transferencias pendientes de sus cuentas? ");
        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int in) {
                        TransferMovilActivity tm = new TransferMovilActivity();
                        if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity2) activity).actionCallUSSD("73");
                        } else {
                            ((MainActivity) activity).actionCallUSSD("73");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder;
    }

    /**
     * Sends service "62" with the index plus one of the currency array. getDialogOperation uses
     * this helper for two operation groups.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogConsultarLimites(Context context, ViewGroup container, FragmentActivity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        String[] currency = context.getResources().getStringArray(R.array.currency);
        builder.setTitle("Seleccionar el tipo de moneda de su tarjeta a consultar:");
        builder.setSingleChoiceItems(currency, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                String moneda_codigo = String.valueOf(index + 1);
                TransferMovilActivity tm = new TransferMovilActivity();
                if (tm.getCodeAgent() != null && !tm.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity2) activity).actionCallUSSD("62", moneda_codigo);
                } else {
                    ((MainActivity) activity).actionCallUSSD("62", moneda_codigo);
                }
            }
        });
        builder.setNegativeButton("Salir",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder;
    }

    /**
     * bankServ 0 to 2 as in goToPagoExterno. An unknown value leaves out the ProductCategory.
     */
    private static final androidx.appcompat.app.AlertDialog.Builder goToONAT(Context context, FragmentActivity activity, int bankServ) {
        String[] charSequences = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                // This OnatPaymentFragment comes from the recarga package; the two payment-form
                // helpers below use classes of the same simple name from other packages.
                fragment = new cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment();
                switch (bankServ) {
                    case 0:
                        bundle.putSerializable("JXdi27WHey", ProductCategory.BPA);
                        break;
                    case 1:
                        bundle.putSerializable("JXdi27WHey", ProductCategory.BANDEC);
                        break;
                    case 2:
                        bundle.putSerializable("JXdi27WHey", ProductCategory.Metropolitano);
                        break;
                }
                // The bank category is set before this switch, so every option carries it.
                switch (item) {
                    case 0:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.PagoRC05);
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.PagoNIT);
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    // The third option uses SellosPostalesFragment instead. It gets the bank but no
                    // "eLinYhRW49" entry.
                    case 2:
                        fragment = new SellosPostalesFragment();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    default:
                        return;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    //Metodo para mostrar lista despegable de las opciones formadepagoONAT.....//
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogFormadePagoONAT(Context context, ViewGroup container, FragmentActivity activity) {
        final CharSequence[] charSequences = {"Parcial Fijo Mensual", "Parcial Fijo Anual", "Parcial con Importe Declarado"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(container.getContext());
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                fragment = new cu.fenmemex.cubacel.tr.tm.onat.OnatPaymentFragment();
                switch (item) {
                    case 0:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.ParcialFijoMensual);
                        break;
                    case 1:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.ParcialFijoAnual);
                        break;
                    case 2:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.ParcilFijoImporte);
                        break;
                }
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder;
    }

    //Metodo para mostrar la Lista despegable de la formadepagoONATBandec...//
    private static final androidx.appcompat.app.AlertDialog.Builder showDialogFormadePagoONATBandec(Context context, FragmentActivity activity) {
        final CharSequence[] charSequences = {"Pago por RC05", "Pago por NIT"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        builder.setSingleChoiceItems(charSequences, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment;
                Bundle bundle = new Bundle();
                fragment = new OnatPaymentFragment();
                switch (item) {
                    case 0:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.PagoRC05);
                        break;
                    case 1:
                        bundle.putSerializable("eLinYhRW49", PaymentMode.PagoNIT);
                        break;
                }
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.containerView, fragment).addToBackStack(null).commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * True when the first config row has no promo date, or the current time is past that date.
     * False when the date is still ahead or there is no config row at all. Nothing is written.
     */
    public static final boolean mostrarPromocion() {
        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        if (ListAppConf.size() > 0) {
            if (ListAppConf.get(0).getFechaUltimasPromos() != null) {
                Date fecha = ListAppConf.get(0).getFechaUltimasPromos();
                // after() is strict, so at the exact stored instant the answer is still false.
                if (new Date().after(fecha)) return true;
                else return false;
            } else return true;
        }
        return false;
    }

    /**
     * True once more than a month has passed since the last stored survey date. With no date
     * stored it sets the current time on the loaded row and returns false. Any exception also
     * gives false.
     */
    public static final boolean validateExperienciaUsuario() {
        try {
            List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
            if (ListAppConf.size() > 0) {
                if (ListAppConf.get(0).getFechaUltimasExperiencias() != null) {
                    Calendar fecha_limite_ex = Calendar.getInstance();
                    fecha_limite_ex.setTime(ListAppConf.get(0).getFechaUltimasExperiencias());
                    // Calendar adds a calendar month and clamps the day, so day 31 of a month
                    // followed by a 30-day month lands on day 30.
                    fecha_limite_ex.add(Calendar.MONTH, 1);// Experiencias se evaluan mensualmente...//

                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());

                    // before() is strict, so the exact limit instant still counts as too early.
                    if (fecha_limite_ex.before(c)) return true;
                    else return false;
                } else {
                    ListAppConf.get(0).setFechaUltimasExperiencias(new Date());
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the stored bank code while its session is under one hour old, and "-1" when there is
     * no row, the code is empty, no auth time is stored, or the hour has passed.
     */
    public static final String validateAuthBank() {
        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        if (ListAppConf.size() > 0 && !"".equals(ListAppConf.get(0).getCode_bank())
                && ListAppConf.get(0).getFechaHoraAuthBank() != null) {
            Calendar fecha_limite = Calendar.getInstance();
            fecha_limite.setTime(ListAppConf.get(0).getFechaHoraAuthBank());
            fecha_limite.add(Calendar.HOUR, 1);// 1 hora a partir de la ultima autenticacion bancaria...//

            Calendar c = Calendar.getInstance();
            c.setTime(new Date());

            // Authenticating at 10:00 gives a limit of 11:00: at 10:59 the code comes back, and at
            // exactly 11:00 after() is false, so "-1" is returned.
            if (fecha_limite.after(c))
                return ListAppConf.get(0).getCode_bank();// Si aun no ha transcurrido una hora se devuelve el codigo de la autenticacion bancaria.//
        }

        return "-1";// Si ya paso una hora se devuelve un valor no valido...//
    }

    /**
     * Sets all five bank menu items to fixed plain titles, which also drops the highlight that
     * menuControlBanks adds. findItem returns null for an id the menu lacks, and setTitle then
     * throws; menuControlBanks catches that.
     */
    private static void clearItemsBankMenu(Menu menu) {
        menu.findItem(R.id.bpa).setTitle("BPA");
        menu.findItem(R.id.bandec).setTitle("BANDEC");
        menu.findItem(R.id.metro).setTitle("Metropolitano");
        menu.findItem(R.id.bolsa_fenmemex).setTitle("MiTransfer");
        menu.findItem(R.id.bfi).setTitle("BFI");
    }

    /**
     * Clears the stored bank code, so validateAuthBank answers "-1" from then on, and refreshes
     * the menu of ac when it is one of the two main activity classes. The auth time is left as it
     * is, since an empty code alone is enough for "-1". Returns true only when a row existed and
     * nothing threw.
     */
    public static final boolean closeSessionBank(Activity ac) {
        try {
            List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();

            if (!ListAppConf.isEmpty()) {
                AppConfig appConfig = ListAppConf.get(0);
                // An empty string, not null, is what the "".equals test in validateAuthBank checks
                // for.
                appConfig.setCode_bank("");
                DatabaseManager.getInstance().updateAppConfig(appConfig);

                if (ac instanceof MainActivity2) {
                    ((MainActivity2) ac).UpdateMenu();
                } else if (ac instanceof MainActivity) {
                    ((MainActivity) ac).UpdateMenu();
                }

                return true;
            }
        } catch (Exception esion) {
        }

        return false;
    }

    public static final void menuControlBanks(Menu menu) {
        // If validateAuthBank returns null, or the menu lacks one of the ids, code inside the try
        // throws and control goes to the catch.
        try {
            //Toma el banco actualmente autenticado..//
            String bank_selected = validateAuthBank();
            // "01" to "05" mark bpa, bandec, metro, bolsa_fenmemex and bfi, in that order. "-1", or
            // any other value, only resets the titles.
            switch (bank_selected) {
                case "01": {
                    // Resetting first removes the marker from any item marked earlier, and the
                    // title read next is plain, so the suffix is never added twice.
                    clearItemsBankMenu(menu);
                    MenuItem item = menu.findItem(R.id.bpa);
                    String str = item.getTitle() + "   actual ";
                    SpannableString colored = new SpannableString(str);
                    // The highlight covers the last 8 of the 10 appended characters, " actual ".
                    // For a title "X", str is "X   actual ", 11 long, and the span runs from 3 to
                    // 11.
                    colored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), str.length() - 8, str.length(), 0);
                    colored.setSpan(new ForegroundColorSpan(Color.WHITE), str.length() - 8, str.length(), 0);
                    item.setTitle(colored);

                    break;
                }
                case "02": {
                    clearItemsBankMenu(menu);
                    MenuItem item = menu.findItem(R.id.bandec);
                    String str = item.getTitle() + "   actual ";
                    SpannableString colored = new SpannableString(str);
                    colored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), str.length() - 8, str.length(), 0);
                    colored.setSpan(new ForegroundColorSpan(Color.WHITE), str.length() - 8, str.length(), 0);
                    item.setTitle(colored);
                    break;
                }
                case "03": {
                    clearItemsBankMenu(menu);
                    MenuItem item = menu.findItem(R.id.metro);
                    String str = item.getTitle() + "   actual ";
                    SpannableString colored = new SpannableString(str);
                    colored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), str.length() - 8, str.length(), 0);
                    colored.setSpan(new ForegroundColorSpan(Color.WHITE), str.length() - 8, str.length(), 0);
                    item.setTitle(colored);
                    break;
                }
                case "04": {
                    clearItemsBankMenu(menu);
                    MenuItem item = menu.findItem(R.id.bolsa_fenmemex);
                    String str = item.getTitle() + "   actual ";
                    SpannableString colored = new SpannableString(str);
                    colored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), str.length() - 8, str.length(), 0);
                    colored.setSpan(new ForegroundColorSpan(Color.WHITE), str.length() - 8, str.length(), 0);
                    item.setTitle(colored);
                    break;
                }
                case "05": {
                    clearItemsBankMenu(menu);
                    MenuItem item = menu.findItem(R.id.bfi);
                    String str = item.getTitle() + "   actual ";
                    SpannableString colored = new SpannableString(str);
                    colored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), str.length() - 8, str.length(), 0);
                    colored.setSpan(new ForegroundColorSpan(Color.WHITE), str.length() - 8, str.length(), 0);
                    item.setTitle(colored);
                    break;
                }
                // "-1" lands here, so after logout or expiry every title is reset and none is
                // marked.
                default: {
                    clearItemsBankMenu(menu);
                    break;
                }
            }

        } catch (Exception e) {
            // The fallback only enables the items; titles keep whatever was set before the
            // failure.
            menu.findItem(R.id.bpa).setEnabled(true);
            menu.findItem(R.id.bandec).setEnabled(true);
            menu.findItem(R.id.metro).setEnabled(true);
            menu.findItem(R.id.bolsa_fenmemex).setEnabled(true);
            menu.findItem(R.id.bfi).setEnabled(true);
        }
    }


    /**
     * Enables or disables only bpa, bandec and metro, according to the current session.
     * bolsa_fenmemex and bfi are not touched.
     */
    public static final void menuControlBanks(Menu menu, Activity ac) {
        try {
            //Toma el banco actualmente autenticado..//
            String bank_selected = validateAuthBank();
            switch (bank_selected) {
                // An active session disables the other two items, so only the authenticated one
                // can be picked until the session expires or is closed.
                case "01":// Autenticado BPA...//
                    menu.findItem(R.id.bpa).setEnabled(true);
                    menu.findItem(R.id.bandec).setEnabled(false);
                    menu.findItem(R.id.metro).setEnabled(false);
                    break;
                case "02": // Autenticado BANDEC...//
                    menu.findItem(R.id.bpa).setEnabled(false);
                    menu.findItem(R.id.bandec).setEnabled(true);
                    menu.findItem(R.id.metro).setEnabled(false);
                    break;
                case "03": // Autenticado METROPOLITANO...//
                    menu.findItem(R.id.bpa).setEnabled(false);
                    menu.findItem(R.id.bandec).setEnabled(false);
                    menu.findItem(R.id.metro).setEnabled(true);
                    break;
                // Any code other than the three, including "-1", "04" and "05", leaves all three
                // enabled.
                default:
                    menu.findItem(R.id.bpa).setEnabled(true);
                    menu.findItem(R.id.bandec).setEnabled(true);
                    menu.findItem(R.id.metro).setEnabled(true);
                    break;
            }

        } catch (Exception e) {
            // In this fallback the menu of ac is refreshed when it is MainActivity2 or MainActivity.
            menu.findItem(R.id.bpa).setEnabled(true);
            menu.findItem(R.id.bandec).setEnabled(true);
            menu.findItem(R.id.metro).setEnabled(true);
            if (ac instanceof MainActivity2) {
                ((MainActivity2) ac).UpdateMenu();
            } else if (ac instanceof MainActivity) {
                ((MainActivity) ac).UpdateMenu();
            }
        }
    }

    /**
     * A notice that cannot be cancelled, since both the back key and an outside tap are blocked,
     * so Retornar is the only way out. Retornar finishes activity with RESULT_OK and the extra
     * "result" set to "ok", for whatever started it.
     */
    private static final void showDialogCerrarApp(Context context, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("Solicitud enviada, debe retornar a la aplicación donde realizó la compra");
        builder.setPositiveButton("Retornar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent result = new Intent();
                result.putExtra("result", "ok");
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the same tel: URI as the static dialers, for example "tel:*C*U*E*N%23", and returns
     * it without dialing or showing a dialog.
     */
    public Uri actionCallUSSDBack(Context context, String ussd_code, String code) {
        DatabaseManager.init(context);

        List<AppConfig> ListAppConf = DatabaseManager.getInstance().getAllAppConfigLists();
        String num_code = "";
        String num_cel = "";
        if (ListAppConf.size() > 0) {
            num_code = ListAppConf.get(0).getCodigo();
            num_cel = ListAppConf.get(0).getNumber();
        }

        return Uri.parse("tel:" + "*" + num_code + "*" + ussd_code + "*" + new TransferMovilActivity().code(code) + "*" + num_cel + Uri.encode("#"));
    }

    // Empties every EditText inside the given view hierarchy
    public void clearForm(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText("");
            }
            // This check is separate from the EditText one, so containers are searched depth
            // first; the child-count test just skips empty groups.
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                if (childGroup.getChildCount() > 0) {
                    clearForm(childGroup);
                }
            }
        }
    }

    /**
     * Callback for two dialers. actionCallUSSDBackAsocClasica calls onClose with true after a call
     * started, and with false when starting it threw or Cancelar was pressed.
     * actionCallUSSDBackObserver calls onCloseAndBack after a started call, in place of popping
     * the back stack.
     */
    public interface UssdBaseObserver {
        void onClose(boolean execute_ok);

        void onCloseAndBack();
    }
}

/*
 * Turns service requests into USSD dial strings and confirmation dialogs, tracks a one-hour bank
 * session in the first AppConfig row, and routes stored operations to fragments or dialogs. Most
 * dial helpers read the access code and version from that row and pass the payload through
 * TransferMovilActivity.code. They then build tel:*access*service*payload*version followed by an
 * encoded hash, and start ACTION_CALL when the user confirms. The bank-tagged dial variants write
 * the chosen bank code and the current time into the same row; validateAuthBank later reads them
 * to decide which navigation menu item to mark or enable. goToFragment loads an Operacion by id
 * and either instantiates its named fragment by reflection or asks getDialogOperation, a large
 * switch, for a dialog builder, while many branches of that switch navigate or show their own
 * dialog and hand back null.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.Manifest;
import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountStatus;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.operations.AccessResult;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.BankCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CompraPaquetesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OrganizationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SellosPostalesFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaBoletoRangoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaEstadoBoletoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaSaldoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno.CancelReservationFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.BalanceRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.GigasUsdFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ModificarFechaReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.NautaPlusFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.PagoCuotaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TfaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TicketReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.UpdateTicketKeyFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.WalletBagFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends Activity, but almost every helper is static and takes its context, views and fragment
 * manager as arguments; only clearForm and the URI-returning actionCallUSSDBack overload need an
 * instance of this class.
 */
public class UssdDialogs extends Activity {

    public AlertDialog alertDialog;
    public int isAcciones;


    /**
     * Builds the same dial URI as the dialog helpers but only returns it, leaving dialing to the
     * caller (createAlertDialog accepts such a URI). The full form is tel: plus four
     * star-separated segments and %23, so its length is 11 plus the lengths of access code,
     * service, coded payload and version.
     */
    public Uri actionCallUSSDBack(Context context, String codeService, String codeToSend) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        // Only row 0 supplies the access code and version; any further rows are ignored, and an
        // empty table leaves both strings empty instead of failing, so the URI is still built with
        // blank segments.
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        // A plain TransferMovilActivity object is created only to call code on it; constructing an
        // Activity with new runs none of its lifecycle, so code must not depend on onCreate state.
        TransferMovilActivity bs = new TransferMovilActivity();
        // The payload goes through TransferMovilActivity.code before it is placed between the
        // service and version segments; the dialog helpers below do the same, while
        // actionCallUSSDSimple sends its payload unchanged.
        String codeSendTo = bs.code(codeToSend);
        // Uri.encode turns the closing hash into %23, so the dialer receives it as a character of
        // the number instead of Uri.parse treating it as the start of a fragment. Example with
        // access A, service 46, coded payload P and version V: tel:*A*46*P*V%23.
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        return Uri.parse(cadena);
    }

    /**
     * Dials at once, with no confirmation dialog, using codeToSend exactly as given rather than
     * passing it through TransferMovilActivity.code. The survey dialogs further down use it to
     * send a star rating.
     */
    public static final void actionCallUSSDSimple(Context context, String codeService, String codeToSend) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeToSend + "*" + version + Uri.encode("#");
        Uri number = Uri.parse(cadena);

        Intent dial = new Intent(Intent.ACTION_CALL, number);
        // FLAG_ACTIVITY_NEW_TASK lets the call start from a non-activity context such as an
        // application or base context, which Android otherwise rejects when starting an activity.
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the CALL_PHONE grant the method returns quietly: no call is started and the
        // caller is not told, where ACTION_CALL would otherwise throw a SecurityException from
        // startActivity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(dial);
    }

    /**
     * Walks the view tree depth first and blanks the text of every EditText it reaches; all other
     * views keep their state. Empty groups are not descended into, and recursion depth equals the
     * nesting depth of the layout.
     */
    public void clearForm(ViewGroup group) {
        int count = group.getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }



    /**
     * Shows a Confirm/Cancel dialog whose positive button dials the prepared URI, hands a
     * returnToA result to the fragment below and pops the current one. The message is parsed with
     * Html.fromHtml, so markup in mensaje_dialog is rendered and literal angle brackets need
     * escaping. The dialog takes its theme and window from group's context, while context is used
     * only for the database.
     */
    public static final void actionCallUSSDBack(Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        // Only lengths are logged, the raw payload length here and the full URI length below,
        // never the payload or the URI text itself.
        Log.d("TMDESA", "actionCallUSSDBack CODE SEND LENGHT[" + codeToSend.length() + "]");
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD LENGHT[" + cadena.length() + "]");

        // The URI and group are captured by the click listener, which is why they are final; the
        // URI is fixed when the dialog is built, so a config change made while it is open does not
        // alter what is dialed.
        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {

                    // If startActivity throws, for example a SecurityException when CALL_PHONE is
                    // missing, the catch swallows it and the result and pop below are skipped, so
                    // the user stays on the current screen with no message.
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    Bundle result = new Bundle();
                    // The result is posted before popBackStack, so a listener registered for
                    // returnToA on the fragment being uncovered receives returning=true as it
                    // comes back into view.
                    result.putBoolean("returning", true);
                    fragmentManager.setFragmentResult("returnToA", result);
                    fragmentManager.popBackStack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                // Cancel only closes the dialog; nothing is dialed, no result is posted and the
                // back stack is left as it was.
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Same confirm, dial, post returnToA and pop flow as actionCallUSSDBack; only the access
     * segment differs, using the literal 454 in place of the stored access code.
     */
    public static final void actionCallUSSDBack454(Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        // The literal is used only when a config row exists; with an empty table both access and
        // version stay empty, exactly as in the other builders, and the URI is still built.
        if (appConfigList.size() > 0) {
            codeAcceso = "454";
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        Log.d("TMDESA", "actionCallUSSDBack CODE SEND LENGHT[" + codeToSend.length() + "]");
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD LENGHT[" + cadena.length() + "]");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {

                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    Bundle result = new Bundle();
                    result.putBoolean("returning", true);
                    fragmentManager.setFragmentResult("returnToA", result);
                    fragmentManager.popBackStack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Reports the outcome to obs and leaves the back stack alone: onClose(true) after the call
     * intent is started, onClose(false) when starting it throws or the user presses Cancel.
     */
    public static final void actionCallUSSDBackAsocClasica(Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager, final UssdBaseObserver obs) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        Log.d("TMDESA", "actionCallUSSDBackAsocClasica CODE SEND LENGHT[" + codeToSend.length() + "]");
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBackAsocClasica USSD LENGHT[" + cadena.length() + "]");
        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    // onClose(true) means only that startActivity returned without throwing; it
                    // says nothing about whether the USSD request itself was accepted by the
                    // network.
                    obs.onClose(true);
                } catch (Exception e) {
                    obs.onClose(false);
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
                // Cancel also reports false, so the observer cannot tell a cancel from a failed
                // dial. Dismissing with back or an outside tap does not run this listener at all,
                // so obs gets no call in that case.
                obs.onClose(false);
            }
        });
        builder.show();
    }

    /**
     * Like actionCallUSSDBack, but after posting returnToA it hands navigation to
     * obs.onCloseAndBack instead of popping the back stack itself, letting the caller decide how
     * to leave the screen.
     */
    public static final void actionCallUSSDBackObserver(Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager, final UssdBaseObserver obs) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        Log.d("TMDESA", "actionCallUSSDBack CODE SEND LENGHT[" + codeToSend.length() + "]");
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD LENGHT[" + cadena.length() + "]");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {

                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    Bundle result = new Bundle();
                    result.putBoolean("returning", true);
                    fragmentManager.setFragmentResult("returnToA", result);
                    // Runs only when startActivity did not throw; a failed dial skips both the
                    // result and this callback, and Cancel never calls the observer, so
                    // onCloseAndBack fires at most once per confirm.
                    obs.onCloseAndBack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Variant for a message that already carries spans such as links: the SpannableString is shown
     * as is instead of being parsed as HTML, and confirming dials then pops without posting a
     * returnToA result.
     */
    public static final void actionCallUSSDBackHttp(Context context, String codeService, String codeToSend, SpannableString mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD LENGHT[" + cadena.length() + "]");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(mensaje_dialog);
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {

                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    fragmentManager.popBackStack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        // The dialog is created and shown explicitly instead of builder.show() because the message
        // TextView has to be reached after showing.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The TextView with android.R.id.message exists only once the dialog has been shown;
        // LinkMovementMethod then makes clickable spans in the message react to taps. The null
        // check covers dialog layouts without that view.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        if (textView != null)
            textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Dials on confirm and only closes the dialog; the current fragment stays on screen and no
     * result is posted, so the user remains where they were after the call starts.
     */
    public static final void actionCallUSSDNoBackSimple(Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    dialog.dismiss();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Combines the steps of the other variants: on confirm it dials, dismisses the dialog, posts
     * returnToA with returning=true and pops the current fragment, in that order.
     */
    public static final void actionCallUSSDBackWithRetun(Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    dialog.dismiss();
                    Bundle result = new Bundle();
                    result.putBoolean("returning", true);
                    fragmentManager.setFragmentResult("returnToA", result);
                    fragmentManager.popBackStack();
                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * For a flow entered from another app: after the call starts it shows a blocking notice whose
     * only button passes RESULT_OK back to the activity's caller and finishes the activity.
     */
    public static final void actionCallUSSDNOBack(final Context context, final Activity activity, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        Log.d("TMDESA", "actionCallUSSDBack USSD LENGHT[" + cadena.length() + "]");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    // The notice opens only when startActivity returned normally; if starting the
                    // call throws, the exception is swallowed and neither the notice nor the
                    // finish happens.
                    showDialogCerrarApp(context, activity);

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Returns the length the dial string would have for txt with no service segment: 10 plus the
     * lengths of access code, coded text and version, the final hash counting as the three
     * characters %23. Example: a 3-character access code, 20 coded characters and a 1-character
     * version give 34. It measures the coded payload from TransferMovilActivity.code, not the raw
     * text.
     */
    public static final int callLenght(Context context, String txt) {
        Log.d("TMDESA", "CALLLENGT TEXT");
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(txt);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeSendTo + "*" + version + Uri.encode("#");

        Log.d("TMDESA", "CALLLENGT USSD LENGHT[" + cadena.length() + "]");
        return cadena.length();
    }

    /**
     * Uses the framework android.app.AlertDialog rather than the AppCompat one used elsewhere, and
     * makes it neither cancelable nor closable by outside taps, so the only way out is the
     * Retornar button.
     */
    private static final void showDialogCerrarApp(final Context context, final Activity activity) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("Solicitud enviada, debe retornar a la aplicación donde realizó la compra");
        builder.setPositiveButton("Retornar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "ok");
                // setResult must come before finish so the calling activity's onActivityResult
                // receives RESULT_OK with the extra result=ok.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Bank-login variant: on confirm it records banco as the active bank and stamps the current
     * time in the first config row, then dials and pops the fragment. That stamp starts the
     * one-hour window that validateAuthBank checks whenever the menus are refreshed.
     */
    public static final void actionCallUSSDBack(final String banco, Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {
                    // The row is re-read at click time rather than reusing appConfigList, so it
                    // reflects any change made while the dialog was open; with no rows nothing is
                    // saved but the call still proceeds.
                    List<AppConfig> appConfigs = DatabaseManager.getInstance().getAllAppConfigLists();
                    if (!appConfigs.isEmpty()) {
                        AppConfig app = appConfigs.get(0);
                        app.setCode_bank(banco);
                        Date fecha = new Date();
                        app.setFechaHoraAuthBank(fecha);
                        DatabaseManager.getInstance().updateAppConfig(app);
                    }

                    // The bank code is saved before dialing, so if startActivity throws, the code
                    // and timestamp stay stored even though no call was placed and no pop happens.
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    fragmentManager.popBackStack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Same as the previous bank variant, plus it asks the host activity to rebuild its menu right
     * after saving, so the active bank shows in the menu before the call starts.
     */
    public static final void actionCallUSSDBack(final String banco, Context context, String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group, final FragmentManager fragmentManager, final Activity activity) {
        String codeAcceso = "";
        String version = "";
        DatabaseManager.init(context);
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        TransferMovilActivity bs = new TransferMovilActivity();
        String codeSendTo = bs.code(codeToSend);
        String cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {
                    if (activity instanceof MainActivity2) {
                        String className = activity.getClass().getName();
                    } else if (activity instanceof MainActivity) {
                        String className = activity.getClass().getName();
                    }
                    List<AppConfig> appConfigs = DatabaseManager.getInstance().getAllAppConfigLists();
                    if (!appConfigs.isEmpty()) {
                        AppConfig app = appConfigs.get(0);
                        app.setCode_bank(banco);
                        Date fecha = new Date();
                        app.setFechaHoraAuthBank(fecha);
                        DatabaseManager.getInstance().updateAppConfig(app);

                        // UpdateMenu runs only when a config row was saved and only for
                        // MainActivity2 or MainActivity; other activity types get no refresh.
                        // MainActivity2 is tested first, so the first matching class decides which
                        // UpdateMenu runs.
                        if (activity instanceof MainActivity2) {
                            ((MainActivity2) activity).UpdateMenu();
                        } else if (activity instanceof MainActivity) {
                            ((MainActivity) activity).UpdateMenu();
                        }
                    }

                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    fragmentManager.popBackStack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Shows the standard Confirm/Cancel dialog for a URI the caller already built, for example
     * with the instance actionCallUSSDBack; confirm dials and pops without posting a returnToA
     * result.
     */
    public static final void createAlertDialog(String mensaje_dialog, final ViewGroup group, final Uri number, final FragmentManager fragmentManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

                try {

                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                    fragmentManager.popBackStack();

                } catch (Exception e) {
                }

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Returns the stored bank code while the last bank login is less than an hour old and "-1"
     * otherwise, including when there is no config row. Example: a login stamped at 10:00 yields
     * the code until just before 11:00; at 11:00 or later the deadline is no longer strictly after
     * now and "-1" comes back.
     */
    public static final String validateAuthBank() {
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            if (appConfigList.get(0).getCode_bank() != "") {
                Calendar calendar = Calendar.getInstance();
                // A null auth time makes Calendar.setTime throw a NullPointerException;
                // menuControlBanks calls this inside a try, so there the exception falls to its
                // catch instead of crashing.
                calendar.setTime(appConfigList.get(0).getFechaHoraAuthBank());
                // Calendar.HOUR adds one hour to a copy of the stored time; comparing that shifted
                // value with now avoids subtracting dates by hand.
                calendar.add(Calendar.HOUR, 1);
                Calendar calendarActual = Calendar.getInstance();
                calendarActual.setTime(new Date());
                if (calendar.after(calendarActual)) {
                    return appConfigList.get(0).getCode_bank();
                } else {
                    return "-1";
                }
            } else {
                return "-1";
            }
        } else {
            return "-1";
        }
    }

    /**
     * Decides whether to show the experience survey: true once more than one calendar month has
     * passed since the last recorded survey date, false when less has passed, when there is no
     * row, or on any exception. Example: a survey on the 15th yields true only after the same time
     * on the 15th of the following month.
     */
    public static final boolean validateExperienciaUsuario() {
        try {
            final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
            if (appConfigList.size() <= 0)
                return false;

            if (appConfigList.get(0).getFechaUltimasExperiencias() != null) {
                Calendar calendarUltimaEncuesta = Calendar.getInstance();
                calendarUltimaEncuesta.setTime(appConfigList.get(0).getFechaUltimasExperiencias());
                calendarUltimaEncuesta.add(Calendar.MONTH, 1);
                Calendar calendarActual = Calendar.getInstance();
                calendarActual.setTime(new Date());
                if (calendarUltimaEncuesta.before(calendarActual)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // With no date yet it stamps today's date on the loaded row object and returns
                // false, so a first-time user is not asked on this check.
                appConfigList.get(0).setFechaUltimasExperiencias(new Date());
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Promotion check: true when there is no stored promo date or the current time is past it,
     * false when the stored date is still ahead or there is no config row. The stored value
     * therefore acts as the earliest time the next promotion may appear.
     */
    public static final boolean mostrarPromocion() {
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            if (appConfigList.get(0).getFechaUltimasPromos() != null) {
                Date fechaUltima = appConfigList.get(0).getFechaUltimasPromos();
                Date fechaActual = new Date();
                if (fechaActual.after(fechaUltima)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Marks the active bank's item in the navigation menu by appending a highlighted actual tag to
     * its title; codes 01 to 05 map to items bpa, bandec, metro, bolsa_fenmemex and bfi. Every
     * branch first restores all five plain titles, so at most one item carries the tag at a time.
     */
    public static final void menuControlBanks(Menu nav_Menu) {

        try {
            switch (validateAuthBank()) {
                case "01":
                    clearItemsBankMenu(nav_Menu);
                    String counter = "actual";
                    MenuItem element = nav_Menu.findItem(R.id.bpa);
                    // The title becomes the original text, three spaces, actual and a trailing
                    // space, and both spans cover the last 8 characters: one space, actual and the
                    // trailing space. Example: a 3-character title gives a 13-character string
                    // with the spans running from index 5 to 13.
                    String s = element.getTitle() + "   " + counter + " ";
                    SpannableString sColored = new SpannableString(s);
                    // Both spans share one range, giving white text over the parsed background
                    // colour so the tag reads like a badge beside the plain title.
                    sColored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), s.length() - 8, s.length(), 0);
                    sColored.setSpan(new ForegroundColorSpan(Color.WHITE), s.length() - 8, s.length(), 0);
                    element.setTitle(sColored);
                    break;
                case "02":
                    clearItemsBankMenu(nav_Menu);
                    // The locals declared in the first case are reused here, since all cases of a
                    // switch share one scope and a second declaration would not compile.
                    counter = "actual";
                    element = nav_Menu.findItem(R.id.bandec);
                    s = element.getTitle() + "   " + counter + " ";
                    sColored = new SpannableString(s);
                    sColored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), s.length() - 8, s.length(), 0);
                    sColored.setSpan(new ForegroundColorSpan(Color.WHITE), s.length() - 8, s.length(), 0);
                    element.setTitle(sColored);
                    break;
                case "03":
                    clearItemsBankMenu(nav_Menu);
                    counter = "actual";
                    element = nav_Menu.findItem(R.id.metro);
                    s = element.getTitle() + "   " + counter + " ";
                    sColored = new SpannableString(s);
                    sColored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), s.length() - 8, s.length(), 0);
                    sColored.setSpan(new ForegroundColorSpan(Color.WHITE), s.length() - 8, s.length(), 0);
                    element.setTitle(sColored);
                    break;
                case "04":
                    clearItemsBankMenu(nav_Menu);
                    counter = "actual";
                    element = nav_Menu.findItem(R.id.bolsa_fenmemex);
                    s = element.getTitle() + "   " + counter + " ";
                    sColored = new SpannableString(s);
                    sColored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), s.length() - 8, s.length(), 0);
                    sColored.setSpan(new ForegroundColorSpan(Color.WHITE), s.length() - 8, s.length(), 0);
                    element.setTitle(sColored);
                    break;
                case "05":
                    clearItemsBankMenu(nav_Menu);
                    counter = "actual";
                    element = nav_Menu.findItem(R.id.bfi);
                    s = element.getTitle() + "   " + counter + " ";
                    sColored = new SpannableString(s);
                    sColored.setSpan(new BackgroundColorSpan(Color.parseColor("#ff9800")), s.length() - 8, s.length(), 0);
                    sColored.setSpan(new ForegroundColorSpan(Color.WHITE), s.length() - 8, s.length(), 0);
                    element.setTitle(sColored);
                    break;
                // The default covers "-1" and any code other than 01 to 05, leaving every title
                // plain with no item marked.
                default:
                    clearItemsBankMenu(nav_Menu);
                    break;
            }
        } catch (Exception e) {
            // On any exception, such as a missing menu item or a failure inside validateAuthBank,
            // all five items are enabled; titles are left however far the switch had got before
            // the failure.
            nav_Menu.findItem(R.id.bpa).setEnabled(true);
            nav_Menu.findItem(R.id.bandec).setEnabled(true);
            nav_Menu.findItem(R.id.metro).setEnabled(true);
            nav_Menu.findItem(R.id.bolsa_fenmemex).setEnabled(true);
            nav_Menu.findItem(R.id.bfi).setEnabled(true);
        }
    }

    /**
     * Resets all five titles to fixed plain strings, which also drops any highlight span set
     * earlier. findItem returning null for a missing id makes setTitle throw here, and the calling
     * menuControlBanks catches that.
     */
    private static void clearItemsBankMenu(Menu nav_Menu) {
        MenuItem element = nav_Menu.findItem(R.id.bpa);
        String s = "BPA";
        element.setTitle(s);
        element = nav_Menu.findItem(R.id.bandec);
        s = "BANDEC";
        element.setTitle(s);
        element = nav_Menu.findItem(R.id.metro);
        s = "Metropolitano";
        element.setTitle(s);
        element = nav_Menu.findItem(R.id.bolsa_fenmemex);
        s = "MiTransfer";
        element.setTitle(s);
        element = nav_Menu.findItem(R.id.bfi);
        s = "BFI";
        element.setTitle(s);
    }

    /**
     * Enables only the currently authorised bank among the three items bpa, bandec and metro.
     * bolsa_fenmemex and bfi are not touched here.
     */
    public static final void menuControlBanks(Menu nav_Menu, Activity activity) {

        // Codes 04 and 05, "-1" and any unexpected value reach the default branch and enable all
        // three items, so no item is ever disabled unless a code from 01 to 03 is active.
        try {
            switch (validateAuthBank()) {
                case "01":
                    nav_Menu.findItem(R.id.bpa).setEnabled(true);
                    nav_Menu.findItem(R.id.bandec).setEnabled(false);
                    nav_Menu.findItem(R.id.metro).setEnabled(false);
                    break;
                case "02":
                    nav_Menu.findItem(R.id.bpa).setEnabled(false);
                    nav_Menu.findItem(R.id.bandec).setEnabled(true);
                    nav_Menu.findItem(R.id.metro).setEnabled(false);
                    break;
                case "03":
                    nav_Menu.findItem(R.id.bpa).setEnabled(false);
                    nav_Menu.findItem(R.id.bandec).setEnabled(false);
                    nav_Menu.findItem(R.id.metro).setEnabled(true);
                    break;
                default:
                    nav_Menu.findItem(R.id.bpa).setEnabled(true);
                    nav_Menu.findItem(R.id.bandec).setEnabled(true);
                    nav_Menu.findItem(R.id.metro).setEnabled(true);
                    break;
            }
        } catch (Exception e) {
            nav_Menu.findItem(R.id.bpa).setEnabled(true);
            nav_Menu.findItem(R.id.bandec).setEnabled(true);
            nav_Menu.findItem(R.id.metro).setEnabled(true);
            // UpdateMenu is called only on this exception path; a switch that completes normally
            // returns without asking the host activity to redraw.
            if (activity instanceof MainActivity2) {
                ((MainActivity2) activity).UpdateMenu();
            } else if (activity instanceof MainActivity) {
                ((MainActivity) activity).UpdateMenu();
            }
        }
    }

    /**
     * Ends the bank session by blanking the stored bank code in the first config row, saving it
     * and asking the host activity to rebuild its menu; the auth time is left as it was. Returns
     * true only when a row existed and nothing threw; with no row or on any exception it returns
     * false without touching the menu.
     */
    public static final boolean closeSessionBank(Activity activity) {

        try {
            List<AppConfig> appConfigs = DatabaseManager.getInstance().getAllAppConfigLists();
            if (!appConfigs.isEmpty()) {
                AppConfig app = appConfigs.get(0);
                app.setCode_bank("");
                DatabaseManager.getInstance().updateAppConfig(app);
                if (activity instanceof MainActivity2) {
                    ((MainActivity2) activity).UpdateMenu();
                } else if (activity instanceof MainActivity) {
                    ((MainActivity) activity).UpdateMenu();
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds, but does not show, a survey dialog from dialog_encuesta; its accept button sends the
     * rating with actionCallUSSDSimple and neither closes the dialog nor saves anything, leaving
     * showing and closing to the caller.
     */
    public static final android.app.AlertDialog crearEncuestaUsuarios(final Activity activity) {
        // The base context is what actionCallUSSDSimple receives; that method adds
        // FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context start the call.
        final Context context = activity.getBaseContext();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_encuesta, null);
        final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        builder.setView(v);

        Button signup = v.findViewById(R.id.btn_aceptar);
        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rating is cast to int, so half stars are dropped: 3.5 becomes 3 and the
                // payload is 3*3. A zero rating is dialed as well in this version.
                int valor = (int) ratingBar.getRating();
                String cadena = "3*" + String.valueOf(valor);
                actionCallUSSDSimple(context, "80", cadena);
            }
        });
        builder.create();
        return builder.create();
    }

    /**
     * Shows the survey and, on accept, dials the rating, records today's date and the rating in
     * the first config row, then closes the dialog. The recorded date is what
     * validateExperienciaUsuario reads to wait another month before asking again.
     */
    public static final void encuestaUsuarios(final Activity activity, final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_encuesta, null);
        final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        builder.setView(v);
        final android.app.AlertDialog alertDialog = builder.create();

        Button signup = v.findViewById(R.id.btn_aceptar);
        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int valor = (int) ratingBar.getRating();
                // A rating below one star is not dialed, but the date and a rating of 0 are still
                // saved, so skipping the survey also postpones it. Example: 4 stars sends payload
                // 3*4 to service 80, giving tel:*access*80*3*4*version%23.
                if (valor > 0) {
                    String cadena = "3*" + String.valueOf(valor);
                    actionCallUSSDSimple(context, "80", cadena);
                }

                List<AppConfig> appConfigs = DatabaseManager.getInstance().getAllAppConfigLists();
                if (!appConfigs.isEmpty()) {
                    AppConfig app = appConfigs.get(0);
                    app.setFechaUltimasExperiencias(new Date());
                    app.setEvaluacion(valor);
                    DatabaseManager.getInstance().updateAppConfig(app);
                }

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Resolves a stored operation id into what the caller should display: a new fragment instance
     * when the operation names a fragment class, otherwise a dialog builder from
     * getDialogOperation. Many operations navigate or show a dialog themselves and leave the
     * result empty, so the caller must handle an AccessResult with neither set.
     */
    public static final AccessResult goToFragment(FragmentActivity activity, ViewGroup group, Context context, int id_operacion) {
        AccessResult accesoDirectoResult = new AccessResult();
        try {
            Operacion operacion = DatabaseManager.getInstance().getOperacionWithId(id_operacion);
            // A null operation or fragment name is not caught here and reaches the caller; only
            // the three reflection exceptions below are handled.
            if (!operacion.getFragment_name().isEmpty()) {
                // Class.forName needs the fully qualified class name stored in the row, and
                // newInstance needs a public no-argument constructor; otherwise the exception is
                // printed and an empty result returned. A class that is not a Fragment fails the
                // cast, which is not caught here.
                Class fragmentclass = Class.forName(operacion.getFragment_name());
                Fragment f = (Fragment) fragmentclass.newInstance();
                // Only LLamada and Llamar99 carry arguments, operacion 1 and 2; for every other
                // type getBundleOperation returns null and the fragment receives no arguments.
                Bundle bundle = getBundleOperation(operacion.getOperacion());
                if (bundle != null)
                    f.setArguments(bundle);
                accesoDirectoResult.setFragment(f);
            } else {
                // The switch runs with the live activity and context, so choosing a navigating
                // operation already commits a fragment transaction during this call, before the
                // result is returned.
                AlertDialog.Builder d = getDialogOperation(operacion.getOperacion(), context, group, activity);
                if (d != null)
                    accesoDirectoResult.setDialogo(d);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return accesoDirectoResult;
    }

    /**
     * The parameter is data.OperationType, a different enum from the imported agency.OperationType
     * that the navigation helpers put into fragment arguments.
     */
    private static final Bundle getBundleOperation(cu.fenmemex.cubacel.tr.tm.data.OperationType operacion) {
        Bundle b = new Bundle();
        switch (operacion) {
            case LLamada:
                b.putInt("operacion", 1);
                break;
            case Llamar99:
                b.putInt("operacion", 2);
                break;
            default:
                b = null;
                break;
        }
        return b;
    }

    /**
     * Maps each data.OperationType to its action. Some cases return a confirm or choice builder
     * for the caller to show; some commit a fragment transaction at once and leave d null, for
     * example goToPagoExterno and goToRecargaTFA; some build and show their own dialog and also
     * leave d null. Types without a case return null.
     */
    private static final AlertDialog.Builder getDialogOperation(cu.fenmemex.cubacel.tr.tm.data.OperationType operacion, Context context, ViewGroup group, FragmentActivity activity) {
        AlertDialog.Builder d = null;
        switch (operacion) {
            // Both balance queries share the same message resource and differ only in the dial
            // text handed to getAlertDialogBuilder.
            case ConsultaSaldo222: {
                String cabecera = "Seleccione";
                String mensaje = context.getString(R.string.msg_consultar_saldo_stock);
                d = getAlertDialogBuilder(context, "", "", "*222", cabecera, mensaje, group);
                break;
            }
            case ConsultaSaldo111: {
                String cabecera = "Seleccione";
                String mensaje = context.getString(R.string.msg_consultar_saldo_stock);
                d = getAlertDialogBuilder(context, "", "", "*111", cabecera, mensaje, group);
                break;
            }
            case AGUltimosPago: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea realizar la consulta?";
                d = getAlertDialogBuilder(context, "", "", "*444*3", cabecera, mensaje, group);
                break;
            }

            case AGConsultarSaldo: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_consultar_saldo_stock);
                d = getAlertDialogBuilder(context, "", "", "*444*13", cabecera, mensaje, group);
                break;
            }
            case AGUltimasRecargas: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_ilt_recharge_all);
                d = getAlertDialogBuilder(context, "", "", "*444*15", cabecera, mensaje, group);
                break;
            }
            case AGDesconectar: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_confirm_close_session);
                d = getAlertDialogBuilder(context, "", "", "*444*16", cabecera, mensaje, group);
                break;
            }
            case AGConsultarNautaUlt: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_nauta_consulta_option_one);
                d = getAlertDialogBuilder(context, "", "", "*444*91", cabecera, mensaje, group);
                break;
            }
            case BPAConsultarSaldo: {
                // Balance and last-operations lookups that need a currency return a currency
                // picker; the chosen index becomes a one-based sub-code sent through the host
                // activity's actionCallUSSD.
                d = showDialogTipoMOneda(context, group, activity, "46");
                break;
            }
            case BPAUltimasoperaciones: {
                d = showDialogUltimaTipoMOneda(context, group, activity, "48");
                break;
            }
            case BPADesconectar: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_confirm_close_session);
                d = getAlertDialogBuilder(context, "", "", "*444*70", cabecera, mensaje, group);
                break;
            }
            case BANConsultarSaldo: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea consultar el saldo de su tarjeta?";
                d = getAlertDialogBuilder(context, "", "", "*444*46", cabecera, mensaje, group);
                break;
            }
            case BANUltimasoperaciones: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea ver las últimas operaciones realizadas? ";
                d = getAlertDialogBuilder(context, "", "", "*444*48", cabecera, mensaje, group);
                break;
            }
            case BANDesconectar: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_confirm_close_session);
                d = getAlertDialogBuilder(context, "", "", "*444*70", cabecera, mensaje, group);
                break;
            }
            case BANEliminarRegistro: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea eliminar registro asociado a su cuenta y número telefónico?.  ";
                d = getAlertDialogBuilder(context, "", "", "*444*68*02", cabecera, mensaje, group);
                break;
            }
            case METRODesconectar: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_confirm_close_session);
                d = getAlertDialogBuilder(context, "", "", "*444*70", cabecera, mensaje, group);
                break;
            }
            case METROConsultarSaldo: {
                // Unlike the two pickers above, this one builds its own dial string with the fixed
                // service 46 and a three-item currency list.
                d = showDialogTipoMOnedaConsultaSaldo(group);
                break;
            }
            case ConsultarEstadoBono: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_bono_confirm);
                d = getAlertDialogBuilder(context, "", "", "*222*266", cabecera, mensaje, group);
                break;
            }
            case GestionPlanes: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_gesplanes_confirm);
                d = getAlertDialogBuilder(context, "", "", "*133", cabecera, mensaje, group);
                break;
            }
            case ConsultarPlanDatos: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_consultaplandatos_confirm);
                d = getAlertDialogBuilder(context, "", "", "*222*328", cabecera, mensaje, group);
                break;
            }
            case ConsultarPlanVoz: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_cconsultaplanvoz_confirm);
                d = getAlertDialogBuilder(context, "", "", "*222*869", cabecera, mensaje, group);
                break;
            }
            case ConsultarPlanSMS: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_consultaplansms_confirm);
                d = getAlertDialogBuilder(context, "", "", "*222*767", cabecera, mensaje, group);
                break;
            }
            case ConsultarPlanAmigos: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_consiltaplanamigos_confirm);
                d = getAlertDialogBuilder(context, "", "", "*222*264", cabecera, mensaje, group);
                break;
            }
            case BPAConsultaLimite: {
                // The BPA and METRO limit queries share this picker, while the BAN limit query
                // below dials a fixed string without asking for a currency.
                d = showDialogConsultarLimites(context, group, activity);
                break;
            }
            case BANConsultaLimite: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea consultar los límites de sus cuentas bancarias?";
                d = getAlertDialogBuilder(context, "", "", "*444*62", cabecera, mensaje, group);
                break;
            }
            case BANUltimosPagos: {
                d = showDialogUltimosPagos(context, group, activity);
                break;
            }
            case BANConsultarTodasCuentas: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea consultar el importe de todas sus cuentas?";
                d = getAlertDialogBuilder(context, "", "", "*444*58", cabecera, mensaje, group);
                break;
            }
            case METROConsultaLimite: {
                d = showDialogConsultarLimites(context, group, activity);
                break;
            }
            case METROConsultaTodasCuentas: {
                String cabecera = "Confirme";
                String mensaje = "¿Desea consultar el importe de todas sus cuentas?";
                d = getAlertDialogBuilder(context, "", "", "*444*58", cabecera, mensaje, group);
                break;
            }
            case AdelantaSaldo: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.alert_dialog_msg_adelanta);
                d = getAlertDialogBuilder(context, "", "", "*234*3", cabecera, mensaje, group);
                break;
            }
            case ConsultaNdni: {
                d = showDialogPagoExterno(context, activity);
                // Returns a bank list; each pick opens the external payment screen for that bank's
                // category.
                break;
            }
            case BPAPagoExterno: {
                // The navigation helpers commit their fragment transaction now and return nothing,
                // so d stays null and the caller receives no dialog.
                goToPagoExterno(context, activity, 0);
                break;
            }
            case BANPagoExterno: {
                goToPagoExterno(context, activity, 1);
                break;
            }
            case METROPagoExterno: {
                // AppUtils.pmoneda and pdata are reset only for this bank before the payment
                // screen opens; the other two bank cases keep whatever values were left.
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                goToPagoExterno(context, activity, 2);
                break;
            }
            case BPARecargaNauta: {
                goToRecarganauta(context, activity, 0);
                break;
            }
            case BANRecargaNauta: {
                goToRecarganauta(context, activity, 1);
                break;
            }
            case METRORecargaNauta: {
                goToRecarganauta(context, activity, 2);
                break;
            }
            case METROReimprimirTarjeta: {
                d = showDialogTipoMonedaReimprimirTarjeta(context);
                break;
            }
            case METROLocalizarTransferencia: {
                d = showDialogLocalizaTransferencias(context, activity);
                break;
            }
            case BPAConsultarTodasCuentas: {
                d = showDialogTodasCuentas(context, activity);
                break;
            }
            case BPAConsultaCredito: {
                d = showDialogConsultaCreditoBPA(context, activity);
                break;
            }
            case BPARecargaPropia: {
                // goToRecargaPropia, like goToPagoExterno, goToRecarganauta, goToONAT, goToJClub
                // and goToRecargaMovil, numbers banks from 0; the wallet, TFA, PCC, package and
                // ticket helpers further down number them from 1.
                goToRecargaPropia(context, activity, 0);
                break;
            }
            case BANRecargaPropia: {
                goToRecargaPropia(context, activity, 1);
                break;
            }
            case METRORecargaPropia: {
                goToRecargaPropia(context, activity, 2);
                break;
            }
            case BPAONAT: {
                // goToONAT returns a picker builder, so unlike its navigating neighbours this case
                // does hand a dialog back to the caller.
                d = goToONAT(context, activity, 0);
                break;
            }
            case BANONAT: {
                d = goToONAT(context, activity, 1);
                break;
            }
            case METROImpuestos: {
                d = goToONAT(context, activity, 2);
                break;
            }
            case BPAJClub: {
                goToJClub(context, activity, 0);
                break;
            }
            case BANJClub: {
                goToJClub(context, activity, 1);
                break;
            }
            case METROJClub: {
                goToJClub(context, activity, 2);
                break;
            }
            case BPARecargaMovil: {
                goToRecargaMovil(context, activity, 0);
                break;
            }
            case BANRecargaMovil: {
                goToRecargaMovil(context, activity, 1);
                break;
            }
            case METRORecargaMovil: {
                goToRecargaMovil(context, activity, 2);
                break;
            }
            case METROTipoCambio: {
                d = showDialogTipoCambio(context, activity);
                break;
            }
            case BOLSAConsultarSaldo: {
                d = showDialogConsultarBolsa(context, activity);
                break;
            }
            case BOLSATransferencia: {
                d = showDialogTransferencia(context, activity);
                break;
            }
            case BOLSAConsultaMiBoleto: {
                d = showDialogConsultaMiBoleto(context, activity);
                break;
            }
            case BOLSAUltimasOperaciones: {
                d = showUltimasOperBolsa(context, activity);
                break;
            }
            case BOLSARecargaMovil: {
                d = goToRecargaMovilBolsa(context, activity);
                break;
            }
            case BOLSAPagoLinea: {
                goToPagoExternoBolsa(context, activity);
                break;
            }
            case BOLSARecargaNautaMLC: {
                d = goToNautaPlus(context, activity);
                break;
            }
            case BOLSARecargaFWA: {
                d = goDialog4G(context, activity);
                break;
            }
            case BOLSADesconectar: {
                String cabecera = "Confirme";
                String mensaje = context.getString(R.string.msg_confirm_close_session);
                // Every disconnect case except the agency one dials the same *444*70 string; only
                // the agency disconnect uses *444*16.
                d = getAlertDialogBuilder(context, "", "", "*444*70", cabecera, mensaje, group);
                break;
            }
            case BPARecargaBolsa: {
                // Bank numbering is 1, 2, 3 from here on; passing 0 would fall to the default and
                // open the screen without a category.
                goToRecargaWallet(context, activity, 1);
                break;
            }

            case BANRecargaBolsa: {
                goToRecargaWallet(context, activity, 2);
                break;
            }

            case METRORecargaBolsa: {
                goToRecargaWallet(context, activity, 3);
                break;
            }
            case METROReservasTicket: {
                // The reservation dialogs show themselves and return nothing, so d stays null for
                // all four ticket cases.
                showDialogReservasTicketBanco(context, activity, 3);
                break;
            }

            case BPAReservasTicket: {
                showDialogReservasTicketBanco(context, activity, 1);
                break;
            }
            case BANReservasTicket: {
                showDialogReservasTicketBanco(context, activity, 2);
                break;
            }

            case BOLSAReservasTicket: {
                // The wallet variant uses a separate dialog that passes no category or operation
                // type to its reservation fragments.
                showDialogReservasTicket(context, activity, 4);
                break;
            }
            case BPARecargaTFA: {
                goToRecargaTFA(context, activity, 1);
                break;
            }

            case BANRecargaTFA: {
                goToRecargaTFA(context, activity, 2);
                break;
            }
            case METRORecargaTFA: {
                goToRecargaTFA(context, activity, 3);
                break;
            }
            case BOLSARecargaTFA: {
                // Index 4 selects a wallet-specific screen in goToRecargaTFA, goToPCC and
                // goToPaquetesCubacel instead of adding a category argument.
                goToRecargaTFA(context, activity, 4);
                break;
            }

            case BPAPCC: {
                goToPCC(context, activity, 1);
                break;
            }
            case BANPCC: {
                goToPCC(context, activity, 2);
                break;
            }
            case METROPCC: {
                goToPCC(context, activity, 3);
                break;
            }
            case BOLSAPCC: {
                goToPCC(context, activity, 4);
                break;
            }
            case BPAPaquetesCubacel: {
                goToPaquetesCubacel(context, activity, 1);
                break;
            }
            case METROPaquetesCubacel: {
                goToPaquetesCubacel(context, activity, 3);
                break;
            }
            case BANPaquetesCubacel: {
                goToPaquetesCubacel(context, activity, 2);
                break;
            }
            case BOLSATransferenciaClasicaEmpresarial: {
                // These two helpers show their own dialog and return null, so again nothing is
                // handed back to goToFragment.
                d = showDialogTransferClasicEmpresa(context, activity);
                break;
            }
            case BOLSAPagoExternoClasicaEmpresarial: {
                d = showDialogPagoExtClasicEmpresa(context, activity);
                break;
            }
        }
        // Null for any operation type without a case and for every case above that navigates or
        // shows a dialog directly.
        return d;
    }

    /**
     * Builds a Confirm/Cancel dialog titled head_dialog that dials on confirm and leaves the
     * current screen in place. In the direct form the URI is codeToSend plus %23, so *222 becomes
     * tel:*222%23; the other branch builds the full access, service, coded payload and version
     * form instead.
     */
    private static final AlertDialog.Builder getAlertDialogBuilder(Context context, String codigoAccesoPlataforma, String codeService, String codeToSend, String head_dialog, String mensaje_dialog, final ViewGroup group) {
        String codeAcceso = "";
        String version = "";
        String cadena = "tel:" + codeToSend + Uri.encode("#");
        DatabaseManager.init(context);
        if (codigoAccesoPlataforma != "") {
            final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
            if (appConfigList.size() > 0) {
                codeAcceso = appConfigList.get(0).getCodigo();
                version = appConfigList.get(0).getNumber();
            }
            TransferMovilActivity bs = new TransferMovilActivity();
            String codeSendTo = bs.code(codeToSend);
            cadena = "tel:" + "*" + codeAcceso + "*" + codeService + "*" + codeSendTo + "*" + version + Uri.encode("#");
        }

        final Uri number = Uri.parse(cadena);
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(head_dialog);
        builder.setMessage(Html.fromHtml(mensaje_dialog));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    // A failure to start the call, such as a missing CALL_PHONE grant, is
                    // swallowed and the dialog just closes with no message.
                    group.getContext().startActivity(dial);
                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });

        return builder;
    }

    /**
     * Currency picker for the plain balance query: tapping CUP, CUC or USD dials at once with
     * service 46 and payload i+1 coded by TransferMovilActivity.code, so USD, index 2, sends 3. A
     * single-choice tap does not close the list.
     */
    private static final AlertDialog.Builder showDialogTipoMOnedaConsultaSaldo(final ViewGroup group) {
        final CharSequence[] items = {"CUP", "CUC", "USD"};
        String codeAcceso = "";
        String version = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        // Access code and version are read once, when the builder is made, and copied to final
        // locals so the click listener can capture them.
        final String CodigoAcFinal = codeAcceso;
        final String VersionFinal = version;
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                TransferMovilActivity bs = new TransferMovilActivity();
                String codeSendTo = bs.code(String.valueOf(i + 1));
                // The service is the int 46 concatenated into the string, which produces the same
                // text as the literal "46".
                final Uri number = Uri.parse("tel:" + "*" + CodigoAcFinal + "*" + 46 + "*" + codeSendTo + "*" + VersionFinal + Uri.encode("#"));
                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    group.getContext().startActivity(dial);
                } catch (Exception e) {
                }
            }

        });
        // Salir has an empty handler; pressing any dialog button already closes it.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Maps the picked partial-payment form to a PaymentMode and opens onat.OnatPaymentFragment with it.
     */
    private static final AlertDialog.Builder showDialogFormadePagoONAT(final Context context, final ViewGroup group, final FragmentActivity activity) {
        final CharSequence[] items = {"Parcial Fijo Mensual", "Parcial Fijo Anual", "Parcial con Importe Declarado"};
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle("Seleccione la forma de Pago Parcial:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                cu.fenmemex.cubacel.tr.tm.onat.OnatPaymentFragment onatMETRO = new cu.fenmemex.cubacel.tr.tm.onat.OnatPaymentFragment();
                switch (i) {
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.ParcialFijoMensual);

                        break;
                    case 1:

                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.ParcialFijoAnual);
                        break;
                    case 2:

                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.ParcilFijoImporte);
                        break;
                    default:
                        break;
                }
                onatMETRO.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, onatMETRO).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        return builder;
    }

    /**
     * Payment history picker: the four choices map to sub-codes 1 to 4 and are sent with service
     * 63 through the host activity; the initial "0" is replaced for every valid index.
     */
    private static final AlertDialog.Builder showDialogUltimosPagos(final Context context, final ViewGroup group, final FragmentActivity activity) {
        final CharSequence[] items = {"Todos", "Teléfono", "Electrica", "Transferencias"};
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle("Seleccione la opción deseada:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                String tipoOperacion = "0";
                switch (i) {
                    case 0:
                        tipoOperacion = "1";
                        break;
                    case 1:
                        tipoOperacion = "2";
                        break;
                    case 2:
                        tipoOperacion = "3";
                        break;
                    case 3:
                        tipoOperacion = "4";
                        break;

                    default:
                        break;
                }
                // Host selection shared by the pickers below: with a null agent or an agent code
                // containing "-1" the activity is cast to MainActivity, otherwise to
                // MainActivity2, so the activity passed in must be of the class that the agent
                // state implies or the cast throws ClassCastException.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD("63", tipoOperacion);
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD("63", tipoOperacion);
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD("63", tipoOperacion);
                }

            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Limit query: the currency index becomes the one-based sub-code sent with service 62, so the
     * first entry of R.array.currency sends 1.
     */
    private static final AlertDialog.Builder showDialogConsultarLimites(final Context context, final ViewGroup group, final FragmentActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final CharSequence[] items = context.getResources().getStringArray(R.array.currency);
        builder.setTitle("Seleccionar el tipo de moneda de su tarjeta a consultar:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String oper = "62";
                String pos = String.valueOf(i + 1);
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD(oper, pos);
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD(oper, pos);
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD(oper, pos);
                }

            }

        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Currency picker with a caller-chosen service: the pick sends that service with sub-code i+1,
     * so for BPAConsultarSaldo the second currency sends 46 with 2. No button is set, so the list
     * is left by back or an outside tap.
     */
    private static final AlertDialog.Builder showDialogTipoMOneda(final Context context, final ViewGroup group, final FragmentActivity activity, String operacion) {
        String oper = operacion;
        final CharSequence[] items = context.getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String pos = String.valueOf(i + 1);

                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD(oper, pos);
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD(oper, pos);
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD(oper, pos);
                }

            }

        });
        return builder;
    }

    /**
     * Same picker, but the sub-code is prefixed with 00*, so service 48 and the first currency
     * send the payload 00*1.
     */
    private static final AlertDialog.Builder showDialogUltimaTipoMOneda(final Context context, final ViewGroup group, final FragmentActivity activity, String operacion) {
        String oper = operacion;
        final CharSequence[] items = context.getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String pos = String.valueOf(i + 1);

                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD(oper, "00*" + pos);
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD(oper, "00*" + pos);
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD(oper, "00*" + pos);
                }

            }

        });
        return builder;
    }


    /**
     * Bank chooser for an external payment; setItems closes the list on a tap, and each pick opens
     * the imported qrpayment2.QrPaymentFragment2 with OperationType.OtraOperacion under LyqBiLRvPp
     * and the bank's ProductCategory under DRsF1DGxtW.
     */
    private static final AlertDialog.Builder showDialogPagoExterno(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {"BPA", "BANDEC", "METROPOLITANO"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para ejecutar el pago debe seleccionar el banco:");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                switch (i) {

                    case 0:
                        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                        QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                        pagoFragment.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();
                        break;
                    case 1:
                        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                        QrPaymentFragment2 pagoFragment2 = new QrPaymentFragment2();
                        pagoFragment2.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment2).addToBackStack(null).commit();
                        break;
                    case 2:
                        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        QrPaymentFragment2 pagoFragment3 = new QrPaymentFragment2();
                        pagoFragment3.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment3).addToBackStack(null).commit();
                        break;

                    default:
                        break;
                }

            }
        });
        return builder;
    }

    /**
     * Reprint picker: CUP sends coded 1 and any other pick coded 2, with service 74, starting the
     * call from context directly instead of through the host activity.
     */
    private static final AlertDialog.Builder showDialogTipoMonedaReimprimirTarjeta(final Context context) {


        String codeAcceso = "";
        String version = "";
        final List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        final String CodigoAcFinal = codeAcceso;
        final String VersionFinal = version;


        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione segun la moneda la tarjeta a reimprimir:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                TransferMovilActivity bs = new TransferMovilActivity();
                String codeSendTo = bs.code(i == 0 ? "1" : "2");
                final Uri number = Uri.parse("tel:" + "*" + CodigoAcFinal + "*" + 74 + "*" + codeSendTo + "*" + VersionFinal + Uri.encode("#"));
                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    context.startActivity(dial);
                } catch (Exception e) {

                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        return builder;
    }

    /**
     * Opens the external payment screen for bank index 0, 1 or 2 with the same arguments as
     * showDialogPagoExterno; any other index begins a transaction that is never committed, so
     * nothing happens.
     */
    private static final void goToPagoExterno(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 0:
                    arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                    pagoFragment.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();
                    break;
                case 1:
                    arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    QrPaymentFragment2 pagoFragment2 = new QrPaymentFragment2();
                    pagoFragment2.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoFragment2).addToBackStack(null).commit();
                    break;
                case 2:
                    arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    QrPaymentFragment2 pagoFragment3 = new QrPaymentFragment2();
                    pagoFragment3.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoFragment3).addToBackStack(null).commit();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Index 1 to 3 opens RechargeFragment with the bank's category, index 4 opens
     * TfaRechargeFragment with no arguments, and any other value commits nothing.
     */
    private static final void goToRecargaTFA(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 1:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    RechargeFragment recargatfa = new RechargeFragment();
                    recargatfa.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, recargatfa).addToBackStack(null).commit();
                    break;
                case 2:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    RechargeFragment recargatfa2 = new RechargeFragment();
                    recargatfa2.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, recargatfa2).addToBackStack(null).commit();
                    break;
                case 3:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    RechargeFragment recargatfa3 = new RechargeFragment();
                    recargatfa3.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, recargatfa3).addToBackStack(null).commit();
                    break;
                case 4:
                    mFragmentTransaction.replace(R.id.containerView, new TfaRechargeFragment()).addToBackStack(null).commit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Indices 1 to 3 open CompraPaquetesFragment with OperationType.CompraPaquetesCubacel and the
     * bank's category; 4 opens TfaRechargeFragment; other values commit nothing.
     */
    private static final void goToPaquetesCubacel(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 1:
                    arg.putSerializable("LyqBiLRvPp", OperationType.CompraPaquetesCubacel);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    CompraPaquetesFragment paqCubacel = new CompraPaquetesFragment();
                    paqCubacel.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, paqCubacel).addToBackStack(null).commit();
                    break;
                case 2:
                    arg.putSerializable("LyqBiLRvPp", OperationType.CompraPaquetesCubacel);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    CompraPaquetesFragment paqCubacel2 = new CompraPaquetesFragment();
                    paqCubacel2.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, paqCubacel2).addToBackStack(null).commit();
                    break;
                case 3:
                    arg.putSerializable("LyqBiLRvPp", OperationType.CompraPaquetesCubacel);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    CompraPaquetesFragment paqCubacel3 = new CompraPaquetesFragment();
                    paqCubacel3.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, paqCubacel3).addToBackStack(null).commit();
                    break;
                case 4:
                    mFragmentTransaction.replace(R.id.containerView, new TfaRechargeFragment()).addToBackStack(null).commit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Indices 1 to 3 open OrganizationPaymentFragment tagged OperationType.PCC and the bank's
     * category; 4 opens PagoCuotaFragment without arguments.
     */
    private static final void goToPCC(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 1:
                    arg.putSerializable("LyqBiLRvPp", OperationType.PCC);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    OrganizationPaymentFragment pagoPartidoBanco = new OrganizationPaymentFragment();
                    pagoPartidoBanco.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco).addToBackStack(null).commit();
                    break;
                case 2:
                    arg.putSerializable("LyqBiLRvPp", OperationType.PCC);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    OrganizationPaymentFragment pagoPartidoBanco2 = new OrganizationPaymentFragment();
                    pagoPartidoBanco2.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco2).addToBackStack(null).commit();
                    break;
                case 3:
                    arg.putSerializable("LyqBiLRvPp", OperationType.PCC);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    OrganizationPaymentFragment pagoPartidoBanco3 = new OrganizationPaymentFragment();
                    pagoPartidoBanco3.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco3).addToBackStack(null).commit();
                    break;
                case 4:
                    mFragmentTransaction.replace(R.id.containerView, new PagoCuotaFragment()).addToBackStack(null).commit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the switch-per-fragment helpers, the fragment is opened for any index; an index
     * outside 0 to 2 just leaves the bundle empty, so the screen gets no category.
     */
    private static final void goToRecarganauta(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 0:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    break;
                case 1:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    break;
                case 2:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    break;
                default:
                    break;
            }
            NautaRechargeFragment recargaNautaBanco = new NautaRechargeFragment();
            recargaNautaBanco.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, recargaNautaBanco).addToBackStack(null).commit();


        }
    }

    /**
     * Same shape as goToRecarganauta: a category for 0 to 2, empty arguments otherwise, and
     * OwnCardRechargeFragment is always opened.
     */
    private static final void goToRecargaPropia(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 0:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    break;
                case 1:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    break;
                case 2:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    break;
                default:
                    break;
            }
            OwnCardRechargeFragment recarga = new OwnCardRechargeFragment();
            recarga.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, recarga).addToBackStack(null).commit();
        }
    }

    /**
     * Yes sends service 73 with no payload through the host's one-argument actionCallUSSD; No just
     * closes the dialog.
     */
    private static final AlertDialog.Builder showDialogLocalizaTransferencias(final Context context, final FragmentActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00BFDesea localizar las transferencias pendientes de sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD("73");
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD("73");
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD("73");
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Maps the two picks to PaymentMode.PagoRC05 and PaymentMode.PagoNIT and opens
     * transfer2.OnatPaymentFragment.
     */
    private static final AlertDialog.Builder showDialogFormadePagoONATBandec(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                cu.fenmemex.cubacel.tr.tm.transfer2.OnatPaymentFragment onatBANDEC = new cu.fenmemex.cubacel.tr.tm.transfer2.OnatPaymentFragment();
                switch (i) {
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);

                        break;
                    case 1:

                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        break;

                    default:
                        break;
                }
                onatBANDEC.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, onatBANDEC).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        return builder;
    }

    /**
     * Yes sends service 58 with no sub-code through the host activity, whereas the BAN and METRO
     * all-accounts operations dial *444*58 directly through getAlertDialogBuilder.
     */
    private static final AlertDialog.Builder showDialogTodasCuentas(final Context context, final FragmentActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00BFDesea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD("58");
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD("58");
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD("58");
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Yes sends service 72 through the host activity, using the same agent-based cast as the other
     * pickers.
     */
    private static final AlertDialog.Builder showDialogConsultaCreditoBPA(final Context context, final FragmentActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00BFDesea ver los cr\u00E9ditos pendientes? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD("72");
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD("72");
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD("72");
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Tax payment picker: the bank index 0 to 2 sets the category, then the pick chooses the
     * screen. Picks 0 and 1 open recarga.OnatPaymentFragment with PaymentMode.PagoRC05 or PagoNIT
     * under SoG0QRIJ2E; pick 2 opens SellosPostalesFragment with only the category. Each pick
     * closes the list.
     */
    private static final AlertDialog.Builder goToONAT(final Context context, final FragmentActivity activity, final int banco) {


        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment onat = new OnatPaymentFragment();

                // The category is chosen from the captured banco on every tap; an index outside 0
                // to 2 sends the screens no category.
                switch (banco) {
                    case 0:
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                        break;
                    case 1:
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                        break;
                    case 2:
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        break;
                    default:
                        break;
                }


                switch (i) {
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }


            }

        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Same shape as goToRecarganauta, opening BankRechargeFragment with the category for index 0
     * to 2.
     */
    private static final void goToJClub(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 0:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    break;
                case 1:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    break;
                case 2:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    break;
                default:
                    break;
            }
            BankRechargeFragment recarga = new BankRechargeFragment();
            recarga.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, recarga).addToBackStack(null).commit();
        }
    }

    /**
     * Same shape again, opening MobileRechargeFragment with the category for index 0 to 2 and no
     * arguments otherwise.
     */
    private static final void goToRecargaMovil(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (banco) {
                case 0:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    break;
                case 1:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    break;
                case 2:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    break;
                default:
                    break;
            }
            MobileRechargeFragment recargaMovilCuentasFragment = new MobileRechargeFragment();
            recargaMovilCuentasFragment.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, recargaMovilCuentasFragment).addToBackStack(null).commit();
        }
    }

    /**
     * Yes sends service 85 through the host activity; No just closes.
     */
    private static final AlertDialog.Builder showDialogTipoCambio(final Context context, final FragmentActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00BFDesea consultar el tipo de cambio vigente?");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD("85");
                    } else {
                        MainActivity2 account = (MainActivity2) activity;
                        account.actionCallUSSD("85");
                    }
                } else {
                    MainActivity account = (MainActivity) activity;
                    account.actionCallUSSD("85");
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Pick 0 opens TransferFragment, pick 1 opens the classic-card TransferFragment. Any tap closes the
     * list.
     */
    private static final AlertDialog.Builder showDialogTransferencia(final Context context, final FragmentActivity activity) {

        final CharSequence[] items = {context.getString(R.string.menu_title_transferencia_mi_transfer), context.getString(R.string.tx_transferencia_clasica)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.hint_seleccione_cuenta));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new TransferFragment()).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment()).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });
        return builder;
    }

    /**
     * Wallet balance picker fed by R.array.array_bolsa_consulta_saldo: index 1 opens
     * ConsultaSaldoFragment, every other index sends service 46 with no sub-code through the host
     * activity, and the list closes afterwards.
     */
    private static final AlertDialog.Builder showDialogConsultarBolsa(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = context.getResources().getStringArray(R.array.array_bolsa_consulta_saldo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 1) {

                    FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new ConsultaSaldoFragment()).addToBackStack(null).commit();

                } else {
                    TransferMovilActivity bs = new TransferMovilActivity();
                    if (bs.getCodeAgent() != null) {
                        if (bs.getCodeAgent().getCode().contains("-1")) {
                            MainActivity account = (MainActivity) activity;
                            account.actionCallUSSD("46");
                        } else {
                            MainActivity2 account = (MainActivity2) activity;
                            account.actionCallUSSD("46");
                        }
                    } else {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD("46");
                    }

                }
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Last-operations picker fed by R.array.array_bolsa_ult_oper: index 2 opens WalletBagFragment,
     * other indices send service 48 with sub-code i+1, so index 1 sends 2. No button is set.
     */
    private static final AlertDialog.Builder showUltimasOperBolsa(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = context.getResources().getStringArray(R.array.array_bolsa_ult_oper);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String oper = "48";
                String pos = String.valueOf(i + 1);

                if (i == 2) {
                    FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new WalletBagFragment()).addToBackStack(null).commit();
                } else {
                    TransferMovilActivity bs = new TransferMovilActivity();
                    if (bs.getCodeAgent() != null) {
                        if (bs.getCodeAgent().getCode().contains("-1")) {
                            MainActivity account = (MainActivity) activity;
                            account.actionCallUSSD(oper, pos);
                        } else {
                            MainActivity2 account = (MainActivity2) activity;
                            account.actionCallUSSD(oper, pos);
                        }
                    } else {
                        MainActivity account = (MainActivity) activity;
                        account.actionCallUSSD(oper, pos);
                    }
                }
                dialogInterface.dismiss();
            }

        });
        return builder;
    }

    /**
     * Only one choice exists, so any tap opens a recharge screen with ProductCategory.MiTransfer
     * and TipoBolsa set to Currency.CUP.
     */
    private static final AlertDialog.Builder goToRecargaMovilBolsa(final Context context, final FragmentActivity activity) {

        final CharSequence[] items = {context.getString(R.string.tx_wallet_recarga_cup)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // This is the qrpayment RechargeFragment, a different class from the recarga
                // RechargeFragment that goToRecargaTFA opens for the banks.
                cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeFragment recargaMovilBolsa = new cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeFragment();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

                switch (i) {

                    case 0:
                        arg.putSerializable("TipoBolsa", Currency.CUP);
                        break;
                    default:
                        break;
                }
                recargaMovilBolsa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, recargaMovilBolsa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Resets the shared payment statics, then opens qrpayment.QrPaymentFragment2 for the MiTransfer category.
     */
    private static final void goToPagoExternoBolsa(final Context context, final FragmentActivity activity) {
        {
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();


            // This qrpayment QrPaymentFragment2 differs from the imported qrpayment2 class that
            // goToPagoExterno opens for the banks.
            cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2 pagoFragment = new cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2();
            arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
            arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
            pagoFragment.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();


        }
    }

    /**
     * Picks 0 and 1 set OpcionNautaPlus to AccountStatus.SIN_CUENTA or CON_CUENTA; both open
     * NautaPlusFragment with ProductCategory.MiTransfer and close the list.
     */
    private static final AlertDialog.Builder goToNautaPlus(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {context.getString(R.string.tx_wallet_nauta_plus_sin_cuenta), context.getString(R.string.tx_wallet_nauta_plus_con_cuenta)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_modal_head_nauta_plus_bolsa));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                NautaPlusFragment recargaNautaPlusBolsa = new NautaPlusFragment();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

                switch (i) {
                    case 0:
                        arg.putSerializable("OpcionNautaPlus", AccountStatus.SIN_CUENTA);
                        break;
                    case 1:
                        arg.putSerializable("OpcionNautaPlus", AccountStatus.CON_CUENTA);
                        break;
                    default:
                        break;
                }

                recargaNautaPlusBolsa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, recargaNautaPlusBolsa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }

        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Pick 0 opens BalanceRechargeFragment, pick 1 opens GigasUsdFragment.
     */
    private static final AlertDialog.Builder goDialog4G(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {context.getString(R.string.tx_opcion_fwa_recarga), context.getString(R.string.tx_opcion_fwa_consulta)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_opcion_fwa_head));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new BalanceRechargeFragment()).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new GigasUsdFragment()).addToBackStack(null).commit();
                        break;
                }

                dialogInterface.dismiss();
            }

        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder;
    }

    /**
     * Indices 1 to 3 set the category; anything else still opens BankCardRechargeFragment, just
     * without a category.
     */
    private static final void goToRecargaWallet(final Context context, final FragmentActivity activity, int banco) {
        {
            Bundle arg = new Bundle();
            FragmentManager mFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (banco) {
                case 1:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    break;
                case 2:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    break;
                case 3:
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    break;
                default:
                    break;
            }
            BankCardRechargeFragment recargaWallet = new BankCardRechargeFragment();
            recargaWallet.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, recargaWallet).addToBackStack(null).commit();
        }
    }

    /**
     * Shows a framework AlertDialog itself and returns nothing; picks 0 to 2 open
     * TicketReservaFragment, CancelReservationFragment and ModificarFechaReservaFragment without
     * arguments.
     */
    private static final void showDialogReservasTicket(final Context context, final FragmentActivity activity, int banco) {


        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new TicketReservaFragment()).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new CancelReservationFragment()).addToBackStack(null).commit();
                        break;
                    case 2:
                        mFragmentTransaction.replace(R.id.containerView, new ModificarFechaReservaFragment()).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Bank reservation menu, shown directly: banco 1 to 3 maps to that bank's category and
     * anything else to ProductCategory.General. Each pick adds its OperationType under LyqBiLRvPp
     * and opens MiTurnoFragment, CancelTicketFragment or MiTurnoDateFragment.
     */
    private static final void showDialogReservasTicketBanco(final Context context, final FragmentActivity activity, int banco) {

        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();

                ProductCategory agency;
                switch (banco) {
                    case 1:
                        agency = ProductCategory.BPA;
                        break;
                    case 2:
                        agency = ProductCategory.BANDEC;
                        break;
                    case 3:
                        agency = ProductCategory.Metropolitano;
                        break;
                    default:
                        agency = ProductCategory.General;
                        break;
                }
                arg.putSerializable("DRsF1DGxtW", agency);

                switch (i) {
                    case 0:
                        MiTurnoFragment ticket = new MiTurnoFragment();
                        ticket.setArguments(arg);
                        arg.putSerializable("LyqBiLRvPp", OperationType.ReservasTicket);
                        mFragmentTransaction.replace(R.id.containerView, ticket).addToBackStack(null).commit();
                        break;
                    case 1:
                        arg.putSerializable("LyqBiLRvPp", OperationType.EliminarReservasTicket);
                        CancelTicketFragment ticket2 = new CancelTicketFragment();
                        ticket2.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, ticket2).addToBackStack(null).commit();
                        break;
                    case 2:
                        arg.putSerializable("LyqBiLRvPp", OperationType.ModificarReservasTicket);
                        MiTurnoDateFragment ticket3 = new MiTurnoDateFragment();
                        ticket3.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, ticket3).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Five-way query menu shown directly: pick 0 sends service 117 through the host activity,
     * picks 1 to 4 open the last-operations, ticket-range, ticket-status and key-update screens.
     * It returns null, so getDialogOperation hands nothing back.
     */
    private static final AlertDialog.Builder showDialogConsultaMiBoleto(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {"Consulta de Ofertas", "Últimas operaciones realizadas", "Consulta de boletos", "Consulta estado de boleto", "Actualizar clave de boleto"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                TransferMovilActivity bs = new TransferMovilActivity();
                switch (i) {
                    case 0:
                        if (bs.getCodeAgent() != null) {
                            if (bs.getCodeAgent().getCode().contains("-1")) {
                                MainActivity account = (MainActivity) activity;
                                account.actionCallUSSD("117");
                            } else {
                                MainActivity2 account = (MainActivity2) activity;
                                account.actionCallUSSD("117");
                            }
                        } else {
                            MainActivity account = (MainActivity) activity;
                            account.actionCallUSSD("117");
                        }
                        break;
                    case 1:
                        LastOperationsFragment miboleto = new LastOperationsFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto).addToBackStack(null).commit();
                        break;
                    case 2:
                        ConsultaBoletoRangoFragment miboleto2 = new ConsultaBoletoRangoFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto2).addToBackStack(null).commit();
                        break;
                    case 3:
                        ConsultaEstadoBoletoFragment miboleto3 = new ConsultaEstadoBoletoFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto3).addToBackStack(null).commit();
                        break;
                    case 4:
                        UpdateTicketKeyFragment miboleto4 = new UpdateTicketKeyFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto4).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        return null;
    }

    /**
     * Resets AppUtils.pmoneda and pdata, then opens qrpayment.BfiTransferFragment with the pick
     * index, 0 or 1, under TransferType; the dialog is shown here and null returned.
     */
    private static final AlertDialog.Builder showDialogTransferClasicEmpresa(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic), context.getString(R.string.tx_bfi_transferencia_con_confirm)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                BfiTransferFragment transferenciaBolsaClasicaEmpresarialEmpresa = new BfiTransferFragment();
                arg.putSerializable("TransferType", i);

                transferenciaBolsaClasicaEmpresarialEmpresa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, transferenciaBolsaClasicaEmpresarialEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        return null;
    }

    /**
     * Same as the transfer option, but opens qrpayment2.BfiTransferFragment with the index under
     * PayType and ProductCategory.CLASICAEMP.
     */
    private static final AlertDialog.Builder showDialogPagoExtClasicEmpresa(final Context context, final FragmentActivity activity) {
        final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic), context.getString(R.string.tx_bfi_transferencia_con_confirm)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment pagoExternoEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment();
                arg.putSerializable("PayType", i);
                arg.putSerializable("DRsF1DGxtW", ProductCategory.CLASICAEMP);

                pagoExternoEmpresa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, pagoExternoEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        return null;
    }


    /**
     * Callback for the observer-based dial dialogs: onClose(success) is used by
     * actionCallUSSDBackAsocClasica, and onCloseAndBack by actionCallUSSDBackObserver after its
     * returnToA result has been posted.
     */
    public interface UssdBaseObserver {
        void onClose(boolean success);

        void onCloseAndBack();
    }
}

/*
 * Shows a five-row menu of offer services and runs the action for the tapped row. onCreateView
 * builds the MenuItem2 list in a fixed order and attaches onItemClickListener to the MenuAdapter,
 * and the listener maps each position back to that order. Position 0 passes a new
 * VotoMovilFragment with containerView to a fragment transaction. Positions 1 to 4 each ask for
 * confirmation through showSendSMS and, on "Si", pass the number 2266 and a keyword to
 * SmsInboxReader.send_sms. context is set only in onCreateView, so the listener and dialog depend
 * on the view having been created.
 */
package cu.fenmemex.cubacel.tr.tm.screens.tabs.offers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.adapter.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.common.SmsInboxReader;

import java.util.ArrayList;
import java.util.List;

public class SmsOffersFragment extends Fragment
{
   /**
    * Null until onCreateView runs; the click listener and showSendSMS both read it.
    */
   public Context context;
   /**
    * Positions must follow the order items are added in onCreateView; moving a row there requires
    * moving its case here. Positions above 4 do nothing.
    */
   public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener()
   {

      @Override
      public void onItemClick(View view, int position)
      {
         final FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();

         switch (position)
         {
            // The transaction is built on every click but only this case uses it.
            case 0:
            {
               transaction.p(R.id.containerView, new VotoMovilFragment())
                     .f(null).h();
            }
            break;
            case 1:
            {
               // Every SMS option uses the same number 2266 and differs only in the keyword and
               // prompt; for example, position 2 sends "TARIFA".
               String telefono = "2266";
               String funcion = "OFERTA";
               String mensaje = context.getString(R.string.msg_confirm_send_sms_ofertas);

               showSendSMS(telefono, funcion, mensaje);

            }
            break;
            case 2:
            {
               String telefono = "2266";
               String funcion = "TARIFA";
               String mensaje = context.getString(R.string.msg_confirm_send_sms_tarifas);

               showSendSMS(telefono, funcion, mensaje);

            }
            break;
            case 3:
            {
               String telefono = "2266";
               String funcion = "PLANES";
               // Unlike positions 1 and 2, positions 3 and 4 use inline Spanish text rather than
               // string resources.
               String mensaje = "Desea enviar un SMS gratis para conocer ofertas de planes (Bolsa nauta, SMS y Voz) actuales";

               showSendSMS(telefono, funcion, mensaje);
            }
            break;
            case 4:
            {
               String telefono = "2266";
               String funcion = "AMIGOS";
               String mensaje = "Desea enviar un SMS gratis para conocer ofertas del Plan Amigos";

               showSendSMS(telefono, funcion, mensaje);
            }
         }

      }

   };

   private void showSendSMS(final String telefono, final String funcion, String mensaje)
   {
      // The dialog uses the stored context, while the "Si" handler asks getContext() for a context
      // at click time. "No" has an empty handler, so the button only closes the dialog.
      final AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle("Seleccione");
      builder.setMessage(mensaje);
      builder.setPositiveButton("Si", new DialogInterface.OnClickListener()
      {
         @Override
         public void onClick(DialogInterface dialog, int which)
         {
            SmsInboxReader.send_sms(telefono, funcion, getContext());

         }
      });
      builder.setNegativeButton("No", new DialogInterface.OnClickListener()
      {
         @Override
         public void onClick(DialogInterface dialog, int which)
         {

         }
      });
      AlertDialog alert = builder.create();
      alert.show();
   }


   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState)
   {
      View root = inflater.inflate(R.layout.z7ctonp01lc7q, container, false);

      context = container.getContext();
      RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.drawerList);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setHasFixedSize(true);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
      recyclerView.setLayoutManager(mLayoutManager);

      // The add order below fixes each row's position, which the click listener's switch relies
      // on.
      List<MenuItem2> menuItems = new ArrayList<>();

      MenuItem2 drawerItem1 = new MenuItem2();
      drawerItem1.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
      drawerItem1.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
      drawerItem1.setIcono(R.drawable.ic_voto_movil);
      menuItems.add(drawerItem1);

      MenuItem2 drawerItem2 = new MenuItem2();
      drawerItem2.setTitulo(context.getString(R.string.msg_ofertas_fenmemex));
      drawerItem2.setSubtitulo(context.getString(R.string.msg_generales_ofertas_fenmemex));
      drawerItem2.setIcono(R.drawable.ic_ofertas_fenmemex);
      menuItems.add(drawerItem2);

      MenuItem2 drawerItem3 = new MenuItem2();
      drawerItem3.setTitulo(context.getString(R.string.msg_tarifas_fenmemex));
      drawerItem3.setSubtitulo(context.getString(R.string.msg_tarifas_fenmemex_detail));
      drawerItem3.setIcono(R.drawable.ic_tarifas_vigentes);
      menuItems.add(drawerItem3);

      MenuItem2 drawerItem4 = new MenuItem2();
      // These last two rows use inline text instead of string resources, like their confirmation
      // prompts.
      drawerItem4.setTitulo("Oferta Planes");
      drawerItem4.setSubtitulo("Ofertas planes Bolsa Nauta, SMS y Voz");
      drawerItem4.setIcono(R.drawable.ic_consultar_oferta_planes);
      menuItems.add(drawerItem4);

      MenuItem2 drawerItem5 = new MenuItem2();
      drawerItem5.setTitulo("Ofertas Amigos");
      drawerItem5.setSubtitulo("Ofertas del Plan Amigos");
      drawerItem5.setIcono(R.drawable.ic_plan_amigos);
      menuItems.add(drawerItem5);

      // The listener is attached after the adapter is set; no click can arrive before then because
      // the view is not yet returned.
      MenuAdapter adapter = new MenuAdapter(context, menuItems);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(onItemClickListener);

      return root;
   }


}

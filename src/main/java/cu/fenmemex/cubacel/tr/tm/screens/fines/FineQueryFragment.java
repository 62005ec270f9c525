/*
 * Builds a fine-lookup form that joins a fine identifier and a second identity field into a USSD
 * request string and hands it to a dialog or a sender. onCreateView reads two optional fragment
 * arguments. A ProductCategory sets banco and agenicyL, and a TipoMulta sets tipo, the toolbar
 * title and the hint for the second field. The accept button runs submitForm, which checks both
 * fields and only then calls enviarUSSD. rootView, context, manager and isPartialUSSD come from
 * OriginAccountSelector, and context must be set here before any string lookup or send.
 */
package cu.fenmemex.cubacel.tr.tm.screens.fines;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

public class FineQueryFragment extends OriginAccountSelector
{
   public ProductCategory agencia;
   /**
    * Numeric code for agencia: 1 for BPA, 2 for BANDEC, 3 for Metropolitano, matching the
    * two-digit text kept in agenicyL.
    */
   public int banco;
   public Button btn_aceptar;
   public String agenicyL;
   public TextView titulo;
   /**
    * 1 for Contravension and 2 for Transito; it becomes the first segment of the USSD string and
    * stays 0 when no TipoMultaEntity argument is given.
    */
   public int tipo;
   public TipoMulta tipoMulta;
   private AutoCompleteTextView txMulta;
   private AutoCompleteTextView txCarnet;
   private TextInputLayout lyMulta;
   private TextInputLayout lyCarnet;


   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
   }


   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState)
   {
      rootView = inflater.inflate(R.layout.w5rt03dcgsosqo, container, false);
      // The container must be non-null here, since its context is read at once and used below by
      // UssdSender and every getString call.
      context = container.getContext();

      titulo = (TextView) rootView.findViewById(R.id.toolbar_title);

      manager = new UssdSender(context, this);

      // Without the "DRsF1DGxtW" argument, banco stays 0 and agenicyL stays null.
      if (getArguments() != null)
      {
         if (getArguments().containsKey("DRsF1DGxtW"))
         {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");

            // A category outside these three cases leaves banco and agenicyL untouched.
            switch (agencia)
            {
               case BPA:
                  banco = 1;
                  agenicyL = "01";
                  break;

               case BANDEC:
                  banco = 2;
                  agenicyL = "02";
                  break;

               case Metropolitano:
                  banco = 3;
                  agenicyL = "03";
                  break;
            }
         }
      }

      if (getArguments() != null)
      {
         if (getArguments().containsKey("TipoMultaEntity"))
         {
            tipoMulta = (TipoMulta) getArguments().getSerializable("TipoMultaEntity");

            // A missing TipoMultaEntity argument leaves tipoMulta null and the title as the layout
            // sets it.
            switch (tipoMulta)
            {
               case Contravension:
                  tipo = 1;
                  titulo.setText(context.getString(R.string.tx_title_consultra_contravencion));
                  break;

               case Transito:
                  tipo = 2;
                  titulo.setText(context.getString(R.string.tx_consulta_transito));
                  break;
            }
         }
      }

      lyMulta = (TextInputLayout) rootView.findViewById(R.id.lyMulta);
      lyCarnet = (TextInputLayout) rootView.findViewById(R.id.lyCarnet);

      txMulta = (AutoCompleteTextView) rootView.findViewById(R.id.txMulta);
      txCarnet = (AutoCompleteTextView) rootView.findViewById(R.id.txCarnet);

      // A null tipoMulta takes the else branch, so the field is hinted as an identity card.
      if (tipoMulta == TipoMulta.Transito)
      {
         lyCarnet.setHint(context.getString(R.string.hint_licencia_conducir));
      } else
      {
         lyCarnet.setHint(context.getString(R.string.hint_carnet_de_identidad));
      }

      btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

      btn_aceptar.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            submitForm();
         }
      });


      return rootView;
   }

   @Override
   public void submitForm()
   {
      // The inherited submit step runs before validation, whether or not the fields pass.
      super.submitForm();

      if (isFieldsOK())
      {
         try
         {
            enviarUSSD();
         } catch (Exception e)
         {

         }
      }
   }

   private void enviarUSSD()
   {
      String multa = txMulta.getText().toString().trim();
      // Whichever of carnet and licencia the fine type does not use keeps the "0000" placeholder.
      // If tipoMulta is null, the switch below throws and submitForm's catch stops the send.
      String carnet = "0000";
      String licencia = "0000";

      // The second field holds an identity card for contraventions and a driving licence for traffic fines
      switch (tipoMulta)
      {
         case Contravension:
         {
            carnet = txCarnet.getText().toString().trim();
         }
         break;

         case Transito:
         {
            licencia = txCarnet.getText().toString().trim();
         }
         break;
      }


      // Worked example: for a Transito fine with multa "A123" and licence "L55", tipo is 2 and the
      // string is "2*A123*0000*L55".
      String ussd = "" + tipo + "*" + multa + "*" + carnet + "*" + licencia;

      String msg = "Confirme que desea consultar el siguiente identificador de multa. ID de Multa: " + multa + ".";

      ViewGroup alternate_view = (ViewGroup) rootView.findViewById(R.id.frmBanco);

      // Both paths receive the same request string, confirmation message and frmBanco view; only
      // the sending route differs by isPartialUSSD.
      if (!isPartialUSSD)
      {
         UssdDialogActivity.actionCallUSSDBack(context, "98", ussd, msg, alternate_view, getFragmentManager());
      } else
      {
         manager.principalEnviarUSSD(context, "110", "98", "02", MAX_PARAMETERS_PQUETE, ussd, msg, alternate_view, getFragmentManager());
      }

   }

   @Override
   public void onUssdResponseReceived(String Response)
   {

   }

   @Override
   public void nuevoDatos()
   {

   }

   private boolean isFieldsOK()
   {
      // Multa is checked first and the check short-circuits, so if both fields are empty only the
      // multa field shows an error and gets focus.
      if (!validateMulta()) return false;

      if (!validateCIoLicencia()) return false;

      return true;
   }

   private boolean validateCIoLicencia()
   {
      // Trimming makes whitespace-only input count as empty; a valid value clears any earlier
      // error on the layout.
      if (txCarnet.getText().toString().trim().isEmpty())
      {
         lyCarnet.setError(context.getString(R.string.hint_campo_vacio));
         requestFocus(txCarnet);
         return false;
      } else
      {
         lyCarnet.setErrorEnabled(false);
      }

      return true;
   }

   private boolean validateMulta()
   {
      if (txMulta.getText().toString().trim().isEmpty())
      {
         lyMulta.setError(context.getString(R.string.hint_campo_vacio));
         requestFocus(txMulta);
         return false;
      } else
      {
         lyMulta.setErrorEnabled(false);
      }

      return true;
   }

   @Override
   public void onCloseAndBack()
   {
      // If popping the back stack throws, for example when getActivity returns null, it falls back
      // to onBackPressed and ignores a second failure.
      try
      {
         getActivity().getSupportFragmentManager().popBackStack();
      } catch (Exception e)
      {
         try
         {
            getActivity().onBackPressed();
         } catch (Exception e2)
         {

         }
      }
   }

   /**
    * Chooses the title, the second field's hint, the tipo code, and which USSD slot the second
    * field fills.
    */
   public enum TipoMulta
   {
      Contravension, Transito
   }
}

/*
 * Abstract base for fragments that read a card or account number or an amount. validarCuenta sorts
 * the string by bank and currency into a DatosTarjeta. It first picks the format and bank from
 * fixed character positions. Then, only for the PAN and ESTANDARIZADA formats, it reads the
 * currency from another position. formatearImporte turns typed amount text into a decimal string.
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;

import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.PanFormat;

public abstract class CardValidatorFragment  extends Fragment {

    /**
     * Result holder filled by validarCuenta; fields that the chosen branch does not set keep Java
     * defaults, false or null.
     */
    public class DatosTarjeta{
        public PanFormat tipo;
        public boolean isValidBank;
        public boolean isValidCurrency;
        public ProductCategory agencyEntity;
        public Currency currency;
    }

        public DatosTarjeta validarCuenta(String tarjeta){

            try {
            DatosTarjeta datosTarjeta= new DatosTarjeta();

            String id;
            // Strings shorter than two characters get PanFormat.NONE with both flags false.
            if (tarjeta.length()>=2) {
                // On a two-character substring, contains("92") means equal to "92". The bank code
                // then comes from positions 4 and 5, so "9225120000000000" gives "12" and BPA. An
                // input shorter than six characters throws inside substring, and the catch turns
                // that into null.
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    id = tarjeta.substring(4, 6);
                    datosTarjeta.tipo = PanFormat.PAN;
                    switch (id) {
                        case "12":
                            datosTarjeta.agencyEntity = ProductCategory.BPA;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "06":
                            datosTarjeta.agencyEntity = ProductCategory.BANDEC;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "95":
                            datosTarjeta.agencyEntity = ProductCategory.Metropolitano;
                            datosTarjeta.isValidBank = true;
                            break;
                        // An unknown bank code returns at once with currency left null.
                        default:
                            datosTarjeta.isValidBank = false;
                            datosTarjeta.isValidCurrency = false;
                            return datosTarjeta;
                    }
                }else if(tarjeta.replace("-","").startsWith("976003")){
                    datosTarjeta.agencyEntity = ProductCategory.MiTransfer;
                    datosTarjeta.isValidBank = true;
                }else if(tarjeta.replace("-","").startsWith("976002")){
                    datosTarjeta.agencyEntity = ProductCategory.MiTransfer;
                    datosTarjeta.isValidBank = true;
                }else if(tarjeta.replace("-","").startsWith("976004")){
                    datosTarjeta.agencyEntity = ProductCategory.CLASICAEMP;
                    datosTarjeta.isValidBank = true;
                } else {
                    // Any other string is read as standardized, with the bank code in its first
                    // two characters; "06..." gives BANDEC.
                    id = tarjeta.substring(0, 2);
                    datosTarjeta.tipo = PanFormat.ESTANDARIZADA;
                    switch (id) {
                        case "12":
                            datosTarjeta.agencyEntity = ProductCategory.BPA;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "06":
                            datosTarjeta.agencyEntity = ProductCategory.BANDEC;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "05":
                            datosTarjeta.agencyEntity = ProductCategory.Metropolitano;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "03":
                            datosTarjeta.agencyEntity = ProductCategory.BFI;
                            datosTarjeta.isValidBank = true;
                            break;
                        default:
                            datosTarjeta.isValidBank = false;
                            datosTarjeta.isValidCurrency = false;
                            return datosTarjeta;
                    }
                }

                if (datosTarjeta.tipo == PanFormat.PAN) {
                    // For PAN the currency comes from positions 2 and 3, so "9225..." gives "25"
                    // and USD. Any other pair still counts as a valid currency but is OTHER.
                    String cur = tarjeta.substring(2, 4);
                    datosTarjeta.isValidCurrency = true;
                    if (cur.contains("25")||cur.contains("26")||cur.contains("28")||cur.contains("29")||cur.contains("35")||cur.contains("45"))
                    {
                        datosTarjeta.currency=Currency.USD;
                    }else
                    {
                        datosTarjeta.currency=Currency.OTHER;
                    }
                }else if (datosTarjeta.tipo==PanFormat.ESTANDARIZADA)
                {
                    // Standardized numbers carry the currency at index 14, so they need at least
                    // 15 characters; a shorter one throws and ends in null.
                    char chr=tarjeta.charAt(14);
                    datosTarjeta.isValidCurrency=true;
                    switch (chr)
                    {
                        case '1':
                            datosTarjeta.currency=Currency.CUP;
                            break;
                        case '2':
                            datosTarjeta.currency=Currency.CUC;
                            break;
                        case '3':
                            datosTarjeta.currency=Currency.USD;
                            break;
                        default:
                            datosTarjeta.isValidCurrency=false;
                            datosTarjeta.currency=Currency.NONE;
                    }
                }

            }else
            {
                datosTarjeta.tipo = PanFormat.NONE;
                datosTarjeta.isValidBank=false;
                datosTarjeta.isValidCurrency=false;
            }

            return datosTarjeta;

            }
            catch (Exception ex){
                return null;
            }
        }

    /**
     * The amount for the deposit forms as typed, with trailing zeros dropped but at least one
     * decimal ("500" gives "500.0", "1234567.89" stays exact); the float when the text is no number.
     */
    protected static String formatearImporte(String texto, float importe) {
        try {
            // stripTrailingZeros can give a negative scale: "500" becomes 5E+2 with scale -2.
            BigDecimal valor = new BigDecimal(texto.trim()).stripTrailingZeros();
            // A scale below 1 is raised to 1, which only adds zeros and needs no rounding, so 5E+2
            // becomes 500.0, while "12.50" strips to 12.5 and is kept.
            if (valor.scale() < 1) {
                valor = valor.setScale(1);
            }
            // toPlainString keeps large values out of exponent form.
            return valor.toPlainString();
        } catch (NumberFormatException e) {
            return String.valueOf(importe);
        }
    }
}

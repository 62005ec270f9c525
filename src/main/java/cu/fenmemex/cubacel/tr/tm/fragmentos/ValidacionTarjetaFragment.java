/*
 * Classifies a card or account number by its leading digits into a format, a bank and a currency,
 * and returns them in a DatosTarjeta record. Numbers starting with "92" are read as PAN, with
 * currency digits at positions 2-3. Any other number of two or more characters is read as
 * standardized, with its currency in the character at index 14. An unknown bank ends the check
 * early with both validity flags false. Any exception gives null.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.CrdomwzwYy;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.cBDc4qfsYC;

/**
 * Subclasses inherit validarCuenta; the class adds no state or lifecycle behaviour to Fragment.
 */
public abstract class ValidacionTarjetaFragment extends Fragment {

    /**
     * A null numero makes length() throw, which the catch turns into a null result, so callers
     * must check for null before reading the record.
     */
    public ValidacionTarjetaFragment.DatosTarjeta validarCuenta(String numero) {
        DatosTarjeta datosTarjeta = new DatosTarjeta();
        try {
            if (numero.length() >= 2) {
                // Taking two characters and calling contains is an exact match on "92". A number
                // of four or five characters passes this test but makes substring(4, 6) throw, so
                // the method returns null.
                if (numero.substring(0, 2).contains("92") && numero.length() >= 4) {
                    // Formato PAN: el banco va en las posiciones 4-6
                    String tipoAgencia = numero.substring(4, 6);
                    datosTarjeta.tipo = cBDc4qfsYC.PAN;
                    // Example: "9225950000000000" gives bank code "95", so Metropolitano, and
                    // later currency code "25", so USD.
                    switch (tipoAgencia) {
                        case "95":
                            datosTarjeta.agencyEntity = J7YYl2cwTyB.Metropolitano;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "12":
                            datosTarjeta.agencyEntity = J7YYl2cwTyB.BPA;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "06":
                            datosTarjeta.agencyEntity = J7YYl2cwTyB.BANDEC;
                            datosTarjeta.isValidBank = true;
                            break;
                        default:
                            datosTarjeta.isValidBank = false;
                            datosTarjeta.isValidCurrency = false;
                            // Returning here skips the currency step, so currency stays null while
                            // tipo is already PAN.
                            return datosTarjeta;
                    }
                } else {
                    // Formato estandarizado: el banco va en las dos primeras posiciones
                    String tipoAgencia = numero.substring(0, 2);
                    datosTarjeta.tipo = cBDc4qfsYC.ESTANDARIZADA;
                    // Metropolitano is "05" here but "95" in the PAN branch. Example: a number
                    // starting "12" with '1' at index 14 gives BPA and CUP.
                    switch (tipoAgencia) {
                        case "12":
                            datosTarjeta.agencyEntity = J7YYl2cwTyB.BPA;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "06":
                            datosTarjeta.agencyEntity = J7YYl2cwTyB.BANDEC;
                            datosTarjeta.isValidBank = true;
                            break;
                        case "05":
                            datosTarjeta.agencyEntity = J7YYl2cwTyB.Metropolitano;
                            datosTarjeta.isValidBank = true;
                            break;
                        default:
                            datosTarjeta.isValidBank = false;
                            datosTarjeta.isValidCurrency = false;
                            return datosTarjeta;
                    }
                }
                //Proceso para obtener Moneda
                CrdomwzwYy currency;
                if(datosTarjeta.tipo == cBDc4qfsYC.PAN) {
                    // Any two PAN currency digits count as valid; codes outside the USD list map
                    // to OTHER rather than clearing isValidCurrency.
                    String currencyCode = numero.substring(2, 4);
                    datosTarjeta.isValidCurrency = true;
                    if(currencyCode.contains("25") || currencyCode.contains("26") ||
                            currencyCode.contains("28") || currencyCode.contains("29") ||
                            currencyCode.contains("35")) {
                        currency = CrdomwzwYy.USD;
                    } else {
                        currency = CrdomwzwYy.OTHER;
                    }
                } else if (datosTarjeta.tipo == cBDc4qfsYC.ESTANDARIZADA) {
                    // Index 14 is the fifteenth character, so a standardized number shorter than
                    // 15 characters throws here and the method returns null.
                    char currencyCode = numero.charAt(14);
                    datosTarjeta.isValidCurrency = true;
                    switch (currencyCode) {
                        case '1':
                            currency = CrdomwzwYy.CUP;
                            break;
                        case '2':
                            currency = CrdomwzwYy.CUC;
                            break;
                        case '3':
                            currency = CrdomwzwYy.USD;
                            break;
                        default:
                            // Unlike the PAN branch, an unknown digit marks the currency invalid,
                            // although currency is still set to NONE below.
                            currency = CrdomwzwYy.NONE;
                            datosTarjeta.isValidCurrency = false;
                            break;
                    }
                } else {
                    return datosTarjeta;
                }

                // Reached only after a bank matched, so a record with a currency always has
                // isValidBank true.
                datosTarjeta.currency = currency;
            } else {
                // A number of zero or one characters is not parsed, so agencyEntity and currency
                // stay null.
                datosTarjeta.tipo = cBDc4qfsYC.NONE;
                datosTarjeta.isValidBank = false;
                datosTarjeta.isValidCurrency = false;
            }
            return datosTarjeta;
        } catch  (Exception e) {
            return null;
        }
    }

    /**
     * Being a non-static inner class, it needs an enclosing fragment instance to be created.
     * Fields that are never set stay null or false.
     */
    public class DatosTarjeta {
        public J7YYl2cwTyB agencyEntity;
        public cBDc4qfsYC tipo;
        public CrdomwzwYy currency;
        public boolean isValidBank;
        public boolean isValidCurrency;
    }
}

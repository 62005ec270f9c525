/*
 * An abstract fragment base that gives subclasses validarCuenta, which classifies a card or
 * account number string by character position. The bank step reads an entity code and sets the
 * format, which is PAN, ESTANDARIZADA or NONE. The currency step runs only once a bank code has
 * matched. Each outcome is reported in a DatosTarjeta, except that any exception, such as from
 * input that is too short or null, gives null.
 */
package cu.fenmemex.cubacel.tr.tm.secciones;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.PanFormat;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;

public abstract class CardValidationFragment extends Fragment {
    /**
     * DatosTarjeta is an inner class, so instances belong to an enclosing fragment. Fields that
     * are never set keep their defaults, null or false.
     */
    public class DatosTarjeta {
        public PanFormat tipo;
        public boolean isValidBank;
        public ProductCategory agencyEntity;
        public boolean isValidCurrency;
        public Currency currency;
    }

    /**
     * A null numero throws at length() and so returns null. Input of fewer than two characters
     * returns tipo NONE with both flags false.
     */
    public DatosTarjeta validarCuenta(String numero) {
        DatosTarjeta tarjeta = new DatosTarjeta();
        try {
            // Los dos primeros dígitos de una tarjeta PAN son 92
            if (numero.length() >= 2) {
                // Tarjeta PAN
                if (numero.substring(0, 2).contains("92") && numero.length() >= 4) {
                    tarjeta.tipo = PanFormat.PAN;
                    // The entity code sits at characters 4 and 5. For example, "922506..." reads
                    // "06" and gives BANDEC.
                    switch (numero.substring(4, 6)) {
                        case "06":
                            tarjeta.agencyEntity = ProductCategory.BANDEC;
                            break;
                        case "12":
                            tarjeta.agencyEntity = ProductCategory.BPA;
                            break;
                        case "95":
                            tarjeta.agencyEntity = ProductCategory.Metropolitano;
                            break;
                        // An unknown code returns early with tipo set but agencyEntity and
                        // currency left null.
                        default:
                            tarjeta.isValidBank = false;
                            tarjeta.isValidCurrency = false;
                            return tarjeta;
                    }
                } else { // Tarjeta estandarizada
                    // A standardized number carries its entity code in the first two characters.
                    // For example, "03..." gives BFI.
                    tarjeta.tipo = PanFormat.ESTANDARIZADA;
                    switch (numero.substring(0, 2)) {
                        case "03":
                            tarjeta.agencyEntity = ProductCategory.BFI;
                            break;
                        case "05":
                            tarjeta.agencyEntity = ProductCategory.Metropolitano;
                            break;
                        case "06":
                            tarjeta.agencyEntity = ProductCategory.BANDEC;
                            break;
                        case "12":
                            tarjeta.agencyEntity = ProductCategory.BPA;
                            break;
                        default:
                            tarjeta.isValidBank = false;
                            tarjeta.isValidCurrency = false;
                            return tarjeta;
                    }
                }
                // This line is reached only when one of the entity switches matched.
                tarjeta.isValidBank = true;
            } else {
                tarjeta.tipo = PanFormat.NONE;
                tarjeta.isValidBank = false;
                tarjeta.isValidCurrency = false;
                return tarjeta;
            }

            switch (tarjeta.tipo) {
                case PAN:
                    // The PAN currency code is characters 2 and 3. For example, "922506..." reads
                    // "25" and gives USD. Every PAN number gets isValidCurrency true, and any code
                    // outside the list becomes OTHER.
                    String moneda = numero.substring(2, 4);

                    tarjeta.isValidCurrency = true;
                    if (moneda.contains("25") || moneda.contains("26") || moneda.contains("28")
                            || moneda.contains("29") || moneda.contains("35") || moneda.contains("45")) {
                        tarjeta.currency = Currency.USD;
                    } else {
                        tarjeta.currency = Currency.OTHER;
                    }
                    break;
                case ESTANDARIZADA:
                    // Reading the 15th character needs at least 15 characters, so a shorter
                    // standardized number throws and returns null.
                    char tipoCuenta = numero.charAt(14);
                    tarjeta.isValidCurrency = true;
                    switch (tipoCuenta) {
                        case '1':
                            tarjeta.currency = Currency.CUP;
                            break;
                        case '2':
                            tarjeta.currency = Currency.CUC;
                            break;
                        case '3':
                            tarjeta.currency = Currency.USD;
                            break;
                        // An unknown digit sets isValidCurrency false while isValidBank stays
                        // true, so callers have to check both flags.
                        default:
                            tarjeta.isValidCurrency = false;
                            tarjeta.currency = Currency.NONE;
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            return null;
        }
        return tarjeta;
    }
}

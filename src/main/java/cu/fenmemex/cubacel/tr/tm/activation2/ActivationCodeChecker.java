/*
 * Derives an activation string from a phone number, a version string and one digit, and checks a
 * supplied code against it. check_code_activation reads the digit from the code's first character
 * and passes it to en_version. en_version normalizes the phone with corregir_numero_telefonico and
 * rotates it with rotar_phone. It then emits that digit followed by eight digit-by-digit absolute
 * differences between the digit-prefixed version and the rotated phone.
 */
package cu.fenmemex.cubacel.tr.tm.activation2;

public class ActivationCodeChecker {

    public boolean check_code_activation(String code, String version, String aphone_number) {
        // The first character must be a decimal digit; an empty code or a non-digit there throws,
        // because this call is outside any try block.
        String pos_enco = en_version(Integer.valueOf(Character.toString(code.charAt(0))), version, aphone_number);
               // Matching is by containment, so the derived string may sit anywhere inside code.
               if (code.contains(pos_enco)) return true;
               else return false;
}
    public String en_version(int random, String version_number, String aphone_number){
        try {
            String code = "", valor;

            int pos_phone_number, n_version, n_phone, resto_absoluto;

            String phone_number = corregir_numero_telefonico(aphone_number);

            if (!phone_number.contains("-1")) {

                pos_phone_number = random;

                //Rotado del telefono
                String phone_rotate = rotar_phone(phone_number, pos_phone_number);

                //diferencia absoluta digito a digito entre la version (precedida de la posicion) y el telefono rotado
                String pos_phone = Character.toString(phone_rotate.charAt(pos_phone_number));
                Integer.parseInt(pos_phone);
                String version_complete = String.valueOf(pos_phone_number) + version_number;

                // Example: phone 52345678 with random 2 rotates to 34567852, and version 1234567
                // gives version_complete 21234567. The differences are 13333315, so the result is
                // 213333315. The version needs at least seven characters; otherwise charAt throws
                // and the exception message is returned.
                for (int i = 0; i < 8; i++) {
                    n_version = Integer.parseInt(String.valueOf(version_complete.charAt(i)));
                    n_phone = Integer.parseInt(String.valueOf(phone_rotate.charAt(i)));
                    resto_absoluto = Math.abs(n_version - n_phone);
                    code = code + String.valueOf(resto_absoluto);
                }

                valor = String.valueOf(pos_phone_number) + code;
                return valor.toString();

            } else return "-1";

        } catch (Exception ex) {
            return ex.getMessage();
        }

    }

    public String corregir_numero_telefonico(String aphone_number) {

        //Corrigiento si es necesario la longuitud del telefono
        String phone_number = "-1";
        // After a leading plus is dropped, length 8 is kept, length 10 loses its first two
        // characters and length 7 gets a leading 5. Any other length, null or empty yields -1,
        // which en_version treats as failure.
        if (aphone_number != null && !aphone_number.isEmpty()) {
            if (aphone_number.startsWith("+"))
                aphone_number = aphone_number.substring(1);
            if (aphone_number.length() == 8) phone_number = aphone_number;
            else if (aphone_number.length() == 10) phone_number = aphone_number.substring(2);
            else if (aphone_number.length() == 7) {
                phone_number = "5" + aphone_number;
            }

        }

        return phone_number;
    }

    public String rotar_phone(String phone, int n_rotate) {
        String telef_rotate = "";
        for (int i = n_rotate; i < phone.length(); i++)
            telef_rotate += Character.toString(phone.charAt(i));
        for (int i = 0; i < n_rotate; i++) telef_rotate += Character.toString(phone.charAt(i));
        return telef_rotate;

    }
}

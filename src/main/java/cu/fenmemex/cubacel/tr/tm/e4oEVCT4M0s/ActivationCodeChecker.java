/*
 * Checks an activation code by rebuilding the expected code from a profile digit, a device number
 * and a phone number. check_code_activation takes the profile from the code's first digit.
 * en_version then brings the phone to eight digits with corregir_numero_telefonico, rotates it
 * with rotar_phone, and subtracts it digit by digit from the profile-prefixed number. The code
 * passes when that result is all digits and appears inside it.
 */
package cu.fenmemex.cubacel.tr.tm.e4oEVCT4M0s;

public class ActivationCodeChecker {

    public boolean check_code_activation(String cod, String imei, String phone) {
        String end_cod;
        boolean status;

        // el primer digito del codigo indica el perfil
        int profile = Integer.valueOf(Character.toString(cod.charAt(0)));

        end_cod = en_version(profile, imei, phone);

        // Rejects "-1", and null or non-numeric exception messages, coming back from en_version.
        status = end_cod != null && end_cod.matches("\\d+") && cod.contains(end_cod);


        return status;
    }

    public String corregir_numero_telefonico(String telefono) {
        String telefonoFinal;
        if (telefono != null && !telefono.isEmpty()) {
            telefonoFinal = telefono;
            if (telefono.startsWith("+"))
                telefonoFinal = telefono.substring(1);
            if (telefonoFinal.length() == 8)
                return telefonoFinal;
            else if (telefonoFinal.length() == 10) {
                // Ten digits lose their first two, so "5351234567" becomes "51234567".
                telefonoFinal = telefonoFinal.substring(2);
                return telefonoFinal;
            } else if (telefonoFinal.length() == 7) {
                // Seven digits gain a leading "5".
                telefonoFinal = "5" + telefonoFinal;
                return telefonoFinal;
            }
        }
        // A null or empty number, or any other length, yields "-1".
        return "-1";
    }

    // Resta digito a digito (en valor absoluto) el codigo prefijado con el perfil y el telefono rotado
    public String en_version(int profile, String cod, String phone) {
        String res = "";
        String phone_pre = "", end_cod = "";
        int pos;
        try {
            phone_pre = corregir_numero_telefonico(phone);
            if (!phone_pre.contains("-1")) {
                pos = profile;
                phone_pre = rotar_phone(phone_pre, profile);
                profile = Integer.parseInt(Character.toString(phone_pre.charAt(profile)));
                profile = pos;
                // Prefixing makes the profile the first digit compared. cod then needs at least
                // eight characters and digits only, or charAt or parseInt throws and the catch
                // returns the message.
                cod = profile + cod;
                for (int i = 0; i < 8; i++)
                    res += String.valueOf(Math.abs(Integer.parseInt(String.valueOf(cod.charAt(i))) - (Integer.parseInt(String.valueOf(phone_pre.charAt(i))))));
                // With profile 2, cod "1234567…" and phone "5351234567", the rotated phone is
                // "23456751", the differences are 0,2,2,2,2,2,1,6 and the result is "202222216".
                end_cod = Integer.toString(profile) + res;
            } else
                end_cod = "-1";
        } catch (Exception ex) {
            end_cod = ex.getMessage();
        }
        return end_cod;
    }

    // Rota el telefono a la izquierda tantas posiciones como indique dif
    public String rotar_phone(String phone, int dif) {
        String res = "";
        for (int i = dif; i < phone.length(); i++)
            res += Character.toString(phone.charAt(i));
        // A dif larger than the length makes charAt throw here.
        for (int i = 0; i < dif; i++)
            res += Character.toString(phone.charAt(i));
        return res;
    }

}

/*
 * Turns text into a digit-based string using CodeDictionary. coding_message swaps each non-digit
 * for its two-digit code and copies digit runs through, wrapped in URI-encoded # markers. It
 * returns ERROR if any non-digit has no code. getCodes encodes every character of each string,
 * digits included.
 */
package cu.fenmemex.cubacel.tr.tm.activation2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PhoneMessageEncoder {
    public CodeDictionary dictionaryCodePhone = new CodeDictionary();

    public String coding_message(String cadena) {
        String  cadenaCode = "";
        boolean isValuesinNull = false;
        for (int i = 0; i < cadena.length(); i++)
            if (!Character.isDigit(cadena.charAt(i))) {
                if (dictionaryCodePhone.getCode(Character.toString(cadena.charAt(i))) !=null) cadenaCode+=dictionaryCodePhone.getCode(Character.toString(cadena.charAt(i)));
                else isValuesinNull = true;
            }
            else {
                // Example: ab12c gives 26, 18, %231 and 2%23, then 05, that is 2618%2312%2305; a
                // lone digit gets markers on both sides.
                if (i != 0&&Character.isDigit(cadena.charAt(i-1))) {
                    if (i+1 == cadena.length() || !Character.isDigit(cadena.charAt(i+1))) cadenaCode += Character.toString(cadena.charAt(i)) + Uri.encode("#");
                    else cadenaCode += Character.toString(cadena.charAt(i));
                }
                else cadenaCode += Uri.encode("#")+Character.toString(cadena.charAt(i)) + ((i+1 == cadena.length() || !Character.isDigit(cadena.charAt(i+1))) ? Uri.encode("#") : "");
            }


        if(!isValuesinNull) return cadenaCode;
        return "ERROR";
    }



    //Codificando las cadenas
    public List<String> getCodes(List<String> codes) {
        List<String> c_c = new ArrayList<>();
        for (String c : codes) {
            String letter = "";
            for (int i = 0; i < c.length(); i++)
                letter += dictionaryCodePhone.getCode(Character.toString(c.charAt(i)));
            c_c.add(letter);
        }
        return c_c;
    }
}

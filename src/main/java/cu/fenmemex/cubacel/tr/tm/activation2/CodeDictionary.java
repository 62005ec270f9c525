/*
 * Holds a fixed table that maps single characters to two-digit strings, used to turn text into
 * digits. The table covers lower- and upper-case letters, accented vowels, ñ and ü, digits, space
 * and some punctuation. getCode is the single lookup and returns null for anything not in the
 * table.
 */
package cu.fenmemex.cubacel.tr.tm.activation2;

import java.util.HashMap;
import java.util.Map;

public class CodeDictionary {
    //Codificación de cada caracter a dos digitos
    public Map<String, String> dictionaryCode;

    public CodeDictionary() {
        // The table is filled once per instance, and each PhoneMessageEncoder builds its own
        // CodeDictionary.
        dictionaryCode = new HashMap<String, String>();
        dictionaryCode.put(".", "92");
        dictionaryCode.put("-", "77");
        dictionaryCode.put("_", "47");
        // Digits have codes too, although coding_message copies digits through unchanged and only
        // getCodes maps them; there, for example, 0 becomes 82.
        dictionaryCode.put("0", "82");
        dictionaryCode.put("/", "59");
        dictionaryCode.put(",", "89");
        dictionaryCode.put("%", "88");
        dictionaryCode.put("&", "50");
        dictionaryCode.put("a", "26");
        dictionaryCode.put("b", "18");
        dictionaryCode.put("c", "05");
        dictionaryCode.put("1", "99");
        dictionaryCode.put("A", "33");
        dictionaryCode.put("B", "76");
        dictionaryCode.put("C", "44");
        dictionaryCode.put("á", "02");
        dictionaryCode.put("@", "91");
        dictionaryCode.put("d", "20");
        dictionaryCode.put("e", "40");
        dictionaryCode.put("h", "23");
        dictionaryCode.put("2", "06");
        dictionaryCode.put("D", "35");
        dictionaryCode.put("E", "43");
        dictionaryCode.put("F", "15");
        dictionaryCode.put("é", "97");
        dictionaryCode.put("#", "71");
        dictionaryCode.put("g", "87");
        dictionaryCode.put("f", "62");
        dictionaryCode.put("i", "58");
        dictionaryCode.put("3", "73");
        dictionaryCode.put("G", "55");
        dictionaryCode.put("H", "29");
        dictionaryCode.put("I", "96");
        dictionaryCode.put("í", "19");
        dictionaryCode.put(";", "60");
        dictionaryCode.put("j", "84");
        dictionaryCode.put("k", "56");
        dictionaryCode.put("l", "39");
        dictionaryCode.put("4", "85");
        dictionaryCode.put("J", "69");
        dictionaryCode.put("K", "46");
        dictionaryCode.put("L", "45");
        dictionaryCode.put("ó", "36");
        dictionaryCode.put("m", "75");
        dictionaryCode.put("n", "25");
        dictionaryCode.put("o", "53");
        dictionaryCode.put("ñ", "03");
        dictionaryCode.put("5", "00");
        dictionaryCode.put("M", "09");
        dictionaryCode.put("N", "22");
        dictionaryCode.put("O", "90");
        dictionaryCode.put("Ñ", "51");
        dictionaryCode.put("p", "63");
        dictionaryCode.put("q", "95");
        dictionaryCode.put("r", "81");
        dictionaryCode.put("6", "01");
        dictionaryCode.put("P", "28");
        dictionaryCode.put("Q", "52");
        dictionaryCode.put("R", "17");
        dictionaryCode.put("ú", "21");
        dictionaryCode.put("s", "49");
        dictionaryCode.put("t", "68");
        dictionaryCode.put("u", "66");
        dictionaryCode.put("7", "10");
        dictionaryCode.put("S", "94");
        dictionaryCode.put("T", "31");
        dictionaryCode.put("U", "93");
        dictionaryCode.put("v", "57");
        dictionaryCode.put("w", "86");
        dictionaryCode.put("x", "64");
        dictionaryCode.put("8", "48");
        dictionaryCode.put("V", "30");
        dictionaryCode.put("W", "32");
        dictionaryCode.put("X", "42");
        dictionaryCode.put("y", "12");
        dictionaryCode.put("z", "41");
        // Space is mapped, so multi-word text can be encoded without the lookup failing.
        dictionaryCode.put(" ", "24");
        dictionaryCode.put("9", "83");
        dictionaryCode.put("Y", "07");
        dictionaryCode.put("Z", "27");
        dictionaryCode.put("Á", "65");
        dictionaryCode.put("É", "38");
        dictionaryCode.put("Í", "16");
        dictionaryCode.put("Ó", "67");
        dictionaryCode.put("Ú", "70");
        dictionaryCode.put("ü", "61");
        dictionaryCode.put("Ü", "79");
    }

    /**
     * Returns null for unmapped characters and for a multi-character or null value, since
     * HashMap.get finds no such key; coding_message treats null as an error.
     */
    public String getCode(String value) {
        return dictionaryCode.get(value);
    }

}

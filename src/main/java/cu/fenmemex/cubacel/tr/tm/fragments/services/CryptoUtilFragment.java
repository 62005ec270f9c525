/*
 * Groups standalone helpers inside a Fragment: a SHA-512 hex digest, a random lowercase string, a
 * CipherUtil call with fixed arguments and an SQL INSERT text builder. The helpers share no state,
 * do not call one another and do not depend on the fragment lifecycle. The adapter, spinner and
 * text-layout fields are declared here, but no method in this class assigns or reads them.
 * onCreateView returns rootView as it stands and inflates nothing.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.services;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.TransferSelection;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.sms.CipherUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CryptoUtilFragment extends Fragment {

    public Context context;
    public TransferSelection seleccionTransferencia;
    public View rootView;

    private SearchableSpinner.OnItemClickListener spClickMonedaImporte = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

        }
    };

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;

    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutTipoMonedaImporte;

    public SearchableSpinner spinnerTipoMoneda;
    public SearchableSpinner spinnerTipoMonedaTarjeta;

    public String[] tipomoneda;

    /**
     * Hashes the bytes of cad in the platform default charset. The 64-byte digest becomes 128
     * lowercase hex characters. If SHA-512 is unavailable, the stack trace is printed and an empty
     * string is returned.
     */
    private String enc(String cad) {
        MessageDigest mdEnc = null;

        StringBuilder sb = new StringBuilder();
        try {
            mdEnc = MessageDigest.getInstance("SHA-512");

            byte[] digest = mdEnc.digest(cad.getBytes());

            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two. For
                // example, 0x0a becomes "10a" and then "0a", so leading zeros are kept.
                sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public void encTest() {
        String encription = " 11II3FqMi3ch2FAflI/I6lzFAcn82OeZoHD698WsA2c=";
        CipherUtil.cH(encription, "PLACEHOLDER_1", "PLACEHOLDER_2");
    }

    public String getRandomString() {
        Random random = new Random();
        StringBuilder buffer = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            // nextFloat is in [0,1), and times 26 that gives 0 to just under 26. The cast
            // truncates, so the result lies between 'a' and 'z'. Example: 0.5 gives 13, which is
            // 'n'.
            char temp = (char) ('a' + (random.nextFloat() * ('z' - 'a' + 1)));
            buffer.append(temp);
        }
        return buffer.toString();
    }

    public String getSQLStatementInsert(String tableName, String columns, String values) {
        try {
            // All three parts are inserted verbatim with no quoting or escaping, so the caller
            // supplies ready-formatted lists. Example: ("t", "a,b", "1,2") gives "Insert into t
            // (a,b) values (1,2)". A null argument becomes the text "null".
            return String.format("Insert into %s (%s) values (%s)", tableName, columns, values);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }
}

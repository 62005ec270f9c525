/*
 * Shows a numeric keypad that builds an unlock code and, on acceptance, swaps in
 * AccessCodeFragment. Each digit button appends to code1, and check() copies code1 into codeEdit,
 * so the field only ever shows what the buttons built. Accept replaces code1 with its SHA-256 hex
 * from HashUtil and compares it with the stored digest fields. On a match the fragment in
 * containerView is replaced and the transaction goes on the back stack; otherwise a long toast is
 * shown.
 */
package cu.fenmemex.cubacel.tr.tm.activation2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HashUtil;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.activation.AccessCodeFragment;

public class ActivationFragment extends Fragment {
    public Client cliente;
    public TextView toolbar_title;
    private Button ClearBtn;
    private Button Button0;
    private Button Button1;
    private Button Button2;
    private Button Button3;
    private Button Button4;
    private Button Button5;
    private Button Button6;
    private Button Button7;
    private Button Button8;
    private Button Button9;
    private Button btnAceptar;
    private EditText codeEdit;
    /**
     * code1 holds the typed digits and starts empty. The other fields are hex SHA-256 digests that
     * the hashed code1 is compared against, with universal checked alongside the numbered ones.
     */
    public String code1 = "", code2 = "6613c28d4045f9f7dfbb740c3e54724f220719620502c29b22fe96ef20c9b585", code3 = "6e092fbf4ba82a31a6041fb765b0b0d672b460eb6222cd0bc2b0999d73a72801", code4 = "b484767f274dab1fa6bed3fa95f99b044ae174390693b27ed8eeca0d688e7851", code5 = "a01f929ed340c7f45aacc6c5f4f33180fe0483c47d55f3d46e742f7cc2562df4",
            code6 = "a1b40bf56b6cdf465cc1aafb61a12f173ba8f39560f91d6f96efeaa264a01904", code7 = "1e8ca0e81402900fe142b5355a1723cf7d3fa196a7e239393f2bb61011676763", universal = "2d8e2633b04cee57eaead8737301330bd40a8482d3b1c4b5862dc6218accc938",
            code8 = "f248c07a334ffcbb633895b01722d87613fa31f083d768c644d3829f961541ef", code9 = "efbfb0e6ec1e7b516e7be93098729b012d0ed73a5e805c2b11a6f68544ac15e9", code10 = "920ef8938a9afcb782aa970b594156b9cade539c6138858fcacc6dc0ee1aa4ec",
            code11 = "92128c7fc22f3f685e9914450a0bd855e258aafff9351663260b080a4a7c5188", code12 = "f46575a329a230b15f81527dbee5186f23ed7dbd381ad6c00662e5655083cc34", code13 = "c0ed2d7859d1938feef9fd0c7ab231fb0e3366f4fb75ef82b9c95ccf6160bbd0", code14 = "b55c5134f66d2f0562339be311e902679dd75ed42f7f215c22583564ffe32dbf";
    public Context context;
    public boolean editMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v4vkuso9tkcvf, container, false);
        context = container.getContext();
        toolbar_title = rootView.findViewById(R.id.toolbar_title);

        codeEdit = rootView.findViewById(R.id.editTextCode);

        btnAceptar = rootView.findViewById(R.id.buttonAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code1 is overwritten with its own digest, so after a failed attempt further
                // digits are appended to the hex text, and Clear is the only way back to an empty
                // entry. Example: typing 1, then 2, then Accept leaves code1 as the 64-character
                // hash of 12.
                code1 = HashUtil.generateSHA256(code1);
                // equals is case-sensitive, so a match needs a stored digest in exactly the form
                // HashUtil.generateSHA256 returns; any single match is enough.
                if (code1.equals(code2) || code1.equals(code3) || code1.equals(code4) || code1.equals(code5) || code1.equals(code6)
                        || code1.equals(code7) || code1.equals(code8) || code1.equals(code9) || code1.equals(code10) || code1.equals(code11)
                        || code1.equals(code12) || code1.equals(code13) || code1.equals(code14) || code1.equals(universal) || code1.equals(code5)) {
                    // This requires the fragment to be attached to an activity, because
                    // getActivity() returns null otherwise.
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                    // addToBackStack(null) lets the Back key undo the replacement and show this
                    // keypad again.
                    mFragmentTransaction.replace(R.id.containerView, new AccessCodeFragment())
                            .addToBackStack(null)
                            .commit();
                } else
                    Toast.makeText(container.getContext(), "Codigo Invalido", Toast.LENGTH_LONG).show();


            }
        });
        ClearBtn = rootView.findViewById(R.id.buttonClear);
        ClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets both the buffer and the field; it is the only listener that
                // shortens code1.
                code1 = "";
                check();
            }
        });
        // Digit buttons 0 to 9 all follow this pattern: append one character to code1, then
        // refresh the field. There is no length limit, so code1 grows with every press.
        Button0 = rootView.findViewById(R.id.button0);
        Button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "0";
                check();
            }
        });
        Button1 = rootView.findViewById(R.id.button1);
        Button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "1";
                check();
            }
        });
        Button2 = rootView.findViewById(R.id.button2);
        Button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "2";
                check();
            }
        });
        Button3 = rootView.findViewById(R.id.button3);
        Button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "3";
                check();
            }
        });
        Button4 = rootView.findViewById(R.id.button4);
        Button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "4";
                check();
            }
        });
        Button5 = rootView.findViewById(R.id.button5);
        Button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "5";
                check();
            }
        });
        Button6 = rootView.findViewById(R.id.button6);
        Button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "6";
                check();
            }
        });
        Button7 = rootView.findViewById(R.id.button7);
        Button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "7";
                check();
            }
        });
        Button8 = rootView.findViewById(R.id.button8);
        Button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "8";
                check();
            }
        });
        Button9 = rootView.findViewById(R.id.button9);
        Button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1 = code1 + "9";
                check();
            }
        });

        return rootView;
    }

    private void check() {
        // The field is blanked and then refilled, so it always shows exactly code1. Text typed
        // into codeEdit directly is discarded on the next button press and is never read by
        // Accept.
        codeEdit.setText("");
        codeEdit.setText(code1);
    }

}

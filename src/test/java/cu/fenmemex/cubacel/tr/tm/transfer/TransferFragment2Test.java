package cu.fenmemex.cubacel.tr.tm.transfer;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 31: BPA → Operaciones → Transferencia dials service 45. */
@RunWith(RobolectricTestRunner.class)
public class TransferFragment2Test {

    private MainActivity main;

    private View openTransfer() {
        main = start();
        drawer(main, R.id.bpa);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.banco_transferencia));
        return screen(main).getView();
    }

    @Test
    public void transferDialsService45() {
        View form = openTransfer();
        type(form, R.id.input_cuenta, "9204129912345678");
        type(form, R.id.input_monto, "150");
        pick(form, R.id.spinnerTipoMonedaImporte, 0);
        pick(form, R.id.spinnerTipoMoneda, 0);
        type(form, R.id.input_phone_confirm, "52123456");
        click(form, R.id.checkBoxSendSaldo);
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "45",
                "9204129912345678", "150", "1", "1", "0000", "52123456", "0", "0000", "1");
    }
}

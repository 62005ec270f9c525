package cu.fenmemex.tm.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ecommerce.EcommerceServer;

/** Child users: create one, give a seller a grant. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /** No background task of this test may answer into the next one. */
    @After
    public void drain() {
        Ec.drain();
    }

    @Test
    public void createsChildAndChangesGrants() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdUsers);
        Ec.await(() -> Ec.showsText(a, "Luis Gómez") && Ec.text(a, R.id.txTotal).equals("1"));

        Ec.click(a, R.id.btAdd);
        Dialog f = ShadowDialog.getLatestDialog();
        Ec.type(f, R.id.txNombre, "Eva Ruiz");
        Ec.type(f, R.id.txCorreo, "eva@bulevar.cu");
        Ec.type(f, R.id.txMovil, "52111111");
        Ec.click(f, R.id.btOK);
        Ec.await(() -> Ec.showsText(a, "creado satisfactoriamente") && Ec.text(a, R.id.txTotal).equals("2"));
        assertNotNull(server.sentTo("eva@bulevar.cu")); // her password, "sent by e-mail"
        assertEquals(Set.of(100, 101, 102, 103, 200, 201), server.userByEmail("eva@bulevar.cu").grants);
        ShadowDialog.getLatestDialog().dismiss();

        Ec.clickRow(a, "Luis Gómez", R.id.imPermisos);
        Dialog p = ShadowDialog.getLatestDialog();
        Ec.await(() -> Ec.showsText(a, "PERMISOS"));
        ((RecyclerView) p.findViewById(R.id.rvPermisos)).scrollToPosition(2); // 1, 100, 101: the third
        Ec.await(() -> Ec.showsText(a, "Gestionar pagos"));
        ((CompoundButton) Ec.row(p.getWindow().getDecorView(), "Gestionar pagos").findViewById(R.id.swPermiso)).setChecked(true);
        Ec.click(p, R.id.btOk);
        Ec.await(() -> Ec.showsText(a, "Permisos actualizados"));
        assertEquals(Set.of(100, 101), server.userByEmail("luis@bulevar.cu").grants);
        assertEquals(0, server.userByEmail("luis@bulevar.cu").banned);
    }

    @Test
    public void tappingThePhoneKeepsTheChildsNumber() throws Exception {
        EcommerceServer server = EcommerceServer.start();
        server.userByEmail("luis@bulevar.cu").phone = "52222222";
        Activity a = Ec.login(server, Ec.ANA, Ec.ANA_PASS);
        Ec.click(a, R.id.cdUsers);
        Ec.await(() -> Ec.showsText(a, "Luis Gómez"));

        Ec.row(a, "Luis Gómez").findViewById(R.id.cv).performLongClick();
        Ec.await(() -> Ec.showsText(a, "ACTUALIZAR"));
        Dialog f = ShadowDialog.getLatestDialog();
        f.findViewById(R.id.txMovil).requestFocus();
        Ec.click(f, R.id.btOK);
        Ec.await(() -> Ec.showsText(a, "Usuario actualizado"));
        assertEquals("52222222", server.userByEmail("luis@bulevar.cu").phone);
    }
}

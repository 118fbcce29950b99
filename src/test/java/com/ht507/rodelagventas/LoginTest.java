/*
 * Drives the login screen. Valid credentials start the menu activity with the seller's name as an
 * extra and store the employee code; wrong or missing input is refused with a toast or field
 * errors. The gear icon opens setup when the typed password matches the one fetched from the
 * server. Robolectric records activity starts without launching them, so the captured intent is
 * used to build MenuActivity directly.
 */
package com.ht507.rodelagventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ht507.rodelagventas.fragments.quote.QuoteFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StoreTest {

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    private void type(MainActivity main, String user, String password) {
        ((EditText) main.findViewById(R.id.etUser)).setText(user);
        ((EditText) main.findViewById(R.id.etPassword)).setText(password);
        // Field errors appear at once after this click, while the server check answers later.
        click(main.findViewById(R.id.btLogIn));
    }

    @Test
    public void knownUserOpensTheMenuWithTheQuotingScreen() {
        MainActivity main = open();
        type(main, "jperez", "clave1");
        Intent[] menu = new Intent[1];
        // started() consumes each intent it reads, so the one-element array keeps the intent the
        // lambda found for use after the wait.
        waitFor(() -> (menu[0] = started(main, MenuActivity.class)) != null);
        assertEquals("Juan Perez", menu[0].getStringExtra("nombreVendedor"));
        assertEquals("E001", prefs.getString("empleado", ""));
        // The login button is enabled again once the reply has been handled.
        assertTrue(main.findViewById(R.id.btLogIn).isEnabled());

        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, menu[0]).setup().get();
        assertEquals("Juan Perez", ((TextView) activity.findViewById(R.id.tvMenuVendedor)).getText().toString());
        // The menu opens on the quoting fragment in the nav host.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof QuoteFragment);
    }

    @Test
    public void wrongPasswordOrEmptyUserIsRefused() {
        MainActivity main = open();
        type(main, "jperez", "mala");
        waitFor(() -> "El usuario o la contraseña son incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        // An empty user marks only the user field; with the user filled, the empty password is
        // flagged instead.
        type(main, "", "");
        assertEquals("Obligatorio", ((EditText) main.findViewById(R.id.etUser)).getError().toString());
        type(main, "jperez", "");
        assertEquals("Obligatorio", ((EditText) main.findViewById(R.id.etPassword)).getError().toString());
    }

    @Test
    public void serverPasswordsOpenTheSetup() {
        MainActivity main = open();
        // The setup password arrives from the server after the screen opens and is stored as
        // appPass, so the gear is tapped only once it is there.
        waitFor(() -> "config123".equals(prefs.getString("appPass", "")));
        click(main.findViewById(R.id.ivGear));
        ((EditText) dialog().findViewById(R.id.etPass)).setText("config123");
        click(dialog().findViewById(R.id.btPOk));
        assertNotNull(started(main, ConfigActivity.class));
    }
}
